/*
 * One emulator start serves the whole class. The class checks Calc's mapping of a vector to one of
 * sixteen sprite directions, GameSaver's per-level scores in the Achievements record store, and
 * ImageHelper's scaling and its cache keyed by path and size. It also checks that the Shaker's
 * shake ends with no further calls.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.tools.Calc;
import com.valtato.zombies_vs_aliens.tools.GameSaver;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;
import com.valtato.zombies_vs_aliens.tools.Shaker;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of the tools that the battle and the level pick rest on. */
public class ToolsTest {

    @BeforeClass
    public static void host() {
        start();
    }

    @Test
    public void calcTellsSixteenDirectionsWithYGrowingDown() {
        // Direction k points k times 22.5 degrees clockwise from up. y is negated because screen y
        // grows downward: k=0 gives (0,-1000), k=4 gives (1000,0) and k=8 gives (0,1000).
        for (int k = 0; k < 16; k++) {
            double angle = k * Math.PI / 8;
            int x = (int) Math.round(1000 * Math.sin(angle));
            int y = (int) Math.round(-1000 * Math.cos(angle));
            assertEquals("direction " + k, k, Calc.vectorToSpriteNumber(x, y));
        }
        // (1,10) lies about 5.7 degrees off vertical, inside the 11.25 degree half-width of the
        // vertical sector, so it maps to DOWN or UP on either side of the axis.
        assertEquals("steeper than every sector", Calc.DOWN, Calc.vectorToSpriteNumber(1, 10));
        assertEquals(Calc.DOWN, Calc.vectorToSpriteNumber(-1, 10));
        assertEquals(Calc.UP, Calc.vectorToSpriteNumber(1, -10));
        assertEquals(Calc.UP, Calc.vectorToSpriteNumber(-1, -10));
    }

    @Test
    public void gameSaverAddsLevelsInOrderAndKeepsTheBestScore() throws Exception {
        // Scores are added level by level. Level 2 before level 1 writes no record, and level 3
        // while only level 1 exists is refused too, so the count stays 1 until level 2 is set.
        GameSaver saver = GameSaver.getInstance();
        saver.setLevelScore(2, 3);
        assertEquals("a level out of order is refused", 0, records());
        saver.setLevelScore(1, 2);
        // A lower score does not replace a higher one, but a higher one does.
        saver.setLevelScore(1, 1);
        assertEquals("the best score is kept", 2, saver.getLevelScore(1));
        saver.setLevelScore(1, 3);
        assertEquals(3, saver.getLevelScore(1));
        saver.setLevelScore(3, 1);
        assertEquals(1, records());
        saver.setLevelScore(2, 1);
        assertEquals(2, records());
        assertEquals(1, saver.getLevelScore(2));
        // Level 3 was refused, so it reads as score 0 and not passed.
        assertEquals(0, saver.getLevelScore(3));
        assertTrue(saver.getLevelPassed(2));
        assertFalse(saver.getLevelPassed(3));

        // each call closes the store again, so that it can be deleted
        saver.getLevelScore(1);
        RecordStore.deleteRecordStore("Achievements");
        // Setting a score and setting passed each open a fresh store. The deletes that follow
        // would fail on an open store, and the last one leaves no Achievements records behind.
        saver.setLevelScore(1, 2);
        RecordStore.deleteRecordStore("Achievements");
        saver.setLevelPassed(1, true);
        RecordStore.deleteRecordStore("Achievements");
    }

    /**
     * Opening with create set to true makes a missing store count 0. It is closed again so that
     * GameSaver and the deletes can use it.
     */
    private static int records() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Achievements", true);
        int records = store.getNumRecords();
        store.closeRecordStore();
        return records;
    }

    @Test
    public void imageHelperScalesToTheAskedSizeAndCachesBySize() {
        Image flat = flat(10, 6);
        // Asking for the image's own size returns the very same object.
        assertSame(flat, ImageHelper.scaleImage(flat, 10, 6));
        assertFlat(ImageHelper.scaleImage(flat, 25, 9), 25, 9);
        assertFlat(ImageHelper.scaleImage(flat, 4, 3), 4, 3);
        // 33 times 0.5 is 16.5, which becomes 17, and 20 times 0.5 gives 10.
        assertFlat(ImageHelper.scaleImage(flat(33, 20), 0.5f), 17, 10);

        String path = "/game/exp1.png";
        // The same path and size give the same image, and a different size gives a new one. A path
        // with no resource throws a RuntimeException.
        Image cached = ImageHelper.loadCached(path, 20, 80);
        assertSame(cached, ImageHelper.loadCached(path, 20, 80));
        assertNotSame(cached, ImageHelper.loadCached(path, 40, 160));
        assertThrows(RuntimeException.class, () -> ImageHelper.loadCached("/no/such.png"));
    }

    private static Image flat(int width, int height) {
        int[] argb = new int[width * height];
        // A single opaque colour, so any scaling method must keep that colour at both corners.
        java.util.Arrays.fill(argb, 0xFF336699);
        return Image.createRGBImage(argb, width, height, true);
    }

    private static void assertFlat(Image image, int width, int height) {
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // rgb reads the colour without its alpha byte, hence 0x336699 for the 0xFF336699 fill.
        assertEquals(0x336699, rgb(image, 0, 0));
        assertEquals(0x336699, rgb(image, width - 1, height - 1));
    }

    @Test
    public void shakerSwingsAndDiesAwayByItselfWithinHalfASecond() {
        Shaker shaker = Shaker.getInstance();
        long start = System.currentTimeMillis();
        // The x magnitude is set at once. The wait then requires it to go negative at least once,
        // a swing to the other side, and both magnitudes to reach 0 on their own.
        shaker.shake(10, 6);
        assertEquals(10, shaker.magnitudeX);
        boolean[] swung = new boolean[1];
        await("the shake to die away", 2000, () -> {
            swung[0] |= shaker.magnitudeX < 0;
            return shaker.magnitudeX == 0 && shaker.magnitudeY == 0;
        });
        assertTrue(swung[0]);
        // start is taken before shake, so the whole shake and the wait must finish within one
        // second.
        assertTrue("about half a second", System.currentTimeMillis() - start < 1000);
    }
}
