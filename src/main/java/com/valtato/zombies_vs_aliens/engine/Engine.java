/*
 * Runs the app on a full-screen canvas. It works out the display size, game size and scale, and
 * keeps one instance each of the menu, about, help, level-pick and game views. Paint and pointer
 * input go to whichever view is current, and view events and soft-key commands become view
 * switches, pause or resume, and level starts. showNotify loads resources and builds the views
 * once, then startApp starts or wakes a GameThread that calls update() then render() about every
 * 50 ms. The shared gamePaused flag decides whether update() moves the game forward, and saveGame
 * stores the game's byte snapshot in a record store.
 */
package com.valtato.zombies_vs_aliens.engine;

import com.am.resad.Ad;
import com.am.resad.BannerSprite;
import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.game.Game;
import com.valtato.zombies_vs_aliens.tools.LightManager;
import com.valtato.zombies_vs_aliens.tools.Shaker;
import com.valtato.zombies_vs_aliens.views.ALM;
import com.valtato.zombies_vs_aliens.views.AboutView;
import com.valtato.zombies_vs_aliens.views.HelpView;
import com.valtato.zombies_vs_aliens.views.LevelPickView;
import com.valtato.zombies_vs_aliens.views.MenuView;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Engine extends GameCanvas implements CommandListener, ViewListener {
	public static final int EVENT_EXIT = 0;
	public static final int EVENT_NEWGAME = 101;
	public static final int EVENT_CONTINUE_GAME = 102;
	public static final int EVENT_TOGGLE_SOUND = 107;
	public static final int EVENT_SHOW_PICK_LEVEL = 103;
	public static final int EVENT_SHOWABOUT = 104;
	public static final int EVENT_SHOWHELP = 105;
	public static final int EVENT_SHOWMENU = 106;
	public static final int EVENT_START_MULTIPLAYER_GAME = 107;
	/**
	 * The last level passed to startNewGame. Replay restarts this level, and next-level counts up
	 * from it, wrapping after 15.
	 */
	private int currentLevelPlayed = 1;

	private GameThread gameThread;
	private Resources res;
	private AudioManager audioManager;
	private Game game;

	private ViewInterface currentView, menuView, aboutView, levelPickView, helpView;

	private static LayerManager bannerView;

	private Command backCommand;
	private Command exitCommand;

	private static Ad ad;

	private static final boolean SHOW_BANNER;

	private static BannerSprite bannerSprite;
	private static final int PLACE_FOR_BANNER;
	private int gameState;

	/**
	 * Display width divided by DEFAULT_WIDTH. It is the scale factor handed to the resource
	 * loader.
	 */
	private float scaling;

	private static int displayWidth;
	private static int displayHeight;

	private final float DEFAULT_WIDTH = 320;
	private final float DEFAULT_HEIGHT = 240;

	private static int gameWidth;
	private static int gameHeight;
	private int cornerX, cornerY, x, y;

	/**
	 * Starts true and becomes false only when a level starts or the game resumes. update()
	 * advances the game only while this is false and the game view is current.
	 */
	private boolean gamePaused = true;

	/**
	 * Milliseconds between the starts of the two latest loop ticks, written by the game thread.
	 * lastTime starts at 0, so the first tick yields the whole current clock value.
	 */
	private static long timeDelta;

	public static long getTimeDelta() {
		return timeDelta;
	}

	static {
		// The banner is shown unless a marker resource is bundled with the app
		SHOW_BANNER = Engine.class.getResourceAsStream("/ads/paid.marker") == null;
		// Pixels kept free at the bottom for the banner. The value is subtracted from the game
		// height and used to place the pad sprite.
		PLACE_FOR_BANNER = SHOW_BANNER ? 40 : 0;
	}

	/**
	 * The banner sprite is created even when it is not shown, because the pointer handlers always
	 * call it. The pad is placed at the top of the banner strip, for example y = 240 - 40 = 200.
	 * Call this only after the constructor has set ad and after resources are loaded, since the
	 * pad image comes from them.
	 */
	private static void createBannerView() {
		Main.logln("Engine.createBannerView()");
		Main.indent++;
		bannerView = new LayerManager();
		bannerSprite = ad.createBannerSprite();
		if (SHOW_BANNER) {
			bannerView.append(bannerSprite);
		}
		Sprite pad = new Sprite(Resources.getInstance().getPadImage());
		pad.setPosition(0,  displayHeight - PLACE_FOR_BANNER);
		bannerView.append(pad);
		Main.indent--;
	}
	
	/**
	 * Create an Engine, set up its commands and the ad instance.
	 */
	public Engine() {
		// Passing true to GameCanvas suppresses the usual key events for game keys.
		super(true);
		Main.logln("Engine.Engine()");
		Main.indent++;
		this.setFullScreenMode(true);
		res = Resources.getInstance();
		calculateDisplayVariables();
		ALM.setDisplaySize(displayWidth, displayHeight);
		
		audioManager = AudioManager.getInstance();

		backCommand = new Command("BACK", Command.BACK, 1);
		addCommand(backCommand);
		exitCommand = new Command("EXIT", Command.EXIT, 1);
		addCommand(exitCommand);
		setCommandListener(this);
		
		testingArea();

		// The ad is created last. createBannerView depends on it and runs only later, from
		// showNotify.
		ad = Ad.createInstance(Main.getInstance(), this.getWidth(), this.getHeight(), SHOW_BANNER);

		Main.indent--;
	}

	public void changeState(int state) {
	}

	/**
	 * Leaving the game view pauses and exits the game, so coming back needs startNewGame or a
	 * resume. refreshData(null) lets the target view refresh itself before it is painted.
	 */
	public void changeView(ViewInterface targetView) {
		Main.logln("Engine.changeView(" + targetView.toString() + ")");
		// If the game view is currently active normally, and the menu or another view will be shown
		// then the game must pause!
		if (currentView == game  && targetView != game) {
			game.pauseGame();
			game.exitGame();
			gamePaused = true;
		}
		currentView = targetView;
		targetView.refreshData(null);
	}

	public void commandAction(Command c, Displayable d) {
		Main.logln("Engine.commandAction: Command " + c.getCommandType() + ", Displayable " + d);
		Main.indent++;
		// BACK and EXIT behave the same way: a running game pauses, a paused game or any other
		// view goes to the menu, and the menu exits the app. From a running game, three presses
		// close the app.
		if (c == backCommand || c == exitCommand) {
			Main.logln("gameState == " + gameState);
			if (currentView == game && !gamePaused) {
				gamePaused = true;
				game.pauseGame();
			} else if (currentView == game && gamePaused) {
				changeView(menuView);
			} else if (currentView != menuView) {
				changeView(menuView);
			} else {
				Main.getInstance().exit();
			}
		}
		Main.indent--;
	}

	public void handleEvent(int event) {
		Main.logln("Engine.handleEvent(event " + event + ")");
		Main.indent++;
		// Events 1 to 15 are level numbers and start that level directly, so event 3 starts level
		// 3. All other events go through the switch, and an unknown event throws.
		if (0 < event && event < 16) {
			startNewGame(event);
			Main.indent--;
		}
		else {
		switch (event) {
			case EVENT_EXIT: // Shutdown game
				Main.getInstance().exit();
				break;
			case EVENT_NEWGAME: // change view to level pick view
				changeView(levelPickView);
				break;
			// Sets the multiplayer flag and always starts at level 1. Showing the level picker
			// clears the flag again.
			case EVENT_START_MULTIPLAYER_GAME:
				Game.multiplayer = true;
				startNewGame(1);
				break;
			case EVENT_SHOW_PICK_LEVEL:
				Game.multiplayer = false;
				changeView(levelPickView);
				break;

			case Game.EVENT_PAUSE_OFF: // Resume
				game.resumeGame();
				gamePaused = false;
				break;				
				
			case Game.EVENT_GAME_REPLAY: // RESTART CURRENT LEVEL
				game.exitGame();
				startNewGame( currentLevelPlayed);
				break;
				
			case Game.EVENT_GAME_NEXT_LEVEL: // NEXT LEVEL
				game.exitGame();
				// Wraps around after 15: level 15 gives 15 % 15 + 1 = 1, and level 4 gives 5.
				startNewGame(  (currentLevelPlayed % 15) + 1);
				break;
				
			case EVENT_SHOWMENU:
				changeView(menuView);
				break;
			case EVENT_SHOWABOUT:
				changeView(aboutView);
				break;
			case EVENT_SHOWHELP:
				changeView(helpView);
				break;
			// Flips according to the engine's own flag, so the game and gamePaused stay in step.
			case Game.EVENT_PAUSE_TOGGLE: // Toggle pause or resume
				if (!gamePaused) {
					game.pauseGame();
					gamePaused = true;
				}
				else {
					game.resumeGame();
					gamePaused = false;
				}
				break;
				
			// Only sets the flag, which stops update(). The game view stays current so the replay
			// and next-level events can follow.
			case Game.EVENT_GAME_OVER: // game over
				gamePaused = true;
				break;
			case Game.EVENT_GAME_WON: // game won
				gamePaused = true;
				break;				
			default:
				throw new IllegalArgumentException("Event passed to Engine and couldn't be recognized: " + event);
		}
		Main.indent--;
		}
	}

	/**
	 * Called when the canvas is hidden. It stops the loop, allows the backlight to dim, and
	 * silences sounds and music. showNotify restarts the music if audio is enabled.
	 */
	public void hideNotify() {
		Main.logln("\nEngine.hideNotify");
		Main.indent++;
		pauseApp();
		audioManager.stopAll();
		audioManager.stopMusic();
		Main.indent--;
	}

	/**
	 * Clears to black, draws the banner layer, then draws the current view offset by the shaker. A
	 * NullPointerException from a view is caught so the frame is skipped instead of ending the
	 * game thread's run loop.
	 */
	public void paint(Graphics g) {
		g.setColor(0x00);
		g.fillRect(0, 0, displayWidth, displayHeight);
		bannerView.paint(g, 0, 0);
		try {
			if (currentView != null) {
				currentView.paint(g, Shaker.getInstance().magnitudeX, Shaker.getInstance().magnitudeY);
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	public void pauseApp() {
		Main.logln("Engine.pauseApp()");
		Main.indent++;
		if (currentView == game) {
			game.pauseGame();
			gamePaused = true;
		}
		gameThread.requestPause();
		LightManager.allowDimming();
		Main.indent--;
	}

	public void pointerDragged(int x, int y) {
		currentView.pointerDragged(x, y);
	}

	public void pointerPressed(int x, int y) {
		Main.logln(" { " + x + ", " + y + " }, ");
		// A press goes to both the banner and the view. A release goes to the view only if the
		// banner did not take it, that is, if touchUp returned false.
		bannerSprite.touchDown(x, y);
		currentView.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
			if (!bannerSprite.touchUp(x, y)) {
				currentView.pointerReleased(x, y);
			}
	}

	public void resumeGame() {
		Main.logln("Engine.resumeGame()");
		Main.indent++;
		changeView(game);
		gamePaused = false;
		Main.indent--;
	}

	/**
	 * Makes sure the store holds one record by adding an empty one the first time, then overwrites
	 * the first enumerated record with the snapshot. The store is closed either way, and errors
	 * are logged, not thrown.
	 */
	public void saveGame() {
		Main.logln("Engine.saveGame()");
		Main.indent++;
		if (game != null) {

			try {
				RecordStore store = RecordStore.openRecordStore("GameSnapshot", true);
				try {
					if (store.getNumRecords() == 0) {
						store.addRecord(null, 0, 0);
					}
					byte[] data = game.saveGame();

					store.setRecord(getRecordId(store), data, 0, data.length);
				} finally {
					// Closed also when a record operation fails, e.g. on a full store.
					store.closeRecordStore();
				}
				Main.logln("Engine.saveGame() saved successfully");
			} catch (RecordStoreException ex) {
				Main.logln("Engine.saveGame() error:");
				ex.printStackTrace();
			}

			Main.indent--;
		}
	}

	public void showNotify() {
		Main.logln("\nEngine.showNotify()");
		Main.indent++;
		// Loaded each time the canvas is shown, before the views below are built, because their
		// initResources reads these resources.
		res.loadResources(scaling, gameWidth, gameHeight, 320, 200); // Load resources, set up scaling.
		if (AudioManager.isAudioEnabled()) {
			audioManager.setMusic("/sound/music.mp3");
			audioManager.playMusic();
		}
		if (bannerView == null) {
			createBannerView();
		}
		// Each view is built once, on first show. The menu's resume entry stays hidden until a
		// snapshot loads.
		if (menuView == null) {
			menuView = new MenuView(this);
			menuView.initResources(res);
			((MenuView)menuView).hideResume();
		}
		if (aboutView == null) {
			aboutView = new AboutView(this);
			aboutView.initResources(res);
		}
		if (helpView == null) {
			helpView = new HelpView(this);
			helpView.initResources(res);
		}
		if (levelPickView == null) {
			levelPickView = new LevelPickView(this);
			levelPickView.initResources(res);
		}
		if (game == null) {
			game = new Game(this);
			game.initResources(res);
		}
		
		startApp();
		Main.indent--;
	}

	public void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		Main.logln("Engine.sizeChanged(" + w + ", " + h + ")");
	}

	/**
	 * A Thread can be started only once, so the thread is built a single time and later calls wake
	 * it. The backlight is kept on while running. The menu is forced only when no view is current
	 * yet.
	 */
	public void startApp() {
		Main.logln("\n");
		Main.logln("Engine.startApp()");
		Main.indent++;
		if (gameThread == null) {
			Main.logln("Engine.GameThread() construction.");
			gameThread = new GameThread(this);
		}
		gameThread.requestStart();
		LightManager.avoidDimming();
		if (currentView == null) {
			changeView(menuView);
		}
		Main.indent--;
	}
	
	/**
	 * The stop flag is never cleared, so the run loop ends for good.
	 */
	public void stopApp() {
		Main.logln("Engine.stopApp()");
		gameThread.requestStop();
		LightManager.allowDimming();
	}

	public void update() {
		if (currentView == game && !gamePaused) {
			game.update();
		}
	}

	/**
	 * Example, 240x320 with banner: scaling = 240/320 = 0.75, gameWidth = (int)(240 + 0.5) = 240,
	 * gameHeight = 320 - 40 = 280. cornerX = 120 - 120 = 0 and cornerY = 40.
	 */
	private void calculateDisplayVariables() {
		Main.logln("Engine.calculateDisplayVariables() ");
		Main.indent++;
		Graphics g = super.getGraphics();
		displayWidth = g.getClipWidth();
		displayHeight = g.getClipHeight();
		{
			scaling = 1;
			// At exactly 320 pixels wide, scaling stays exactly 1.
			if (displayWidth != DEFAULT_WIDTH) {
				scaling = displayWidth / DEFAULT_WIDTH;
			}
			gameWidth = (int) (scaling * DEFAULT_WIDTH + 0.5);
			gameHeight = g.getClipHeight() - PLACE_FOR_BANNER;

			Main.logln("scaling = " + scaling);
			Main.logln("displayWidth = " + displayWidth);
			Main.logln("displayHeight = " + displayHeight);
			Main.logln("gameWidth = " + gameWidth);
			Main.logln("gameHeight = " + gameHeight);
			cornerX = (int) (displayWidth / 2 - gameWidth / 2 + 0.5);
			cornerY = displayHeight - gameHeight;
		}
		
		Main.indent--;
	}

	/**
	 * Returns the id of the first record the unordered enumeration yields. saveGame keeps one
	 * record, so this is the snapshot. The enumeration is destroyed even if reading fails.
	 */
	private int getRecordId(RecordStore store) throws RecordStoreException {
		RecordEnumeration e = store.enumerateRecords(null, null, false);
		try {
			return e.nextRecordId();
		} finally {
			e.destroy();
		}
	}

	/**
	 * Falls back to a new game at level 1 when nothing loads or the store fails. Either way it
	 * ends in the running game view. A NumberFormatException is only printed.
	 */
	private void continueGame() {
		Main.logln("Engine.continueGame()");
		Main.indent++;
		boolean loadedSuccessfully = false;
		
		try {
			RecordStore.deleteRecordStore("GameSnapshot");
			RecordStore store = RecordStore.openRecordStore("GameSnapshot", true);
			
			if (store.getNumRecords() != 0) {
				byte[] data = store.getRecord(getRecordId(store));
				loadedSuccessfully = game.loadGame(data);
			}
			if (loadedSuccessfully) {
				//turn on the resume - we have information from a saved file
				((MenuView)menuView).showResume();
			}  else {
				game.newGame(1);
				
			}
		} catch (RecordStoreException ex) {
			game.newGame(1);
		} catch (NumberFormatException ex) { 
			ex.printStackTrace();
		}
		changeView(game);
		game.resumeGame();
		Main.indent--;
	}

	private Graphics g;

	/**
	 * Draws into the canvas's offscreen buffer and flushes it to the screen. Only the game thread
	 * calls this.
	 */
	private void render() {
		g = super.getGraphics();
		paint(g);
		super.flushGraphics();

	}

	/**
	 * changeView is called with the game as its target, so it does not pause. The game is then
	 * resumed and gamePaused cleared so update() runs.
	 */
	private void startNewGame(int level) {
		Main.logln(new StringBuffer().append("Engine.startNewGame( ").append(level).append(" )").toString());
		Main.indent++;
		currentLevelPlayed = level;
		game.newGame(level);
		changeView(game);
		game.resumeGame();
		gamePaused = false;
		Main.indent--;
	}
	
	private void testingArea() {
		Main.logln("Engine.testingArea()");
		
	}
	
	public static int getGameWidth() {
		return gameWidth;
	}
	
	public static int getGameHeight() {
		return gameHeight;
	}

	static class GameThread extends Thread {

		/**
		 * Target tick length in milliseconds, about 20 ticks per second.
		 */
		private static final long THREAD_INTERVAL = 50;

		/**
		 * pause starts true, so the thread waits until requestStart. Both flags are volatile
		 * because other threads set them. started is used only by callers.
		 */
		private volatile boolean pause = true;
		private volatile boolean stop = false;
		private boolean started = false;
		private Engine engine;
		
		private long lastTime;

		GameThread(Engine engine) {
			this.engine = engine;
		}

		public void requestPause() {
			Main.logln("Engine.GameThread.requestPause()");
			pause = true;
		}

		public void requestStart() {
			Main.logln("Engine.GameThread.requestStart()");
			// pause is cleared before start() or notify(), so the woken loop goes straight into
			// ticking.
			pause = false;
			if (!started) {
				start();
				started = true;
			} else {
				synchronized (this) {
					notify();
				}

			}
		}

		public void requestStop() {
			Main.logln("Engine.GameThread.requestStop()");
			stop = true;
			synchronized (this) {
				notify();
			}
		}

		public void run() {
			Main.logln("*thread Engine.GameThread.run() started");
			long time = 0;
			while (!stop) {
				// While paused the thread blocks in wait() until requestStart() or requestStop()
				// calls notify(). The flags are checked again under the lock, so a request that
				// lands just before the wait is not lost.
				if (pause) {
					synchronized (this) {
						Main.logln("*thread Engine.GameThread.run() paused");
						try {
							if (pause && !stop) {
								wait();
							}
						} catch (InterruptedException ex) {
							ex.printStackTrace();
						}
					}
				} else {
					time = System.currentTimeMillis();
					timeDelta = time - lastTime;
					lastTime = System.currentTimeMillis();

					// Do ***THE*** loop
					engine.update();
					engine.render();
					// recalculate time and wait
					time = time + THREAD_INTERVAL - System.currentTimeMillis();
					try {
						Thread.sleep(time < 0 ? 0 : time);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
			Main.logln("*thread Engine.GameThread.run() stopped");
		}
	}
}
