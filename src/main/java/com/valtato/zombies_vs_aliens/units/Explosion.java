/*
 * Pooled explosion sprites. createExplosion takes a stored explosion or builds a new one, adds it
 * to the public active list and shows it. go() plays the frame sequence once and then marks it
 * used. store() moves it back to the pool and hides it, so only stored explosions are reused.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.engine.Resources;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Explosion extends Sprite {

	public interface ExplosionListener {

		void explodeAt(Sprite target);
	}

	public static Vector explosionsActive = new Vector();
	private static Vector explosionsPool = new Vector();
	private boolean used;

	public static Explosion createExplosion() {
		if (explosionsPool.size() == 0) {
			Image image = Resources.getExplosion();
			Explosion explosion = new Explosion(image, image.getWidth(), image.getWidth());
			explosion.init();
			return explosion;
		} else {
			// A reused explosion keeps its last frame; its first go() wraps that frame back to 0.
			Explosion explosion = (Explosion) explosionsPool.elementAt(0);
			explosion.init();
			return explosion;
		}
	}

	private Explosion(Image image, int width, int height) {
		super(image, width, height);
		defineReferencePixel(width / 2, height / 2);
	}

	private void init() {
		explosionsActive.addElement(this);
		explosionsPool.removeElement(this);
		setVisible(true);
		used = false;
	}

	public void store() {
		explosionsPool.addElement(this);
		explosionsActive.removeElement(this);
		setVisible(false);
	}

	public void go() {
		if (!used) {
			nextFrame();
			if (getFrame() == getFrameSequenceLength() - 1) {
				used = true;
				setVisible(false);
			}
		}

	}

	/**
	 * Centres the explosion on the target's reference pixel.
	 */
	public void positionAt(Sprite sprite) {
		setRefPixelPosition(sprite.getRefPixelX(), sprite.getRefPixelY());
	}

	public boolean isUsed() {
		return used;
	}

}
