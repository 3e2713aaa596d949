package com.valtato.zombies_vs_aliens;

import static org.junit.Assert.assertTrue;

import com.valtato.zombies_vs_aliens.engine.Engine;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the game's MIDlet once per JVM in MicroEmulator's headless host, at 320 x 240, and acts
 * on its canvas as a player does.
 */
public final class Emulator {

    private Emulator() {
    }

    /**
     * Synchronized and guarded by the null check, so the MIDlet starts once per JVM and later
     * calls reuse it.
     */
    public static synchronized Main start() {
        if (Main.getInstance() == null) {
            final String jad = Emulator.class.getResource("/game.jad").getPath();
            // The host runs on its own thread so that this one can wait for the menu and then
            // drive the game.
            Thread host = new Thread(() -> Headless.main(new String[] {"--usesystemclassloader",
                    "--resizableDevice", "320", "240", "--propertiesjad", jad, Main.class.getName()}));
            // As a daemon, the host thread does not keep the test JVM alive after the last test.
            host.setDaemon(true);
            host.start();
            // Waits until the menu is the current view and the engine canvas is shown with its UI,
            // so taps and commands have a target; 30 seconds allows for a cold start.
            await("the menu", 30000, () -> Main.getInstance() != null && engine() != null
                    && view() != null && view() == field(engine(), "menuView")
                    && display().getCurrent() == engine() && display().getCurrentUI() != null);
        }
        return Main.getInstance();
    }

    public static Engine engine() {
        return (Engine) field(Main.getInstance(), "engine");
    }

    /** The view that the engine shows now. */
    public static Object view() {
        return field(engine(), "currentView");
    }

    public static Object view(String name) {
        return field(engine(), name);
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(Main.getInstance()).getDisplayAccess();
    }

    public static void press(int x, int y) {
        display().pointerPressed(x, y);
    }

    public static void release(int x, int y) {
        display().pointerReleased(x, y);
    }

    /** Presses and releases at the middle of the layer, where a player touches it. */
    public static void tap(Layer layer) {
        // The middle point: a layer at x 100 that is 40 wide gets a tap at x 120.
        int x = layer.getX() + layer.getWidth() / 2;
        int y = layer.getY() + layer.getHeight() / 2;
        press(x, y);
        release(x, y);
        // Lets the next assertion see the state after the game has handled both events.
        settle();
    }

    /** Waits until the host has handed the events so far to the game, or the MIDlet has ended. */
    public static void settle() {
        if (ended()) {
            return;
        }
        // callSerially queues the countdown behind the events already sent, so its run marks them
        // as handled.
        CountDownLatch handled = new CountDownLatch(1);
        try {
            Display.getDisplay(Main.getInstance()).callSerially(handled::countDown);
        } catch (NullPointerException ex) {
            // the MIDlet ended meanwhile, and the host has no display for it any more
            if (ended()) {
                return;
            }
            throw ex;
        }
        // Also stops waiting if the MIDlet ends in the meantime, so an exit does not show up as a
        // timeout.
        await("events handled", 10000, () -> handled.getCount() == 0 || ended());
    }

    public static boolean ended() {
        // The host drops the MIDlet's context once the MIDlet is destroyed.
        return MIDletBridge.getMIDletContext(Main.getInstance()) == null;
    }

    /** Gives one of the canvas's soft key commands, BACK or EXIT, to its command listener. */
    public static void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command command = ((CommandUI) commands.elementAt(i)).getCommand();
            if (command.getLabel().equals(label)) {
                // Passes the engine as the displayable, because the canvas commands belong to it.
                display().commandAction(command, engine());
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** What the canvas paints now. */
    public static Image screen() {
        Image screen = Image.createImage(320, 240);
        // Paints into an off-screen image at call time instead of reading the display.
        engine().paint(screen.getGraphics());
        return screen;
    }

    /** The colour that the canvas paints at x, y. */
    public static int pixel(int x, int y) {
        return rgb(screen(), x, y);
    }

    /** The colour at x, y of the layer painted on its own. */
    public static int painted(Layer layer, int x, int y) {
        Image image = Image.createImage(320, 240);
        layer.paint(image.getGraphics());
        return rgb(image, x, y);
    }

    public static int rgb(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so that results compare with 0xRRGGBB values such as 0xFFFFFF.
        return argb[0] & 0xFFFFFF;
    }

    public static void await(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Checks the condition every 50 ms and fails with the given name once the time is up.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // An interrupt fails the test and does not let it run on silently.
            throw new AssertionError(ex);
        }
    }

    /** Reads a field of the game's own code, declared in the object's class or a superclass. */
    public static Object field(Object owner, String name) {
        // getDeclaredField sees only a class's own fields, so the search climbs the superclasses;
        // a subclass field hides a superclass field with the same name.
        for (Class type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        }
        // Reached only after the search has climbed past Object.
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    public static Object staticField(Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // The owner is null because the field is static.
            return field.get(null);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }
}
