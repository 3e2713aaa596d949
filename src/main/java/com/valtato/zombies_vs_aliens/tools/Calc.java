package com.valtato.zombies_vs_aliens.tools;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

public abstract class Calc {

	public static int UP = 0;
	public static int UP_UP_RIGHT = 1;
	public static int UP_RIGHT = 2;
	public static int UP_RIGHT_RIGHT = 3;
	public static int RIGHT = 4;
	public static int DOWN_RIGHT_RIGHT = 5;
	public static int DOWN_RIGHT = 6;
	public static int DOWN_DOWN_RIGHT = 7;
	public static int DOWN = 8;

	public static int DOWN_DOWN_LEFT = 9;
	public static int DOWN_LEFT = 10;
	public static int DOWN_LEFT_LEFT = 11;
	public static int LEFT = 12;
	public static int UP_LEFT_LEFT = 13;
	public static int UP_LEFT = 14;
	public static int UP_UP_LEFT = 15;
	
	/**
	 * Upper bounds, ascending, of tan(angle) * 1024 at odd multiples of pi/16 (tan(pi/16) * 1024
	 * is about 203); the first bound greater than y/x * 1024 picks the direction, as printed by
	 * calculateTangentsForSectors.
	 */
	private static int[][] tangentX1024ToSpriteNumber = {
			{ -5147, UP}, 
			{ -1532, UP_UP_RIGHT}, 
			{ -684, UP_RIGHT}, 
			{ -203, UP_RIGHT_RIGHT},
			{ 203, RIGHT}, 
			{ 684, DOWN_RIGHT_RIGHT}, 
			{ 1532, DOWN_RIGHT}, 
			{ 5147, DOWN_DOWN_RIGHT}
	};

	/**
	 * Maps a vector to one of 16 directions where y grows downward: (1, 0) gives RIGHT, (0, 1)
	 * gives DOWN, (-1, 0) gives 4 + 8 = LEFT.
	 */
	public static int vectorToSpriteNumber(int x, int y) {
		double tangentX1024 = (double)y / (double)x * 1024.0f;
		// x == 0 with y != 0 divides to an infinity; x == 0 and y == 0 gives NaN, which fails
		// every comparison and returns UP.
		if (tangentX1024 == Double.NEGATIVE_INFINITY)
			return UP;
		if (tangentX1024 == Double.POSITIVE_INFINITY)
			return DOWN;

		// A ratio at or above 5147 matches no row: it is steeper than DOWN_DOWN_RIGHT, so it is
		// DOWN. NaN fails that comparison too and keeps UP.
		int spriteNumber = tangentX1024 >= 5147 ? DOWN : UP;
		for (int i = 0; i < 8; i++) {
			if (tangentX1024 < tangentX1024ToSpriteNumber[i][0]) {
				spriteNumber = tangentX1024ToSpriteNumber[i][1];
				break;
			}
		}

		// For negative x the tangent has the opposite sign, so adding 8 turns each right-side
		// sector into the opposite left-side one; DOWN turns round to UP.
		if ( x < 0)
			spriteNumber = (spriteNumber + 8) % 16;
		
		return spriteNumber;
	}

	/**
	 * Prints table rows for the sector bounds at pi/16, 3pi/16, ... 15pi/16; the value at pi/2 is
	 * huge, not a real bound.
	 */
	public static void calculateTangentsForSectors() {
		double angle = Math.PI / 16;
		double range = Math.PI / 8;

		for (int i = 1; i <= 8; i++) {
			int tg = (int) (Math.tan(angle) * 1024.0f);
			System.out.print("{ " + tg + ", " + (i - 1) + " } , ");
			System.out.println();
			angle += range;
		}
	}

	/**
	 * Prints a Java array literal "sequences" with one row per direction:
	 * the direction frame i repeated turnsInOneState times, followed by
	 * frame i + 16 repeated turnsInOneState times.
	 */
	public static void generateAnimationSequences(int turnsInOneState) {
		String opener = "{";
		String comma = ", ";
		String closer = " }";
		String arrayNameOpener = "public static int[][] sequences = {\n";
		String totalCloser = "};";

		System.out.println(arrayNameOpener);
		for (int i = 0; i < 16; i++) {
			System.out.print("\t" + opener);
			int t;
			for (t = 0; t < turnsInOneState; t++)
				System.out.print(i + comma);
			for (t = 0; t < turnsInOneState - 1; t++)
				System.out.print((i + 16) + comma);
			System.out.print((i + 16) + closer);
			System.out.println(i == 15 ? "" : comma);
		}
		System.out.println(totalCloser);
	}

	/**
	 * Step for turning an index into a value; maxCount must not be 1, and integer division floors
	 * the step, e.g. (0, 10, 4) gives 3.
	 */
	public static int interpolatePrecalc(int minValue, int maxValue, int maxCount) {
		return (maxValue - minValue) / (maxCount - 1);
	}

	/**
	 * With precalc from interpolatePrecalc, current 3 of 4 gives minValue + 9 and does not reach
	 * 10.
	 */
	public static int interpolate(int minValue, int current, int precalc) {
		return minValue + current * precalc;
	}

	/**
	 * Returns the sprite whose reference pixel is nearest to (x, y) and strictly closer than
	 * sqrt(radiusSquared), or null; on ties the first in the vector wins.
	 */
	public static Sprite getClosestSprite(Vector inVector, int x, int y, int radiusSquared) {
		int lastDistance = radiusSquared;
		Sprite lastSprite = null, thisSprite;
		for (int i = 0; i < inVector.size(); i++) {
			thisSprite = (Sprite) inVector.elementAt(i);
			int distanceSq = getDistanceSq(x, y, thisSprite.getRefPixelX(), thisSprite.getRefPixelY());
			if (distanceSq < lastDistance) {
				lastDistance = distanceSq;
				lastSprite = thisSprite;
			}

		}
		return lastSprite;
	}

	/**
	 * Squared distance with no square root; it overflows int once the gap goes past about 46340
	 * pixels.
	 */
	public static int getDistanceSq(int fromX, int fromY, int toX, int toY) {
		return (fromX - toX) * (fromX - toX) + (fromY - toY) * (fromY - toY);
	}

}
