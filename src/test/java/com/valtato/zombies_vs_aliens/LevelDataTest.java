/*
 * Walks all 15 levels by setting LevelData's current level, which every getter reads, and checks
 * the paths, the base positions, the waves and the spawn factors. The last test sets level 0 again
 * to compare the first factor with the last.
 */
package com.valtato.zombies_vs_aliens;

import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.game.LevelData;
import com.valtato.zombies_vs_aliens.units.Wave;

import org.junit.Test;

/** The 15 levels' data, as Game and Unit read it. */
public class LevelDataTest {

    @Test
    public void pathsStayInTheGameAreaAndEndInNullPastBothEnds() {
        for (int level = 0; level < 15; level++) {
            LevelData.setCurrentLevelNumber(level);
            int length = LevelData.getWaypointsLength();
            assertTrue(length >= 2);
            assertNull(LevelData.getWaypointAtIndex(-1));
            // Index length is one past the last waypoint and gives the same null as -1.
            assertNull(LevelData.getWaypointAtIndex(length));
            for (int i = 0; i < length; i++) {
                int[] point = LevelData.getWaypointAtIndex(i);
                assertTrue(point[0] >= 0 && point[0] <= 320 && point[1] >= 0 && point[1] <= 200);
            }
            int pack = LevelData.getCurrentPackNumber();
            // 15 levels at 5 a pack give packs 0 to 2, as level 14 / 5 = 2.
            assertTrue(pack >= 0 && pack <= 2);
        }
    }

    @Test
    public void basesOnTheEndsFitTheAreaApart() {
        for (int level = 0; level < 15; level++) {
            LevelData.setCurrentLevelNumber(level);
            int[] player = LevelData.getWaypointAtIndex(0);
            int[] aliens = LevelData.getWaypointAtIndex(LevelData.getWaypointsLength() - 1);
            for (int[] base : new int[][] {player, aliens}) {
                // Each base keeps 30 pixels from every edge of the 320 x 200 area.
                assertTrue("level " + level, base[0] >= 30 && base[0] <= 290 && base[1] >= 30 && base[1] <= 170);
            }
            // The bases must lie at least 60 apart on one axis; level 4 runs from 60, 40 to 260,
            // 40, which is 200 apart in x.
            assertTrue("level " + level, Math.abs(player[0] - aliens[0]) >= 60 || Math.abs(player[1] - aliens[1]) >= 60);
        }
    }

    @Test
    public void everyWaveIsWellFormedAndLaterLevelsSpawnAliensNoSlower() {
        float factor = Float.MAX_VALUE;
        for (int level = 0; level < 15; level++) {
            LevelData.setCurrentLevelNumber(level);
            Wave wave = LevelData.getWave();
            assertTrue(wave.numberOfWaves >= 2);
            assertTrue(wave.initialReward >= 0);
            assertTrue(0 < wave.minCount && wave.minCount <= wave.maxCount);
            assertTrue(1 <= wave.minSpeed && wave.minSpeed <= wave.maxSpeed && wave.maxSpeed <= 9);
            assertTrue(0 < wave.minInterval && 0 < wave.maxInterval);
            // The factor never rises from one level to the next and stays above 0.
            assertTrue(LevelData.getSpawnDelayFactor() > 0 && LevelData.getSpawnDelayFactor() <= factor);
            factor = LevelData.getSpawnDelayFactor();
        }
        LevelData.setCurrentLevelNumber(0);
        // Level 0's 2.0 must beat the last level's 0.9, so the factors cannot all be equal.
        assertTrue(LevelData.getSpawnDelayFactor() > factor);
    }
}
