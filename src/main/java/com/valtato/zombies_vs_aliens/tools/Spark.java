package com.valtato.zombies_vs_aliens.tools;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A one-row strip of COLS equal frames that plays once and then hides itself.
 */
public class Spark extends Sprite {
	public static final int COLS = 20;
	public static final int WIDTH = 16;
	public static final int HEIGHT = 16;
	private Timer timer;
	int dirX = 0, dirY = 0;

	public Spark(Image spark) {
		// The image width must divide into COLS frames, and the height is used as the frame
		// height.
		super(spark, spark.getWidth() / COLS, spark.getHeight());
		int radius = spark.getHeight() / 2;
		defineReferencePixel(radius, radius);

		// Each spark has its own timer thread, which keeps running for as long as the spark lives.
		timer = new Timer();

		TimerTask fade = new TimerTask() {
			public void run() {
				// Each 50 ms tick moves the spark by (dirX, dirY) and advances a frame, so one
				// shot lasts about one second. It holds the spark's lock, as shoot() does.
				synchronized (Spark.this) {
					if (getFrame() < getRawFrameCount() - 1) {
						move(dirX, dirY);
						nextFrame();
					} else {
						setVisible(false);
					}
				}
			}
		};

		timer.schedule(fade, 0, 50);

	}

	public synchronized void shoot(int posX, int posY, int dirX, int dirY) {
		setPosition(posX, posY);
		this.dirX = dirX;
		this.dirY = dirY;
		// Restarting at frame 0 makes the running timer play the animation again.
		setFrame(0);
		setVisible(true);
	}

}
