/*
 * Starts the emulator once and selects level 0, so units have waypoints to spawn on. It checks a
 * Base's hp and listener calls, an HpBar's frame and place against a fixed HasHp, unit stats and
 * sides by type, melee target choice, and the Pallette's tiles and touch. Units join the static
 * zombieSide and alienSide lists, which all tests share, so those lists are emptied after each
 * test.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.game.LevelData;
import com.valtato.zombies_vs_aliens.units.Base;
import com.valtato.zombies_vs_aliens.units.HasHp;
import com.valtato.zombies_vs_aliens.units.HpBar;
import com.valtato.zombies_vs_aliens.units.Pallette;
import com.valtato.zombies_vs_aliens.units.Unit;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of bases, hp bars, units and the tile pallette. */
public class UnitsTest {

    @BeforeClass
    public static void host() {
        start();
        LevelData.setCurrentLevelNumber(0);
    }

    @After
    public void clearTheSides() {
        // Without this, units from one test would stay on the sides and could be chosen as enemies
        // in the next.
        Unit.zombieSide.removeAllElements();
        Unit.alienSide.removeAllElements();
    }

    @Test
    public void baseIsHurtThenDestroyedOnceOnly() {
        final int[] destroyed = new int[1];
        final int[] hurt = new int[1];
        // One hit of 10 leaves 20, so the base starts at 30 hp.
        Base base = new Base(100, 100, 30, 30, new Base.BaseListener() {
            public void baseDestroyed() {
                destroyed[0]++;
            }

            public void baseHurt() {
                hurt[0]++;
            }
        });
        base.damage(10);
        assertEquals(20, base.getHp());
        assertEquals(1, hurt[0]);
        assertEquals(0, destroyed[0]);
        assertTrue("the hit shows", base.isVisible());
        // Over four hits hp goes past 0 to -10 rather than stopping there. Hurt is counted twice
        // and destroyed only once.
        base.damage(10);
        base.damage(10);
        base.damage(10);
        assertEquals(-10, base.getHp());
        assertEquals(2, hurt[0]);
        assertEquals(1, destroyed[0]);
    }

    @Test
    public void hpBarShowsAFramePerTenthOfHpUnderItsUnit() {
        Holder unit = new Holder();
        HpBar bar = HpBar.createHpBar(unit);
        // The frame is hp over a tenth of max hp, rounded down: 45 of 100 gives 4 and 9 gives 0.
        int[][] hpAndFrame = {{100, 10}, {45, 4}, {10, 1}, {9, 0}};
        for (int[] pair : hpAndFrame) {
            unit.hp = pair[0];
            bar.go();
            assertEquals("hp " + pair[0], pair[1], bar.getFrame());
        }
        // The bar sits at the unit's left edge, just below it: x 50, y 70+40=110.
        assertEquals(unit.getX(), bar.getX());
        assertEquals(unit.getY() + unit.getHeight(), bar.getY());
        assertFalse(bar.isUsed());
        // isUsed turns true only once hp reaches 0.
        unit.hp = 0;
        bar.go();
        assertTrue(bar.isUsed());
        bar.store();
    }

    /** A thing with hp for the bar to follow. */
    private static class Holder implements HasHp {
        /**
         * Only hp changes. Max hp is fixed at 100 and the box at (50,70), 40 by 40, so the
         * expected frames and place can be worked out.
         */
        int hp = 100;

        public int getHp() { return hp; }
        public int getMaxHp() { return 100; }
        public void damage(int dmg) { hp -= dmg; }
        public void promiseDamage(int damage) { }
        public int getExpectedHp() { return hp; }
        public int getX() { return 50; }
        public int getY() { return 70; }
        public int getWidth() { return 40; }
        public int getHeight() { return 40; }
    }

    @Test
    public void unitStatsAndSideFollowTheType() {
        // Zombie and alien tanks share 20 hp, and speed and damage are fixed per type. Zombies
        // start at the x of the first waypoint of level 0 and aliens at the last, so the sides
        // enter the path from opposite ends.
        Unit zombie = unit(Unit.ZOMBIE_TANK_1);
        Unit alien = unit(Unit.ALIEN_TANK_1);
        Unit aircraft = unit(Unit.ALIEN_AIRCRAFT);
        assertTrue(Unit.zombieSide.contains(zombie));
        assertTrue(Unit.alienSide.contains(alien));
        assertTrue(Unit.alienSide.contains(aircraft));
        assertEquals(20, zombie.getHp());
        assertEquals(alien.getHp(), zombie.getHp());
        assertEquals(4, alien.getSpeed());
        assertEquals(10, alien.getDamage());
        assertEquals(20, aircraft.getDamage());
        assertEquals(5, aircraft.getSpeed());
        int[] first = LevelData.getWaypointAtIndex(0);
        int[] last = LevelData.getWaypointAtIndex(LevelData.getWaypointsLength() - 1);
        assertEquals(first[0], zombie.getRefPixelX());
        assertEquals(last[0], alien.getRefPixelX());
    }

    @Test
    public void meleeUnitsHitLandUnitsButNeverAircraft() {
        Unit trooper = unit(Unit.ZOMBIE_TROOPER_1);
        Unit aircraft = unit(Unit.ALIEN_AIRCRAFT);
        // The trooper and the aircraft share one point. Even so, go() leaves the trooper with no
        // enemy and the aircraft unhurt.
        trooper.setRefPixelPosition(100, 100);
        aircraft.setRefPixelPosition(100, 100);
        trooper.go();
        assertNull(trooper.getEnemy());
        assertEquals(20, aircraft.getHp());

        Unit alienTrooper = unit(Unit.ALIEN_TROOPER_1);
        alienTrooper.setRefPixelPosition(100, 100);
        // An alien trooper at the same point becomes the enemy, but this one go() picks it without
        // hurting it yet.
        trooper.go();
        assertSame(alienTrooper, trooper.getEnemy());
        assertEquals(20, alienTrooper.getHp());
        assertEquals(20, aircraft.getHp());
    }

    @Test
    public void palletteFillsEveryCellWithATileAndReportsTheOneTouched() {
        int[] picked = new int[1];
        // A 20 by 10 image cut into 10 by 10 tiles holds two tiles numbered from 1, so the three
        // cells take 1, 2, 1.
        Pallette pallette = Pallette.createPallette(3, 1, Image.createImage(20, 10), 10, 10,
                tile -> picked[0] = tile);
        assertEquals(1, pallette.getCell(0, 0));
        assertEquals(2, pallette.getCell(1, 0));
        assertEquals("the tileset wraps round", 1, pallette.getCell(2, 0));
        // x 15 falls in the second cell, which holds tile 2, and the listener receives that tile
        // number.
        assertTrue(pallette.pointerPressed(15, 5));
        assertEquals(2, picked[0]);
    }

    /**
     * initUnit after createUnit puts the unit on its side and at its start, which the tests above
     * rely on.
     */
    private static Unit unit(int type) {
        Unit unit = Unit.createUnit(type);
        Unit.initUnit(unit);
        return unit;
    }
}
