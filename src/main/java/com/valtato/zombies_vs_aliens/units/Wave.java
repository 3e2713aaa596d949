/*
 * Holds one level's wave settings, read from an int array in this order: wave count, initial
 * reward, count range, speed range and spawn interval range.
 */
package com.valtato.zombies_vs_aliens.units;

public class Wave {
	public final int minCount;
	public final int minSpeed;
	public final int maxSpeed;
	public final int minInterval;
	public final int maxInterval;
	public final int numberOfWaves;
	public final int maxCount;
	public final int initialReward;
	
	public Wave(final int[] data) {
		numberOfWaves = data[0];
		initialReward = data[1];
		minCount = data[2];
		maxCount = data[3];
		minSpeed = data[4];
		maxSpeed = data[5];
		minInterval = data[6];
		maxInterval = data[7];
	}

}
