package com.valtato.zombies_vs_aliens.tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shakes the origin at which the current view is painted. Each step throws the origin to the
 * other side and one pixel nearer to 0, so a shake dies away by itself.
 */
public class Shaker {

	private static final long STEP_INTERVAL = 50;

	private static Shaker instance;

	public int magnitudeX, magnitudeY;

	private final Timer timer = new Timer();

	private TimerTask steps;

	public static Shaker getInstance() {
		if (instance == null) {
			instance = new Shaker();
		}
		return instance;
	}

	public synchronized void shake(int x, int y) {
		magnitudeX = x;
		magnitudeY = y;
		// Cancels any running shake so that two tasks never settle the same magnitudes in one
		// interval.
		if (steps != null) {
			steps.cancel();
		}
		steps = new TimerTask() {
			public void run() {
				step();
			}
		};
		timer.schedule(steps, STEP_INTERVAL, STEP_INTERVAL);
	}

	private synchronized void step() {
		magnitudeX = settle(magnitudeX);
		magnitudeY = settle(magnitudeY);
		if (magnitudeX == 0 && magnitudeY == 0) {
			// Runs on the timer thread; ends only this task, and the Timer stays ready for the
			// next shake.
			steps.cancel();
		}
	}

	private static int settle(int magnitude) {
		// For example, 5 steps to -4, 3, -2, 1, then 0, so a shake of 5 swings five times and
		// stops.
		return magnitude > 0 ? 1 - magnitude : magnitude < 0 ? -1 - magnitude : 0;
	}
}
