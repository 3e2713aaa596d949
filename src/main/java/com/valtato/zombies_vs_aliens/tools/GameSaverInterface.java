/*
 * Declares level-progress storage: reading and writing whether each level was passed and its
 * score.
 */
package com.valtato.zombies_vs_aliens.tools;

public interface GameSaverInterface {
	public abstract boolean getLevelPassed(int levelNumber);

	public abstract void setLevelPassed(int levelNumber, boolean isPassed);

	public abstract int getLevelScore(int levelNumber);

	public abstract void setLevelScore(int levelNumber, int levelScore);

}
