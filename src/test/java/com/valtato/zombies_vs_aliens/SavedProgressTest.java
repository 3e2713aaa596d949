/*
 * Writes two records into the Achievements record store before any level pick is built, then
 * builds a level pick from the engine and reads its level buttons and star groups. Stars are
 * checked by comparing painted pixels with the on and off star images. The test then taps the play
 * button on the running view. It checks that the level pick shown there agrees.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.Multistar;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;
import com.valtato.zombies_vs_aliens.views.LevelPickView;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The best scores of an earlier run, records 1 and 2 of "Achievements", give the stars
 * and the open levels of the level pick that the game builds at its start.
 */
public class SavedProgressTest {

    @Test
    public void savedScoresGiveStarsAndOpenLevels() throws Exception {
        start();
        // Record ids follow the order of adding, so the first record is level 1 and the second is
        // level 2. The second byte of each matches the stars asserted below: 3 for level 1 and 1
        // for level 2. The store is closed before the view reads it.
        RecordStore achievements = RecordStore.openRecordStore("Achievements", true);
        achievements.addRecord(new byte[] {1, 3}, 0, 2);
        achievements.addRecord(new byte[] {1, 1}, 0, 2);
        achievements.closeRecordStore();

        LevelPickView pick = new LevelPickView(engine());
        pick.initResources(Resources.getInstance());
        pick.refreshData(null);
        Button[] levels = (Button[]) field(pick, "levelPickButton");
        // Levels 1 and 2 have scores and level 3 is the next one, so levels 1 to 3 are expected
        // enabled and levels 4 to 15 locked.
        for (int n = 1; n <= 15; n++) {
            assertEquals("level " + n, n <= 3, field(levels[n - 1], "enabled"));
        }
        Multistar[] stars = (Multistar[]) field(pick, "tristars");
        assertStars(stars[0], 3);
        assertStars(stars[1], 1);
        // Level 3 is open but has no score, so all of its stars must be off.
        assertStars(stars[2], 0);

        // Index 2 is level 3 and index 3 is level 4, so the play path shows the same open levels
        // as the level pick built by hand.
        tap((Layer) field(view(), "playSingle"));
        Button[] shown = (Button[]) field(view(), "levelPickButton");
        assertEquals(true, field(shown[2], "enabled"));
        assertEquals(false, field(shown[3], "enabled"));
    }

    /**
     * Compares the pixel one in from each star's top-left corner with pixel (1,1) of the star
     * image loaded at 10 by 10. Stars before index lit must show the on image and the rest the off
     * image.
     */
    private static void assertStars(Multistar multistar, int lit) {
        Sprite[] stars = (Sprite[]) field(multistar, "stars");
        for (int i = 0; i < stars.length; i++) {
            String path = i < lit ? Multistar.starOnPath : Multistar.starOffPath;
            assertEquals("star " + i, rgb(ImageHelper.loadCached(path, 10, 10), 1, 1),
                    painted(stars[i], stars[i].getX() + 1, stars[i].getY() + 1));
        }
    }
}
