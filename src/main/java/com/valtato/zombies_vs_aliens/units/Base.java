/*
 * Base is a sprite with hp that reports hits to a listener and plays a short flash from the
 * explosion image on each hit. damage() lowers hp, shows the sprite and calls the listener. go(),
 * run each tick, steps the flash and hides it when it ends.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.game.Sprite;

public class Base extends Sprite implements HasHp {
	public interface BaseListener {

		void baseDestroyed();

		void baseHurt();
	}

	private static Resources res;
	private int hp;
	private final int maxHp;
	private BaseListener listener;
	private boolean alive=true;

	public static void setRes(Resources res) {
		Base.res = res;
	}

	/**
	 * Frame-sequence indices 0 to 4, with index 4 repeating image frame 3; go() hides the sprite
	 * on index 4. The frame is not reset on a hit, so the next nextFrame wraps from 4 to 0 and
	 * each hit replays the whole flash.
	 */
	private static int[] sequence = { 0, 1, 2, 3, 3 };

	public Base(int x, int y, int maxHp, int currentHp, BaseListener listener) {
		super(Resources.getExplosion(), Resources.getExplosion().getWidth(),
				Resources.getExplosion().getWidth());

		Main.logln("Base.Base(" + "x " + x + ", " + "y" + y
				+ ", maxHp, currentHp, listener)");
		Main.indent++;

		defineReferencePixel(Resources.getExplosion().getWidth() / 2, Resources
				.getExplosion().getWidth() / 2);
		
		setRefPixelPosition(x, y);
		this.maxHp = maxHp;
		this.hp = currentHp;

		this.listener = listener;

		setFrameSequence(sequence);
		Main.indent--;
	}

	/**
	 * baseDestroyed fires only once, on the first hit that takes hp to zero or below; after that,
	 * later hits fire neither callback. The listener must be non-null.
	 */
	public void damage(int dmg) {
		setVisible(true);
		Main.logln("Base.damage( " + dmg + " )");
		hp -= dmg;
		Main.logln("Base hp now is " + hp);
		AudioManager.getInstance().playSample("/sound/rocket.mp3");

		if (alive && hp <= 0) {

			listener.baseDestroyed();
			alive=false;
		} else if(alive) {

			listener.baseHurt();
		}
	}

	public int getHp() {
		return hp;
	}

	public void go() {
		if (isVisible()) {
			nextFrame();
			if (getFrame() == 4) {
				setVisible(false);
			}
		}
	}

	public int getMaxHp() {
		return maxHp;
	}

	public void promiseDamage(int damage) {
	}

	public int getExpectedHp() {
		return 0;
	}
}
