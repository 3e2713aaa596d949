/*
 * Schedules every unit of a level's waves on a java.util.Timer, interpolating each wave's unit
 * count, speed and spawn interval between the minimum and maximum in a Wave. setWave must come
 * first; startSpawn then queues one task per unit plus one end-of-wave task per wave, all with
 * cumulative delays. Spawn tasks count units per wave in wavesData, and end tasks advance
 * wavesCount, so after stopSpawn a new startSpawn resumes where spawning stopped. wipeSpawn
 * cancels the timer and clears the wave and counters.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.tools.Calc;

import java.util.Timer;
import java.util.TimerTask;

public class UnitSpawner {
	
	/**
	 * Called from the Timer's background thread, not the caller of startSpawn.
	 */
	public interface ESListener {
		void insertUnit(Unit recentEnemy, int behaviour);
		void waveIsOver(int waveNumber);
	}
	
	/**
	 * How much enemies are inserted to the map
	 */
	private int spawnedCount = 0;

	private Timer spawner;

	private Wave wave;

	private ESListener listener;

	private int wavesCount = 0;

	private int enemiesTotalCount = 0;

	/**
	 * Units already spawned per wave; startSpawn begins each wave's inner loop from this count.
	 */
	private int[] wavesData;

	public UnitSpawner(final ESListener listener) {
		this.listener = listener;
	}

	public void setWave(final Wave w) {
		wave = w;
		spawnedCount = 0;
		wavesCount = 0;
		enemiesTotalCount = 0;
		wavesData = new int[w.numberOfWaves];
		for (int i = 0; i < wavesData.length; i++) {
			wavesData[i] = 0;
		}
	}


	public void startSpawn() {
		Main.logln("EnemySpawner.startSpawn()");
		Main.indent++;
		spawner = new Timer();
		if (wave == null) {
			throw new IllegalArgumentException("wave is not defined");
		}
		// Shifting left by 8 gives fixed-point values with 8 fractional bits, so interpolating
		// between small integers keeps fractions; >> 8 turns the results back into integers. For
		// example, a count of 3 becomes 768.
		final int minSpeed = wave.minSpeed << 8;
		final int maxSpeed = wave.maxSpeed << 8;
		// Delays add up across all units and waves, so each wave follows the previous one.
		int bigInterval = 0;
		final int minInterval = wave.minInterval;
		final int maxInterval = wave.maxInterval;
		final int minCount = wave.minCount << 8;
		final int maxCount = wave.maxCount << 8;
		final int numberOfWaves = wave.numberOfWaves;
		final int precalcNumberOfEnemies = Calc.interpolatePrecalc(minCount,
				maxCount, numberOfWaves);
		final int precalcSpeed = Calc.interpolatePrecalc(minSpeed, maxSpeed,
				numberOfWaves);
		final int precalcInterval = Calc.interpolatePrecalc(minInterval,
				maxInterval, numberOfWaves);
		// A restart after stopSpawn finds every wave counted already by the first start.
		final boolean totalCounted = enemiesTotalCount > 0;
		 
		// Starting at wavesCount skips waves whose end task has already run.
		for (int currentWave = wavesCount;
				currentWave < numberOfWaves; currentWave++) {
			final int thisWaveNumber = currentWave;
			final int speedOfEnemiesInThisWave = (Calc.interpolate(minSpeed,
					currentWave, precalcSpeed)) >> 8;
			final int
				numberOfEnemiesInThisWave = (Calc
					.interpolate(minCount, currentWave, precalcNumberOfEnemies))
					>> 8;
			if (!totalCounted) {
				enemiesTotalCount += numberOfEnemiesInThisWave;
			}
			final int interval = Calc.interpolate(minInterval, currentWave,
					precalcInterval);
			Main.logln("Scheduling spawn of wave number " + currentWave
					+ " of " + numberOfWaves + "total.");
			Main.logln("It has " + numberOfEnemiesInThisWave
					+ "enemies, which move at speed " + speedOfEnemiesInThisWave
					+ " and spawn at rate " + interval + " ms");
			
			
			for (int currentSpawn = wavesData[currentWave]; 
					currentSpawn < numberOfEnemiesInThisWave; currentSpawn++) {
				bigInterval = bigInterval + interval;
				final int thisUnitNumber = currentSpawn;
				spawner.schedule(new TimerTask() {
					public void run() {
						wavesData[thisWaveNumber]++;
						System.out.println("wave " + thisWaveNumber + " - balloon " + thisUnitNumber);
						// The unit type cycles with the wave number: wave 0 gives type 1 and wave
						// 8 gives type 1 again. Every such unit gets hp 10.
						spawnUnit(thisWaveNumber % 8 + 1, 
								10, speedOfEnemiesInThisWave);
					}
				}, bigInterval);
			}
			// Scheduled a millisecond after the wave's last spawn, since a Timer keeps no order
			// among tasks due at the same time; so it marks the end of the wave after that spawn.
			spawner.schedule(new TimerTask() {
				public void run() { 
					listener.waveIsOver(thisWaveNumber);
					wavesCount++;
				}
			}, bigInterval + 1);
			
		}
		Main.indent--;
	}

	public void stopSpawn() {
		Main.logln("EnemySpawner.stopSpawn()");
		if (spawner != null) {
			Main.logln("Actually stopping the spawner");
			// Cancelling keeps the counters, so a later startSpawn can resume.
			spawner.cancel();
			spawner = null;
		}
	}

	public void wipeSpawn() {
		Main.logln("EnemySpawner.wipeSpawn()");
		Main.indent++;
		if (spawner != null) {
			Main.logln("Actually stopping the spawner");
			spawner.cancel();
			spawner = null;
		}
		wave = null;
		enemiesTotalCount = 0;
		spawnedCount = 0;
		wavesCount = 0;
		Main.indent--;
	}

	private void spawnUnit(final int type, final int hp, final int speed) {
		final Unit u = Unit.createUnit(type);
		u.initUnit(hp, speed);
		listener.insertUnit(u, 0);
	}
	
	public int getBalloonsTotalCount() {
		return 100;
	}

	
	/**
	 * Inserting before Unit.initUnit means the listener receives the unit before its stats, side
	 * list and position are set.
	 */
	public void spawnUnit(final int type) {
		final Unit unit = Unit.createUnit(type);
		listener.insertUnit(unit, 0);
		Unit.initUnit(unit);
	}
}
