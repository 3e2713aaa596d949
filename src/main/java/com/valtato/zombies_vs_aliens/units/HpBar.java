/*
 * Pooled health bars that follow a HasHp unit. createHpBar takes a stored bar or builds one, puts
 * it on the active list and attaches it to the unit. go() redraws the fill and position from the
 * unit each tick and marks the bar used once the unit's hp is zero or below; store() returns it to
 * the pool.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class HpBar extends Sprite {

	public static Vector hpbarsActive = new Vector();
	private static Vector hpBarsPool = new Vector();
	private boolean used;
	private HasHp hasHp;
	private int maxHp;
	private int hpPercent;
	private int hp;

	public static HpBar createHpBar(HasHp hasHp) {
		if (hasHp == null) {
			throw new IllegalArgumentException("HasHp must not be null");
		}
		Main.logln("HpBar.createHpBar()");
		Main.indent++;

		HpBar hpBar = null;
		if (hpBarsPool.size() == 0) {
			Image image = ImageHelper.loadCached("/game/hp bar.png", hasHp.getWidth()*11,3);
			// The loaded image is cut into 11 equal frames, one for each tenth of hp from 0 to 10.
			hpBar = new HpBar(image, image.getWidth() / 11, image.getHeight());
			Main.logln("Returned new, active size is " + hpbarsActive.size() + ", pool size is " + hpBarsPool.size());
		} else {
			hpBar = (HpBar) hpBarsPool.elementAt(0);
			Main.logln("Returned from pool, active size is " + hpbarsActive.size() + ", pool size is " + hpBarsPool.size());

		}
		hpBar.init();
		hpBar.attachTo(hasHp);
		Main.indent--;

		return hpBar;
	}

	private HpBar(Image image, int width, int height) {
		super(image, width, height);
		defineReferencePixel(width / 2, height / 2);
	}

	private void init() {
		hpbarsActive.addElement(this);
		hpBarsPool.removeElement(this);
		setVisible(true);
		used = false;
	}

	public void store() {
		hpBarsPool.addElement(this);
		hpbarsActive.removeElement(this);
		setVisible(false);
	}

	public void go() {
		maxHp = hasHp.getMaxHp();
		hp = hasHp.getHp();
		if (hp > 0) {
			// Integer tenths: hp 35 of max 50 gives 350 / 50 = 7, so frame 7. Full hp gives frame
			// 10.
			hpPercent = hp * 10 / maxHp;
			setFrame(hpPercent);
			// Places the bar at the unit's left edge, just below its bottom.
			setPosition(hasHp.getX(), hasHp.getY() + hasHp.getHeight());
		} else {
			used = true;
		}

	}

	public void attachTo(HasHp hasHp) {
		this.hasHp = hasHp;
	}

	public boolean isUsed() {
		return used;
	}

}
