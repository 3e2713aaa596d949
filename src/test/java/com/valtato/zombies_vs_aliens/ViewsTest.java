/*
 * Checks the Button's press and release rules, the alpha DifficultLabel draws, and how ALM places
 * layers from corners and in a grid. It also checks how the level pick opens levels as GameSaver
 * records scores. The positions ALM gives show a 320 by 240 screen.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.DifficultLabel;
import com.valtato.zombies_vs_aliens.tools.GameSaver;
import com.valtato.zombies_vs_aliens.views.ALM;
import com.valtato.zombies_vs_aliens.views.LevelPickView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of buttons, labels, the layout manager and the level pick. */
public class ViewsTest {

    @BeforeClass
    public static void host() {
        start();
    }

    @Test
    public void buttonFiresOnlyOnAReleaseInsideAfterAPressOnIt() {
        final int[] pressed = new int[1];
        final int[] released = new int[1];
        // A 20 by 20 button at (10,10) covers x and y 10 to 29, so (15,15) is inside and (31,15)
        // outside.
        Button button = new Button(Image.createImage(20, 20), new Button.ButtonListener() {
            public void buttonPressed() {
                pressed[0]++;
            }

            public void buttonReleased() {
                released[0]++;
            }
        });
        button.setPosition(10, 10);
        // A release counts only after a press on the button. A release outside disarms it, so the
        // next release inside also returns false and buttonReleased is not called.
        assertFalse("no release without a press", button.pointerReleased(15, 15));
        assertTrue(button.pointerPressed(15, 15));
        assertFalse("a release outside disarms", button.pointerReleased(50, 50));
        assertFalse(button.pointerReleased(15, 15));
        assertEquals(0, released[0]);
        assertTrue(button.pointerPressed(15, 15));
        assertTrue(button.pointerReleased(15, 15));
        // Every accepted press calls buttonPressed, so two presses count 2 while only one release
        // fired.
        assertEquals(2, pressed[0]);
        assertEquals(1, released[0]);
        assertFalse("outside", button.pointerPressed(31, 15));
        button.disable();
        assertFalse("disabled", button.pointerPressed(15, 15));
        button.enable();
        button.setVisible(false);
        assertFalse("hidden", button.pointerPressed(15, 15));
    }

    @Test
    public void difficultLabelGivesAGlyphPixelOfTheLabelColourAThirdOfFullAlpha() {
        Sprite label = DifficultLabel.createLabel("W", Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_LARGE), 0x0000FF);
        // A new mutable image starts white, so a translucent glyph blends with white.
        Image image = Image.createImage(320, 240);
        label.paint(image.getGraphics());
        boolean third = false;
        for (int y = 0; y < label.getHeight(); y++) {
            for (int x = 0; x < label.getWidth(); x++) {
                int colour = rgb(image, x, y);
                assertNotEquals("pure blue is not opaque", 0x0000FF, colour);
                // At a third alpha, red and green fall from 255 to 255*2/3=170=0xAA while blue
                // stays 0xFF, giving 0xAAAAFF. Opaque pure blue must never appear.
                third |= colour == 0xAAAAFF;
            }
        }
        assertTrue("pure blue over white at a third", third);
    }

    @Test
    public void almStacksLayersFromCornersAndCentresThemInGridCells() {
        ALM alm = new ALM();
        Sprite a = sprite(30, 20), b = sprite(40, 20), c = sprite(30, 20), d = sprite(10, 10), e = sprite(10, 10);
        // Layers at one corner stack in a row with a 2 pixel margin and gap: a at x 2 and b at
        // 2+30+2=34. c sits 2 from the bottom right, at 320-2-30=288 and 240-2-20=218.
        alm.append(a, ALM.ANCHOR_TOP_LEFT);
        alm.append(b, ALM.ANCHOR_TOP_LEFT);
        alm.append(c, ALM.ANCHOR_BOTTOM_RIGHT);
        // Vertical orientation stacks downward: d at 320-2-10=308, then e at 2+10+2=14. An anchor
        // value of 3 is refused.
        alm.append(d, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
        alm.append(e, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
        assertPosition(a, 2, 2);
        assertPosition(b, 34, 2);
        assertPosition(c, 288, 218);
        assertPosition(d, 308, 2);
        assertPosition(e, 308, 14);
        assertThrows(IllegalArgumentException.class, () -> alm.append(sprite(5, 5), 3));

        // The expected spots fit cells 140 wide from x 20 and 110 high from y 10. f, 40 by 10,
        // centred in the first cell lands at 90-20=70 and 65-5=60. g fills the next column at
        // 230-20=210, and h wraps to the next row at 175-5=170.
        alm.initGrid(2, 2, 10, 10, 20, 20);
        Sprite f = sprite(40, 10), g = sprite(40, 10), h = sprite(40, 10), i = sprite(40, 10);
        alm.addToGrid(f, 0);
        alm.addToGrid(g, 0);
        alm.addToGrid(h, 0);
        // With ANCHOR_TOP_LEFT, i goes to the top-left corner of the cell at column 1, row 1:
        // (20+140, 10+110) = (160,120).
        alm.insertToGrid(i, 1, 1, 0, ALM.ANCHOR_TOP_LEFT);
        assertPosition(f, 70, 60);
        assertPosition(g, 210, 60);
        assertPosition(h, 70, 170);
        assertPosition(i, 160, 120);
    }

    private static Sprite sprite(int width, int height) {
        return new Sprite(Image.createImage(width, height));
    }

    private static void assertPosition(Sprite sprite, int x, int y) {
        assertEquals(x, sprite.getX());
        assertEquals(y, sprite.getY());
    }

    @Test
    public void levelPickOpensALevelOnceTheLevelBeforeHasAScore() {
        // A score of 0 on level 1 does not open level 2, but a score of 2 does. A locked button
        // ignores a press inside its area.
        LevelPickView pick = (LevelPickView) view("levelPickView");
        Button[] levels = (Button[]) field(pick, "levelPickButton");
        pick.refreshData(null);
        assertOpen(levels, 1);
        GameSaver.getInstance().setLevelScore(1, 0);
        pick.refreshData(null);
        assertOpen(levels, 1);
        GameSaver.getInstance().setLevelScore(1, 2);
        pick.refreshData(null);
        assertOpen(levels, 2);
        Button locked = levels[2];
        assertFalse(locked.pointerPressed(locked.getX() + 5, locked.getY() + 5));
    }

    /**
     * Expects levels 1 to open enabled and every later level disabled.
     */
    private static void assertOpen(Button[] levels, int open) {
        for (int n = 1; n <= levels.length; n++) {
            assertEquals("level " + n, n <= open, field(levels[n - 1], "enabled"));
        }
    }
}
