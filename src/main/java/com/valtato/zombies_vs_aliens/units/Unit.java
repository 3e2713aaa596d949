/*
 * Models one combat unit as a 40×40 sprite that walks the level's waypoint path, picks the nearest
 * enemy it can hit and attacks it on a timer. createUnit builds the sprite, and the static
 * initUnit(Unit) then fills its stats from the tables, adds it to its side's shared list, points
 * it at the other side's list and base, and places it at its side's end of the path. Each tick
 * go() moves, re-targets and attacks in that order. Ranged attacks hand a Missile to the static
 * listener, while melee damages the target at once. expectedHp records damage already promised, so
 * units pass over targets that are already covered.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.game.LevelData;
import com.valtato.zombies_vs_aliens.tools.Calc;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Unit extends Sprite implements HasHp, DamageDealer {

	public final static int REWARD = 2;

	/**
	 * Read by initUnit(Unit) when a unit is set up, so both bases must be assigned before any unit
	 * is initialized; each unit keeps the reference it saw then.
	 */
	public static Base alienBase;
	public static Base zombieBase;
	
	/**
	 * Shared lists of live units per side. Each unit's enemies field refers to the other side's
	 * vector itself, so units added later are seen by earlier ones.
	 */
	public static Vector zombieSide = new Vector();
	public static Vector alienSide = new Vector();
	
	private static int cellsize;
	
	
	/**
	 * Zombie types run 1–5 and alien types 6–10, so (type - 1) % 5 maps both sides onto the same
	 * table column 0–4. For example, ALIEN_TANK_1 = 8 gives 7 % 5 = 2, the same column as
	 * ZOMBIE_TANK_1.
	 */
	public final static int ZOMBIE_TROOPER_1 = 1;
	public final static int ZOMBIE_TROOPER_2 = 2;
	public final static int ZOMBIE_TANK_1 = 3;
	public final static int ZOMBIE_TANK_2 = 4;
	public final static int ZOMBIE_AIRCRAFT = 5;
	
	public final static int ALIEN_TROOPER_1 = 6;
	public final static int ALIEN_TROOPER_2 = 7;
	public final static int ALIEN_TANK_1 = 8;
	public final static int ALIEN_TANK_2 = 9;
	public final static int ALIEN_AIRCRAFT = 10;
	
	
	/**
	 * Stat tables indexed by that column: trooper 1, trooper 2, tank 1, tank 2, aircraft.
	 */
	public final static int[] HIT_POINTS = {
		                                     30,  40,  20,   40,  20};
	public final static int[] SPEED =      { 2,   2,   4,    4,   5};

	public final static int[] DAMAGE = {
		                                     10,  10,  10,   15,  20};
	/**
	 * Range in reference-pixel units; initUnit squares it so it can be compared with
	 * Calc.getDistanceSq without a square root.
	 */
	private final static int[] SHOT_DISTANCE = {
		                                     15,  15,  40,   55,  80};
	/**
	 * Milliseconds between shots, compared against System.currentTimeMillis differences in
	 * attack().
	 */
	private final static int[] SHOT_INTERVAL = {
		                                     250, 250, 1000, 400, 400};
	
	
	public final static int[] SEQUENCE_UP = new int[] {2, 2, 2, 3, 3, 3};
	public final static int[] SEQUENCE_LEFT = new int[] {0, 0, 0, 1, 1, 1};
	public final static int[] SEQUENCE_DOWN = new int[] {4, 4, 4, 5, 5, 5};
	public final static int[] SEQUENCE_RIGHT = new int[] {6, 6, 6, 7, 7, 7};
	
	public final static int[] SEQUENCE_UP_4 = new int[] {1, 1};
	public final static int[] SEQUENCE_LEFT_4 = new int[] {0, 0};
	public final static int[] SEQUENCE_DOWN_4 = new int[] {2, 2};
	public final static int[] SEQUENCE_RIGHT_4 = new int[] {3, 3};
	
	private final static int DAMAGE_TO_BASE = 10;


	/**
	 * Negative codes keep attack types and movement types apart from each other and from the unit
	 * type numbers.
	 */
	private final static int ATTACK_RANGED = -1;
	private final static int ATTACK_MELEE = -2;
	
	private final static int MOVEMENT_AIR = -11;
	private final static int MOVEMENT_LAND = -12;
	
	/**
	 * Two-frame animation sequences, one row per sprite direction number.
	 */
	public static int[][] sequences = {
		{0,  0,  0,  0, 16, 16, 16, 16},
		{1,  1,  1,  1, 17, 17, 17, 17},
		{2,  2,  2,  2, 18, 18, 18, 18},
		{3,  3,  3,  3, 19, 19, 19, 19},
		{4,  4,  4,  4, 20, 20, 20, 20},
		{5,  5,  5,  5, 21, 21, 21, 21},
		{6,  6,  6,  6, 22, 22, 22, 22},
		{7,  7,  7,  7, 23, 23, 23, 23},
		{8,  8,  8,  8, 24, 24, 24, 24},
		{9,  9,  9,  9, 25, 25, 25, 25},
		{10, 10, 10, 10,26, 26, 26, 26},
		{11, 11, 11, 11,27, 27, 27, 27},
		{12, 12, 12, 12,28, 28, 28, 28},
		{13, 13, 13, 13,29, 29, 29, 29},
		{14, 14, 14, 14,30, 30, 30, 30},
		{15, 15, 15, 15,31, 31, 31, 31},
	};
	
	
	/**
	 * Index of the waypoint the unit will aim at next; it steps by waypointIncrement each time a
	 * waypoint is reached.
	 */
	private int currentWaypointIndex;
	
	private static Resources res;
	private static ShooterListener listener;


	public static void setShooterListener(final ShooterListener listener) {
		Unit.listener = listener;
	}

	/**
	 * +1 for zombies walking the path forward, -1 for aliens walking it backward.
	 */
	private int waypointIncrement;
	private int speed = 2;
	/**
	 * hp is the real health; expectedHp is hp minus all damage promised by attacks already
	 * launched at this unit.
	 */
	private int hp, expectedHp, maxHp;
	private boolean dead = false;
	/**
	 * Scratch values for goByCurve, kept as fields and rewritten on every call.
	 */
	private int myX;
	private int myY;
	private int dx;
	private int dy;
	private int distance;
	private int moveX;
	private int moveY;
	private int damage;
	private int type;
	private int numberOfFrames;
	private Vector enemies;
	private Base enemyBase;
	/**
	 * Squared range, used both to keep the current target and to pick a new one.
	 */
	private int actualShotDistanceSq;
	private Unit enemy;
	private int fromX;
	private int fromY;
	/**
	 * Moment of the last shot timer update.
	 */
	long lastShotTime;
	private int myShotInterval;
	/**
	 * Time accumulated since the last shot. This variable is used to determine
	 * when it's time to shoot again.
	 */
	long shotTimePassed = 0;

	private int aimX;
	private int aimY;

	public static void setRes(final Resources res) {
		Unit.res = res;
	}

	/**
	 * The reference pixel is the centre of the 40×40 frame, so positions and waypoints refer to
	 * the unit's centre. frameSequenceFullLength stores the default sequence length, which is the
	 * frame count of the image; 32 frames means a two-frame animation for each of 16 directions.
	 */
	private Unit(final Image image) {
		super(image, 40, 40);
		defineReferencePixel(20, 20);
		currentWaypointIndex = 0;
		frameSequenceFullLength = getFrameSequenceLength();
	}
	
	/**
	 * Finds the closest hittable enemy within the given squared distance
	 */
	private Unit getClosestEnemy(final int maxDistanceSquared) {
        Unit closestEnemy = null;
		// Starting at the limit means only enemies strictly nearer than the range are picked, and
		// null comes back if there are none. refreshEnemy keeps a target at exactly the range, but
		// this method won't newly choose one there.
		int lastDistance = maxDistanceSquared;
		fromX = getRefPixelX();
		fromY = getRefPixelY();
		for (int i = 0; i < enemies.size(); i++) {
			final Unit enemy = (Unit) enemies.elementAt(i);
			// An expectedHp at or below zero means the damage already promised by missiles in
			// flight will kill it, so it is skipped to avoid wasting shots.
			if (enemy.isDead() || enemy.getExpectedHp() <= 0 || !enemy.isVisible()) {
				continue;
			}
			if (!iCanHitThisUnit(enemy)) {
				continue;
			}
			final int d = Calc.getDistanceSq(fromX, fromY,
					enemy.getRefPixelX(), enemy.getRefPixelY());
			if (d < lastDistance) {
				lastDistance = d;
				closestEnemy = enemy;
			}
		}
		return closestEnemy;
	}

	/**
	 * hp may go below zero; die() only sets the flag, and repeated calls change nothing.
	 */
	public void damage(final int damage) {
		hp -= damage;
		if (hp <= 0) {
			die();
		}
	}

	private void die() {
		if (!dead) {
			dead = true;
		}
	}

	/**
	 * Runs when the unit has no waypoint left: it hurts the enemy base and marks itself dead with
	 * zero hp, bypassing die().
	 */
	public void explodeOnBase() {
		enemyBase.damage(DAMAGE_TO_BASE);
		dead = true;
		hp = 0;
	}

	public int getExpectedHp() {
		return expectedHp;
	}

	public int getHp() {
		return hp;
	}

	public int getMaxHp() {
		return maxHp;
	}
	
	public int getSpeed() {
		return speed;
	}

	private void goByCurve() {
		myX = getRefPixelX();
		myY = getRefPixelY();
		dx = aimX - myX;
		dy = aimY - myY;
		// The +1 guards against division by zero once the unit sits on its aim, and makes each
		// step slightly shorter than speed. Example: dx=30, dy=40 gives sqrt 50, distance 51, so
		// at speed 2 the move is 60/51=1 and 80/51=1, since integer division truncates.
		distance = (int) Math.sqrt(dx * dx + dy * dy) + 1;
		if (distance >= speed) {
			moveX = ((speed * dx) / distance);
			moveY = ((speed * dy) / distance);
			move(moveX, moveY);
		} else {
			setAim(LevelData.getWaypointAtIndex(currentWaypointIndex));
			currentWaypointIndex += waypointIncrement;
		}
	}

	public void go() {
		// Re-targeting after the move makes the range check use the new position.
		goByCurve();
		refreshEnemy();
		attack();
		// Only 32-frame sprites and the alien aircraft step through their animation; other sprites
		// keep the single direction frame that setAim chose.
		if (frameSequenceFullLength == 32 || getType() == ALIEN_AIRCRAFT) {
			nextFrame();
		}
	}

	/**
	 * If the time accumulated since the last shot reaches the shot interval,
	 * attack the current enemy
	 */
	private void attack() {
		// Shot timeout handling
		shotTimePassed += System.currentTimeMillis() - lastShotTime;
		lastShotTime = System.currentTimeMillis();
		// If it's time to shoot and there is an enemy to shoot at,
		// attack it
		if (shotTimePassed < myShotInterval || enemy == null) {
			return;
		}
		// The sound is chosen by unit type and plays before the attack is carried out.
		AudioManager.getInstance().playSample(Resources.getAttackSample(getType()));
		shotTimePassed = 0;
		switch (attackType) {
		case ATTACK_MELEE:
			attackMelee();
			break;
		case ATTACK_RANGED:
			attackRng();
			break;
		}
		
	}

	private void attackRng() {
		final Missile m = Missile.createMissile(this);
		Main.logln("Enemy hp is " + enemy.getHp() + ", expectedHp is " + enemy.getExpectedHp());
		// Promising the missile's damage now lowers the target's expectedHp before impact, so
		// other shooters stop choosing it once its hp is covered.
		enemy.promiseDamage(m.getDamage());
		// setShooterListener must have been called before any ranged unit fires.
		listener.insertMissile(m);
	}

	private void attackMelee() {
		// Promise and damage together keep expectedHp in step with hp for melee hits.
		enemy.promiseDamage(damage);
		enemy.damage(damage);
	}

	/**
	 * Picks a new enemy if the current one can't be attacked anymore
	 */
	private void refreshEnemy() {
		// The current target is kept unless it is gone, unhittable, dead, hidden, already doomed
		// by promised damage, or beyond range; otherwise the nearest valid enemy replaces it,
		// possibly null.
		if (enemy == null
				|| !iCanHitThisUnit(enemy)
				|| enemy.isDead() 
				|| !enemy.isVisible() 
				|| enemy.getExpectedHp() <= 0
				|| Calc.getDistanceSq(getRefPixelX(), getRefPixelY(),
				enemy.getRefPixelX(), enemy.getRefPixelY()) > actualShotDistanceSq) {
			enemy = getClosestEnemy(actualShotDistanceSq);
		}
	}
	
	void initUnit(final int hp, final int speed) {
		Main.logln("Enemy.initEnemy(hp, speed)");
		Main.indent++;
		this.maxHp = hp;
		this.hp = hp;
		expectedHp = hp;
		// Maps a speed level to pixels per tick: for example, level 4 gives 3 and level 9 gives
		// 10. Any value outside 1–9 leaves the current speed unchanged (2 by default).
		switch (speed) {
		case 1:
			this.speed = 1;
			break;
		case 2:
			this.speed = 2;
			break;
		case 3:
			this.speed = 3;
			break;
		case 4:
			this.speed = 3;
			break;
		case 5:
			this.speed = 5;
			break;
		case 6:
			this.speed = 5;
			break;
		case 7:
			this.speed = 6;
			break;
		case 8:
			this.speed = 6;
			break;
		case 9:
			this.speed = 10;
			break;
		default:
			break;
		}
		Main.indent--;
	}

	public boolean isDead() {
		return dead;
	}

	public void promiseDamage(final int promisedDamage) {
		expectedHp -= promisedDamage;
	}

	/**
	 * A null waypoint means the end of the path: the unit explodes on the base and keeps its
	 * previous aim, which is then used for the facing.
	 */
	public void setAim(final int[] nextWaypoint) {
		if (nextWaypoint != null) {
			aimX = nextWaypoint[0];
			aimY = nextWaypoint[1];
		} else {
			explodeOnBase();
		}
		Main.logln("This unit's frameSequenceFullLength == " + frameSequenceFullLength);
		// The facing is taken from the vector between the current centre and the aim; 32-frame
		// sprites get that direction's animation row, and others get a single frame with that
		// number.
		final int spriteNumber = Calc.vectorToSpriteNumber(
				aimX - getRefPixelX(), aimY - getRefPixelY());
		if (frameSequenceFullLength == 32) {
			Main.logln("setFrameSequence " + spriteNumber);
			setFrameSequence(sequences[spriteNumber]);
		} else {
			Main.logln("setFrame " + spriteNumber);
			setFrame(spriteNumber);
		}
		
	}

	private int attackType;

	private int movementType;

	private int frameSequenceFullLength;

	
	public static Unit createUnit(final int type) {
		// Only the image and the type-derived attack and movement kinds are set here; stats, side
		// and position come from initUnit(Unit).
		final Image unitImage = Resources.getUnitImage(type);
		final Unit unit = new Unit(unitImage);
		unit.setType(type);
		return unit;
	}

	public static int typeToAttackType(final int type) {
		return (type == ZOMBIE_TROOPER_1
				|| type == ZOMBIE_TROOPER_2
				|| type == ALIEN_TROOPER_1
				|| type == ALIEN_TROOPER_2) ? ATTACK_MELEE : ATTACK_RANGED;
	}
	
	public static int typeToMovementType(final int type) {
		return (type == ZOMBIE_AIRCRAFT
				|| type == ALIEN_AIRCRAFT) ? MOVEMENT_AIR : MOVEMENT_LAND; 
	}

	public void setSpeed(final int speed) {
		this.speed = speed;
	}

	public Unit getEnemy() {
		return enemy;
	}

	public int getDamage() {
		return damage;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * An unset type leaves attackType at 0, which iCanHitThisUnit rejects with
	 * IllegalArgumentException.
	 */
	public void setType(final int type) {
		this.type = type;
		movementType = typeToMovementType(type);
		attackType = typeToAttackType(type);
	}

	private boolean iCanHitThisUnit(final Unit unit) {
		if (unit == null) {
			return false;
		}
		// Ranged units can hit anything, but melee units can hit only land units, so troopers
		// never target aircraft.
		switch (attackType) {
			case ATTACK_RANGED:
				return true;
			case ATTACK_MELEE:
				return unit.movementType == MOVEMENT_LAND;
			default:
				throw new IllegalArgumentException(
						"unit has wrong attack type: " + attackType);
		}
	}
	

	
	public static void initUnit(final Unit unit) {
		final int type = unit.getType();
		final int generalType = (type - 1) % 5;
		unit.damage = DAMAGE[generalType];
		unit.actualShotDistanceSq = SHOT_DISTANCE[generalType] * SHOT_DISTANCE[generalType];
		unit.myShotInterval = SHOT_INTERVAL[generalType];
		// Backdating by one interval lets the first attack() call add at least a full interval, so
		// a new unit can fire at once.
		unit.lastShotTime = System.currentTimeMillis() - unit.myShotInterval;
		int hp = HIT_POINTS[generalType];
		unit.hp = hp;
		unit.expectedHp = hp;
		unit.maxHp = hp;
		unit.speed = SPEED[generalType];
		// Types below 6 are zombies.
		if (type < ALIEN_TROOPER_1) {
			Main.logln("Type " + type + ", zombie side");
			unit.currentWaypointIndex = 0;
			unit.waypointIncrement = 1;
			zombieSide.addElement(unit);
			unit.enemies = alienSide;
			unit.enemyBase = alienBase;
		} else {
			Main.logln("Type " + type + ", alien side");
			// Aliens start at the last waypoint and count down toward index 0.
			unit.currentWaypointIndex = LevelData.getWaypointsLength() - 1;
			unit.waypointIncrement = -1;
			alienSide.addElement(unit);
			unit.enemies = zombieSide;
			unit.enemyBase = zombieBase;
		}
		final int[] nextWaypoint = LevelData.getWaypointAtIndex(unit.currentWaypointIndex);
		// The unit starts on its first waypoint and aims at that same point. goByCurve then finds
		// it within one step and moves the aim along the path.
		unit.setRefPixelPosition(nextWaypoint[0], nextWaypoint[1]);
		unit.setAim(nextWaypoint);
	}

}
