/*
 * Rotating towers that pick the nearest reachable zombie, turn toward it and fire homing missiles.
 * createTower reads range, shot interval and damage for types 1 to 8 from tables. Each go() keeps
 * or replaces the target, steps the facing, and fires once enough time has passed and the facing
 * matches. On firing, the target is promised the missile's damage, so towers skip targets whose
 * expected hp is already used up. The missile is then handed to the static shooter listener.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.tools.Calc;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Tower extends Sprite implements DamageDealer {

	private static final int[] DAMAGE = { 10, 10, 10, 10, 10, 10, 10, 10 };
	public static boolean didShootThisTurn=false;
	private static ShooterListener listener;

	private static Resources res;
	private static final int[] SHOT_DISTANCE = { 70, 70, 70, 70, 70, 70, 70, 70 };
	private static final int[] SHOT_INTERVAL = { 1600, 1400, 1200, 1000, 800, 600, 400, 200 };
	public static final int TOWER_1 = 1;
	public static final int TOWER_2 = 2;
	public static final int TOWER_3 = 3;
	public static final int TOWER_4 = 4;
	public static final int TOWER_5 = 5;
	public static final int TOWER_6 = 6;
	public static final int TOWER_7 = 7;
	public static final int TOWER_8 = 8;
	public static final int[] TOWER_COST = { 5, 10, 15, 20, 25, 30, 35, 40 };
	public static Vector towers = new Vector();
	

	public static Tower createTower(int type) {
		Tower tower = new Tower(Resources.getTowerImage(type));
		tower.type = type;
		// Types index the tables from 1, so type must be 1 to 8.
		tower.initTower(SHOT_DISTANCE[type-1], SHOT_INTERVAL[type-1], DAMAGE[type-1]);
		return tower;
	}

	public static void setRes(Resources res) {
		Tower.res = res;
	}

	public static void setShooterListener(ShooterListener listener) {
		Tower.listener = listener;
	}

	private Sprite body;
	private int bodyRotateCounter;

	private int damage;
	private Unit enemy;
	private int fromX;
	private int fromY;
	long lastShotTime;
	private int myShotInterval;

	private int myTurnsNeededToRotate;
	private boolean needNextFrame;
	private boolean needPrevFrame;
	long shotTimePassed = 0;
	private int actualShotDistanceSq;
	private int type;

	private Tower(Image bodyImage) {
		// The image stacks 16 facing frames vertically, and body is this same sprite.
		super(bodyImage,bodyImage.getWidth(),bodyImage.getHeight()/16);
		body = this;
		body.defineReferencePixel(bodyImage.getWidth() / 2, bodyImage
				.getWidth() / 2);
		towers.addElement(this);
	}

	private Unit getClosestEnemy(int maxDistanceSquared) {
		Unit closestEnemy = null;
		int lastDistance = maxDistanceSquared;
		fromX = getRefPixelX();
		fromY = getRefPixelY();
		for (int i = 0; i < Unit.zombieSide.size(); i++) {
			Unit enemy=((Unit) Unit.zombieSide.elementAt(i));
			// Skips dead and hidden enemies and those whose expected hp is already at or below zero
			// from missiles still in flight, so towers don't overkill.
			if(enemy.isDead() || enemy.getExpectedHp()<=0 || !enemy.isVisible()){
				continue;
			}
			int distanceSq = Calc.getDistanceSq(fromX, fromY, enemy.getRefPixelX(), enemy.getRefPixelY());			
			// The test is strict less-than, so an enemy exactly at maximum range is not picked. On
			// a tie the earlier enemy in zombieSide stays, and null is returned when none
			// qualifies.
			if (distanceSq < lastDistance) {
				lastDistance = distanceSq;
				closestEnemy = enemy;
			}
		}
		return closestEnemy;
	}

	private int getDesiredFrame() {
		return Calc.vectorToSpriteNumber(enemy.getRefPixelX() - getRefPixelX(),
				enemy.getRefPixelY() - getRefPixelY());
	}

	public Unit getEnemy() {
		return enemy;
	}

	public void go() {
		// Keeps the current target unless it is dead, hidden, already covered by promised damage
		// or beyond range. An enemy exactly at range is kept.
		if (enemy==null || enemy.isDead() || !enemy.isVisible() || enemy.getExpectedHp()<=0 || Calc.getDistanceSq(getRefPixelX(),
				getRefPixelY(), enemy.getRefPixelX(), enemy.getRefPixelY()) > actualShotDistanceSq) {

			enemy = getClosestEnemy(actualShotDistanceSq);

		}

		// With a rotate threshold of 1, two turn() calls give at most one frame step per go(). For
		// example, a counter of 0 becomes 1 on the first call, and the second call steps and
		// resets it.
		turn();

		turn();

		// Adds up wall-clock time across calls. It also grows while there is no target, so a tower
		// fires as soon as it is aimed at a new one.
		shotTimePassed += System.currentTimeMillis() - lastShotTime;
		lastShotTime = System.currentTimeMillis();
		if ( shotTimePassed >= myShotInterval && enemy!= null &&
				getDesiredFrame() == body.getFrame() ) {
			AudioManager.getInstance().playSample(Resources.getAttackSample(type));
			shotTimePassed = 0L;
			Missile shot=Missile.createMissile(this);
			// Promising the damage lowers the target's expected hp, which the targeting checks
			// read.
			enemy.promiseDamage(shot.getDamage());
			listener.insertMissile(shot);
		}
	}

	public void initTower(int shotDistance, int shotInterval, int damage) {
		this.actualShotDistanceSq = shotDistance * shotDistance;
		this.myShotInterval = shotInterval;
		this.myTurnsNeededToRotate = 1;
		this.damage = damage;
		// Backdates the last shot so the first go() already counts a full interval.
		lastShotTime = System.currentTimeMillis() - shotInterval;
	}

	public void makeAppendedTo(LayerManager groundLayer, LayerManager tanksLayer) {
		// Index 0 is the top of the layer manager's stack, so the tower draws above earlier
		// layers.
		tanksLayer.insert(body, 0);
	}

	// Picks the shorter rotation direction around the 16 frames; half a turn away, either is as
	// short.
	private void resetAiming() {
		// Example: current frame 2 and desired frame 13 differ by 11, more than 8. So the tower
		// steps back 2, 1, 0, 15, 14, 13, since prevFrame wraps.
		if (enemy != null) {
			int desiredFrame = getDesiredFrame();
			int currentFrame = body.getFrame();
			if (currentFrame < desiredFrame) {
				if (desiredFrame - currentFrame <= 8) {
					needNextFrame = true;
					needPrevFrame = false;
				} else if (desiredFrame - currentFrame > 8) {
					needPrevFrame = true;
					needNextFrame = false;
				}
			} else if (currentFrame > desiredFrame) {
				if (currentFrame - desiredFrame <= 8) {
					needPrevFrame = true;
					needNextFrame = false;
				} else if (currentFrame - desiredFrame > 8) {
					needNextFrame = true;
					needPrevFrame = false;
				}
			} else {
				needPrevFrame = false;
				needNextFrame = false;
			}
		} else {
			needPrevFrame = false;
			needNextFrame = false;
		}
	}

	public void setRefPixelPosition(int x, int y) {
		super.setRefPixelPosition(x, y);
	}

	private void turn() {
		resetAiming();
		if (bodyRotateCounter >= myTurnsNeededToRotate) {
			if (needNextFrame) {
				body.nextFrame();
				bodyRotateCounter = 0;

			} else if (needPrevFrame) {
				body.prevFrame();
				bodyRotateCounter = 0;

			}
		} else {
			bodyRotateCounter++;
		}
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
