package com.valtato.zombies_vs_aliens.tools;

import com.valtato.zombies_vs_aliens.Main;

import javax.microedition.lcdui.Display;

/**
 * Keeps the backlight on while the game loop runs and flashes it for effects.
 */
public class LightManager {

	/** Length of one light pulse, in milliseconds. */
	private static final int PULSE_DURATION = 100;

	public static void avoidDimming() {
		// Integer.MAX_VALUE milliseconds keeps the light on until allowDimming stops the flashing
		// with a duration of 0.
		flash(Integer.MAX_VALUE);
	}

	public static void allowDimming() {
		flash(0);
	}

	public static void pulse(int pulses) {
		// pulse(3), for example, lights the backlight for 300 milliseconds.
		flash(pulses * PULSE_DURATION);
	}

	private static void flash(int duration) {
		Display.getDisplay(Main.getInstance()).flashBacklight(duration);
	}
}
