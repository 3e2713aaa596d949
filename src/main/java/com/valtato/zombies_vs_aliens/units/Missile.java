/*
 * Homing missiles fired by a DamageDealer. Each one starts at the shooter's reference pixel and
 * takes the shooter's target, damage and type. go() then moves it toward the target's current
 * position every tick. On arrival it damages the target, hides, marks itself used and asks the
 * static explosion listener for an explosion at the target.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.tools.Calc;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Missile extends Sprite {
	
	private static final Image MISSILE_IMAGE = Resources.getMissileImage();

	public static Vector missiles = new Vector();
	private static Explosion.ExplosionListener explosionListener;
	private static final int FROST_RADIUS = 5 * 5 * 25;
	private static final int EXPLOSION_RADIUS = 5 * 5 * 25;
	private static final int FREEZE_DURATION = 4900;
	private int aimX;
	private int aimY;
	private int damage = 50;
	int speed = 10;
	private int distance;
	private int dx;
	private int dy;
	private Unit enemy;
	private int moveX;
	private int moveY;
	private int myX;
	private int myY;
	private boolean used = false;
	private int type;

	public static Missile createMissile(DamageDealer shooter) {
		// A new missile is built for every shot, and the constructor also adds it to the static
		// missiles list.
		Missile missile = new Missile(shooter, MISSILE_IMAGE);
		initMissile(missile, shooter);
		return missile;
	}

	private static void initMissile(Missile missile, DamageDealer shooter) {
		missile.used = false;
		missile.type = shooter.getType();
		missile.setRefPixelPosition(shooter.getRefPixelX(), shooter.getRefPixelY());
		// The shooter must have a non-null enemy, since its position is read right after this.
		missile.enemy = shooter.getEnemy();
		missile.aimX = missile.enemy.getRefPixelX();
		missile.aimY = missile.enemy.getRefPixelY();
		missile.damage = shooter.getDamage();
		// Initial facing points from the shooter toward the target, using one of 16 frames.
		missile.setFrame(Calc.vectorToSpriteNumber(missile.enemy
				.getRefPixelX()
				- missile.getRefPixelX(), missile.enemy.getRefPixelY()
				- missile.getRefPixelY()));
	}

	protected Missile(DamageDealer shooter, Image image) {
		// The image stacks 16 facing frames vertically; the reference pixel assumes square frames.
		super(image,image.getWidth(),image.getHeight()/16);
		defineReferencePixel(image.getWidth() / 2, image.getWidth() / 2);
		missiles.addElement(this);
	}

	public void explode() {
		enemy.damage(damage);
		setVisible(false);
		used = true;
		// setExplosionListener must have been called before the first hit.
		explosionListener.explodeAt(enemy);
	}

	public int getDamage() {
		return damage;
	}

	public void go() {
		aimX = enemy.getRefPixelX();
		aimY = enemy.getRefPixelY();
		myX = getRefPixelX();
		myY = getRefPixelY();
		dx = aimX - myX;
		dy = aimY - myY;
		distance = (int) Math.sqrt(dx * dx + dy * dy);

		// A missile within one step hits. Otherwise distance exceeds speed, so the division below
		// never divides by zero.
		if (distance <= speed) {
			explode();
		} else {
			// Scales the direction to length speed: dx 30 and dy 40 give distance 50 and a move of
			// 6, 8. Integer division truncates toward zero.
			moveX = speed * dx / distance;
			moveY = speed * dy / distance;
			move(moveX, moveY);
			setFrame(Calc.vectorToSpriteNumber(dx, dy));
		}
	}

	public boolean isUsed() {
		return used;
	}

	public static void setExplosionListener(Explosion.ExplosionListener explosionListener) {
		Missile.explosionListener = explosionListener;
	}
}
