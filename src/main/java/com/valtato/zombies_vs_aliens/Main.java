/*
 * MIDlet entry point that puts the game Engine on screen and offers indented console logging.
 * startApp records the static instance, builds the Engine once and shows it, and hides the
 * on-screen keypad on full-touch devices. destroyApp, reached directly or through exit, stops the
 * engine and saves before the MIDlet reports itself destroyed. logln and log share indent and
 * lastWasLn so that nested calls print as a tree.
 */
package com.valtato.zombies_vs_aliens;

import com.valtato.zombies_vs_aliens.engine.Engine;
import com.nokia.mid.ui.VirtualKeyboard;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Main extends MIDlet {

    public static final boolean testmode = true;
    private static Main instance;
    private Engine engine;
    /**
     * Number of tabs put before each new output line; callers raise it on entering a traced method
     * and lower it on leaving.
     */
    public static int indent = 0;
    private static boolean lastWasLn;

    public static Main getInstance() {
        return instance;
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        if (engine != null) {
            engine.stopApp();
            engine.saveGame();
        }
        logln("\nnotifyDestroyed()");
        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        logln("\nMain.startApp()");
        indent++;

        instance = this;
        // startApp can run again after a pause, so an existing Engine is kept rather than rebuilt.
        if (engine == null) {
            engine = new Engine();
        }

        if (isFullTouchDevice()) {
            // Don't let the VirtualKeyboard appear
            VirtualKeyboard.hideOpenKeypadCommand(true);
            VirtualKeyboard.suppressSizeChanged(true);
        }

        logln("Main.startApp() Display.getDisplay(this).setCurrent(engine);");
        Display.getDisplay(this).setCurrent(engine);
        indent--;
    }

    public static void logln(Object obj) {
        // Tabs are printed only at the start of a line, so text that follows a log call continues
        // that line without indenting.
        if (lastWasLn) {
            for (int i = 0; i < indent; i++) {
                System.out.print("\t");
            }
        }
        System.out.println(obj);
        lastWasLn = true;
    }

    public static void log(Object obj) {
        if (lastWasLn) {
            for (int i = 0; i < indent; i++) {
                System.out.print("\t");
            }
        }
        System.out.print(obj);
        lastWasLn = false;
    }

    public void exit() {
        logln("\nMain.exit()");
        try {
            destroyApp(true);
        } catch (MIDletStateChangeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true if this device is a full touch device, and must show screen
     * keypad instead of hardware keypad.
     */
    private static final boolean isFullTouchDevice() {
        String keyboardType = System.getProperty("com.nokia.keyboard.type");
        return keyboardType != null
                && (keyboardType.equalsIgnoreCase("OnekeyBack") || keyboardType.equalsIgnoreCase("None"));
    }
}
