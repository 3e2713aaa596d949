/*
 * Stores per-level progress in a device record store, where level n lives in record n as two
 * bytes: byte 0 is the passed flag and byte 1 the score. Every method opens the store (creating it
 * if absent), reads or writes, and closes it again, so no store stays open between calls. Writes
 * extend the store only one level at a time, and exceptions are caught and logged rather than
 * passed to callers.
 */
package com.valtato.zombies_vs_aliens.tools;

import com.valtato.zombies_vs_aliens.Main;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameSaver implements GameSaverInterface {
	private static GameSaver instance;
	RecordStore recordStore;
	/**
	 * Record store name used by every method; changing it points all saves at a different store.
	 */
	String name = "Achievements";

	public boolean getLevelPassed(int levelNumber) {
		// Level 0 has no record, since record ids start at 1, and always counts as passed.
		if (levelNumber == 0)
			return true;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, true);

			// Fewer records than the level number means that level was never written: with 2
			// records, level 3 gives false.
			if (recordStore.getNumRecords() < levelNumber) {
				recordStore.closeRecordStore();
 				return false;
			}

			byte[] d = recordStore.getRecord(levelNumber);
			recordStore.closeRecordStore();
			return d[0] != 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setLevelPassed(int levelNumber, boolean isPassed) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, true);
			try {
				// An existing record is overwritten in place; clearing the pass also resets the
				// score byte.
				if (recordStore.getNumRecords() >= levelNumber) {
					Main.logln("recordStore.getNumRecords() >= levelNumber");
					Main.logln("exactly " + levelNumber);

					byte[] d = recordStore.getRecord(levelNumber);

					if (isPassed) {
						d[0] = 1;
					} else {
						d[0] = 0;
						d[1] = 0;
					}
					recordStore.setRecord(levelNumber, d, 0, 2);
				} else if (recordStore.getNumRecords() == levelNumber - 1) {
					Main.logln("recordStore.getNumRecords() == levelNumber - 1");
					Main.logln("exactly " + levelNumber);

					byte[] d = new byte[2];
					d[0] = 1;
					d[1] = 0;

					recordStore.addRecord(d, 0, 2);
				} else
					throw new IllegalArgumentException("RSGS.setLevelScore trying to add a level when previous was not passed");
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			Main.logln("RSGS.setLevelScore error: ");
			e.printStackTrace();
		}

	}

	public int getLevelScore(int levelNumber) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, true);
			try {
				if ((recordStore.getNumRecords() < levelNumber))
					return 0;

				byte[] d = recordStore.getRecord(levelNumber);

				// Stored scores from 0 to 3 are returned unchanged; any other byte value, negative
				// included, is reported as 3.
				if (0 <= d[1] && (d[1]) <= 3)
					return d[1];

				return 3;
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			Main.logln("RSGS.getLevelPassed error: levelNumber = " + levelNumber);
			e.printStackTrace();
		}
		return 0;
	}

	public void setLevelScore(int levelNumber, int levelScore) {
		Main.logln("RSGS.setLevelScore ");
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, true);
			try {
				if (recordStore.getNumRecords() >= levelNumber) {
					Main.logln(recordStore.getNumRecords() + "recordStore.getNumRecords() >= levelNumber = " + levelNumber);

					byte[] d = recordStore.getRecord(levelNumber);

					d[0] = 1;
					// The stored score only rises: saving 1 over a stored 2 keeps 2.
					d[1] = (byte) Math.max(d[1], levelScore);

					recordStore.setRecord(levelNumber, d, 0, 2);

				} else if (recordStore.getNumRecords() == levelNumber - 1) {
					System.out.println(recordStore.getNumRecords() + " = recordStore.getNumRecords() == levelNumber - 1 = " + levelNumber);

					byte[] d = new byte[2];
					d[0] = 1;
					d[1] = (byte) levelScore;

					recordStore.addRecord(d, 0, 2);
				} else
					throw new IllegalArgumentException("RSGS.setLevelScore trying to add a level when previous was not passed");
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (Exception e) {
			Main.logln("RSGS.setLevelScore error: ");
			e.printStackTrace();
		}
	}

	public void showFullData() {

		Main.logln("GameSaver.showFullData()");
		Main.indent++;
		try {
			RecordStore recordStore = RecordStore.openRecordStore(name, true);
			try {
				// Prints the bytes of all records back to back with no separators.
				for (int i = 1; i <= recordStore.getNumRecords(); i++) {

					byte[] b = recordStore.getRecord(i);
					for (int j = 0; j < b.length; j++) {
						System.out.print(b[j] + "");
					}
				}
			} finally {
				recordStore.closeRecordStore();
			}

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			Main.logln("try{} over");
		}
		Main.indent--;
	}

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static GameSaver getInstance() {
		if (instance == null) {
			instance = new GameSaver();

		}
		return instance;
	}

}
