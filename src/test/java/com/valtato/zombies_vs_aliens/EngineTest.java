/*
 * Calls the engine's event handler on the shared running MIDlet and checks where each event leads:
 * a level number starts that level in the game view, 206 moves to the next level, and numbers such
 * as 16, -1 and 999 are refused with IllegalArgumentException.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.zombies_vs_aliens.engine.Engine;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The events that the views hand to the engine. */
public class EngineTest {

    @BeforeClass
    public static void host() {
        start();
    }

    @After
    public void backToTheMenu() {
        // Sent after each test so that the next one starts from the menu.
        engine().handleEvent(Engine.EVENT_SHOWMENU);
    }

    @Test
    public void levelNumbersStartThatLevel() {
        engine().handleEvent(7);
        assertSame(view("game"), view());
        assertEquals(7, field(engine(), "currentLevelPlayed"));
        assertEquals(7, field(view("game"), "currentLevel"));
    }

    @Test
    public void nextLevelWrapsFromFifteenToOne() {
        engine().handleEvent(15);
        // From 15 the next level wraps round to 1.
        engine().handleEvent(206);
        assertEquals(1, field(engine(), "currentLevelPlayed"));
        engine().handleEvent(206);
        assertEquals(2, field(engine(), "currentLevelPlayed"));
        assertSame(view("game"), view());
    }

    @Test
    public void anUnknownEventIsRefused() {
        // 16 lies just past the 15 levels.
        for (int event : new int[] {16, -1, 999}) {
            assertThrows(IllegalArgumentException.class, () -> engine().handleEvent(event));
        }
    }
}
