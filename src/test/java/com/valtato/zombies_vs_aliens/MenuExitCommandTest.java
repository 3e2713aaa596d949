package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;

import org.junit.Test;

/** EXIT on the menu quits. It ends the MIDlet, so it has a JVM of its own. */
public class MenuExitCommandTest {

    @Test
    public void exitOnTheMenuQuits() throws Exception {
        Main main = start();
        Thread loop = (Thread) field(engine(), "gameThread");
        // EXIT given on the menu quits the game instead of going back.
        command("EXIT");
        // The soft key must stop the loop, save the snapshot and end the MIDlet just as the button
        // does.
        ExitButtonTest.assertEnded(main, loop);
    }
}
