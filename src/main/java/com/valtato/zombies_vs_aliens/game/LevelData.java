package com.valtato.zombies_vs_aliens.game;

import com.valtato.zombies_vs_aliens.units.Wave;

/**
 * Static data of the 15 levels, numbered from 0 here: the path inside the 320 x 200 game area
 * that units walk between the player's base (first waypoint) and the alien base (last waypoint),
 * the background pack, the wave and the alien spawn delay factor.
 */
public class LevelData {

	/**
	 * One row per level, each point as {x, y}; every path starts at x 60 and ends at x 260, which
	 * puts the two bases 200 pixels apart.
	 */
	private static final int[][][] WAYPOINTS = {
		{ {60, 100}, {260, 100} },
		{ {60, 60}, {160, 140}, {260, 60} },
		{ {60, 140}, {160, 60}, {260, 140} },
		{ {60, 100}, {120, 40}, {200, 160}, {260, 100} },
		{ {60, 40}, {60, 160}, {260, 160}, {260, 40} },
		{ {60, 160}, {160, 160}, {160, 40}, {260, 40} },
		{ {60, 40}, {160, 40}, {160, 160}, {260, 160} },
		{ {60, 100}, {110, 40}, {160, 100}, {210, 160}, {260, 100} },
		{ {60, 160}, {60, 40}, {160, 40}, {160, 160}, {260, 160} },
		{ {60, 40}, {260, 40}, {260, 100}, {60, 100}, {60, 160}, {260, 160} },
		{ {60, 100}, {100, 40}, {140, 160}, {180, 40}, {220, 160}, {260, 100} },
		{ {60, 160}, {110, 40}, {160, 160}, {210, 40}, {260, 160} },
		{ {60, 40}, {200, 40}, {200, 160}, {120, 160}, {120, 100}, {260, 100} },
		{ {60, 160}, {60, 40}, {180, 40}, {180, 160}, {260, 160}, {260, 40} },
		{ {60, 40}, {260, 40}, {260, 80}, {60, 80}, {60, 120}, {260, 120}, {260, 160} },
	};

	/**
	 * One row a level, in the order that Wave reads it: waves, reward, min/max count, min/max
	 * speed, min/max interval.
	 */
	private static final int[][] WAVES = {
		{ 2, 20, 3, 5, 1, 2, 3000, 2500 },
		{ 2, 20, 3, 6, 1, 2, 3000, 2400 },
		{ 3, 25, 4, 6, 1, 3, 2900, 2300 },
		{ 3, 25, 4, 7, 2, 3, 2800, 2200 },
		{ 3, 30, 5, 7, 2, 4, 2700, 2100 },
		{ 4, 30, 5, 8, 2, 4, 2600, 2000 },
		{ 4, 35, 6, 8, 3, 5, 2500, 1900 },
		{ 4, 35, 6, 9, 3, 5, 2400, 1800 },
		{ 5, 40, 7, 9, 3, 6, 2300, 1700 },
		{ 5, 40, 7, 10, 4, 6, 2200, 1600 },
		{ 5, 45, 8, 10, 4, 7, 2100, 1500 },
		{ 6, 45, 8, 11, 5, 7, 2000, 1400 },
		{ 6, 50, 9, 11, 5, 8, 1900, 1300 },
		{ 6, 50, 9, 12, 6, 8, 1800, 1200 },
		{ 7, 55, 10, 12, 6, 9, 1700, 1100 },
	};

	/**
	 * Game multiplies the alien spawn intervals by these, so the aliens spawn faster level by level.
	 */
	private static final float[] SPAWN_DELAY_FACTORS = {
		2.0f, 1.8f, 1.7f, 1.6f, 1.5f, 1.4f, 1.35f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.05f, 1.0f, 0.9f
	};

	/** Five levels share a background pack. */
	private static final int LEVELS_PER_PACK = 5;

	/**
	 * Index 0 to 14, shared by every getter below, so callers must set it before reading any level
	 * data.
	 */
	private static int currentLevel;

	public static void setCurrentLevelNumber(int levelNumber) {
		// Not range checked: a number outside 0 to 14 makes the array getters throw
		// ArrayIndexOutOfBoundsException.
		currentLevel = levelNumber;
	}

	public static int getCurrentPackNumber() {
		// Levels 0 to 4 give pack 0, 5 to 9 pack 1 and 10 to 14 pack 2.
		return currentLevel / LEVELS_PER_PACK;
	}

	public static int getWaypointsLength() {
		return WAYPOINTS[currentLevel].length;
	}

	/**
	 * Returns null past either end of the path, which is where a unit meets the enemy base.
	 */
	public static int[] getWaypointAtIndex(int index) {
		if (index < 0 || index >= getWaypointsLength()) {
			return null;
		}
		// This is the table's own row, so writing into it changes the path for every later read.
		return WAYPOINTS[currentLevel][index];
	}

	public static Wave getWave() {
		return new Wave(WAVES[currentLevel]);
	}

	public static float getSpawnDelayFactor() {
		// For example, 2.0 on level 0 doubles the intervals and 0.9 on level 14 cuts them by a
		// tenth.
		return SPAWN_DELAY_FACTORS[currentLevel];
	}
}
