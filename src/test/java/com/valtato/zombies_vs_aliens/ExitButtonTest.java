package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's exit button. It ends the MIDlet, so it has a JVM of its own. */
public class ExitButtonTest {

    @Test
    public void exitButtonStopsTheLoopSavesTheSnapshotAndEndsTheMidlet() throws Exception {
        Main main = start();
        // The loop thread is read before the tap so that the test keeps hold of the thread that
        // must end.
        Thread loop = (Thread) field(engine(), "gameThread");
        tap((Layer) field(view(), "exitButton"));
        assertEnded(main, loop);
    }

    static void assertEnded(Main main, Thread loop) throws Exception {
        await("the MIDlet to report itself destroyed", 5000, Emulator::ended);
        // The host stops its event thread at destroy; a flush that the loop had in flight then
        // never returns, where a phone would end the VM. Waking it lets the loop see its stop.
        await("the game loop to end", 5000, () -> {
            // The loop is interrupted on every poll, because a single interrupt could land before
            // the loop blocks.
            loop.interrupt();
            return !loop.isAlive();
        });
        // The host no longer holds this MIDlet as its current one.
        assertNotSame(main, MIDletBridge.getCurrentMIDlet());
        // false does not create the store, so this throws if the exit saved nothing; the save must
        // be exactly one record.
        RecordStore snapshot = RecordStore.openRecordStore("GameSnapshot", false);
        assertEquals(1, snapshot.getNumRecords());
        snapshot.closeRecordStore();
    }
}
