/*
 * Game-screen contract that adds starting a level, saving to and loading from bytes, pause,
 * resume, exit and update to the view calls; the constants number the game states.
 */
package com.valtato.zombies_vs_aliens.connection;

public interface GameInterface extends ViewInterface{
	
	public final static int  GAME_STATE_NOT_LAUNCHED_YET = 0;
	public final static int  GAME_STATE_RUNNING = 1;
	public final static int  GAME_STATE_PAUSED = 2;
	public final static int  GAME_STATE_JUST_LOST = 3;
	public final static int  GAME_STATE_JUST_WON = 4;
	
	public void newGame(int level);
	public byte[] saveGame();
	public boolean loadGame(byte[] data);	
	public void  pauseGame();
	public void  resumeGame();
	public void  exitGame();
	public void update();
	
}
