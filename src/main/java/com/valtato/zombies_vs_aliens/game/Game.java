/*
 * Runs one battle between a zombie side and an alien side and reacts to its end. newGame loads the
 * level background, places the alien base at the last waypoint and the zombie base at the first,
 * and hands the level's wave to a UnitSpawner that adds units to the layers. Each frame, update
 * advances the units, missiles, explosions and HP bars, removes finished ones from their layers,
 * and ticks a spawn cooldown per unit type that it sends to the GUI. Units of the alien types
 * spawn on their own in single player, while button presses arrive through changeState. When a
 * base's listener reports it destroyed, a Timer task 1.5 seconds later switches the GUI and tells
 * the outer view listener. The expected call order is constructor, initResources, newGame, then
 * update and paint, with exitGame emptying everything before the next newGame.
 */
package com.valtato.zombies_vs_aliens.game;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.connection.GameInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.tools.GameSaver;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;
import com.valtato.zombies_vs_aliens.tools.LightManager;
import com.valtato.zombies_vs_aliens.tools.Shaker;
import com.valtato.zombies_vs_aliens.units.Base;
import com.valtato.zombies_vs_aliens.units.Explosion;
import com.valtato.zombies_vs_aliens.units.HpBar;
import com.valtato.zombies_vs_aliens.units.Missile;
import com.valtato.zombies_vs_aliens.units.ShooterListener;
import com.valtato.zombies_vs_aliens.units.Tower;
import com.valtato.zombies_vs_aliens.units.Unit;
import com.valtato.zombies_vs_aliens.units.UnitSpawner;
import com.valtato.zombies_vs_aliens.units.Wave;
import com.valtato.zombies_vs_aliens.views.GameGui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Registered as the shooter listener of Tower and Unit, and as the GUI's view listener, so it sits
 * between the units, the GUI and the screen that owns it.
 */
public class Game implements GameInterface, ShooterListener, ViewListener, Explosion.ExplosionListener {
	private static final boolean MAP_EDITOR_MODE = false;

	/**
	 * When true, update does not spawn alien types by itself, and destroying either base leads to
	 * doMultiplayerVictorySequence instead of the single-player win or loss.
	 */
	public static boolean multiplayer = false;

	/** Events sent to this class' ViewListener */
	public final static int EVENT_PAUSE_TOGGLE = 201;

	public final static int EVENT_PAUSE_OFF = 202;

	public final static int EVENT_GAME_REPLAY = 205;

	public final static int EVENT_GAME_NEXT_LEVEL = 206;

	public final static int EVENT_GAME_OVER = 251;

	public final static int EVENT_GAME_WON = 252;

	public final static int EVENT_GAME_CONTINUE = 207;

	/** States of battlefield */
	public final static int STATE_BATTLEFIELD_NONE = 1000;

	/** Triggered zombie type events */
	public final static int EVENT_ZOMBIE_1_PRESSED = 1001;

	public final static int EVENT_ZOMBIE_2_PRESSED = 1002;

	public final static int EVENT_ZOMBIE_3_PRESSED = 1003;

	public final static int EVENT_ZOMBIE_4_PRESSED = 1004;

	public final static int EVENT_ZOMBIE_5_PRESSED = 1005;

	/** Triggered alien type events */
	public final static int EVENT_ALIEN_1_PRESSED = 1006;

	public final static int EVENT_ALIEN_2_PRESSED = 1007;

	public final static int EVENT_ALIEN_3_PRESSED = 1008;

	public final static int EVENT_ALIEN_4_PRESSED = 1009;

	public final static int EVENT_ALIEN_5_PRESSED = 1010;

	private int currentBattlefieldState;

	/**
	 * One interval per slot, in the units Engine.getTimeDelta returns. Slots 0 to 4 are zombie
	 * types 1 to 5 and slots 5 to 9 are alien types 6 to 10, so slot 2 is ready once its cooldown
	 * reaches 3000.
	 */
	private final long[] SPAWN_INTERVAL = { 2000, 2500, 3000, 4000, 5000, 2000, 2500, 3000, 4000, 5000 };

	/**
	 * Time gathered since that type last spawned. newGame, changeState and the automatic alien
	 * spawn reset it to 0.
	 */
	private long[] spawnCooldown = new long[10];

	private boolean[] spawnEnabled = new boolean[10];

	/**
	 * Per-slot ready flags, 1 once the cooldown has reached its interval and 0 before. They are
	 * rebuilt each frame and passed to gameGui.refreshData.
	 */
	private int[] gameData = new int[10];

	public static int currentTilePicked;

	/**
	 * These aliases are captured once at class initialisation, so they refer to whichever Vector
	 * objects those static fields held then. Removing items through them changes the lists the
	 * unit classes share.
	 */
	private static Vector lightSide = Unit.zombieSide;

	private static Vector darkSide = Unit.alienSide;

	private static Vector missiles = Missile.missiles;

	private static Vector explosions = Explosion.explosionsActive;

	private static Vector hpBars = HpBar.hpbarsActive;

	/**
	 * Ground holds the background and HP bars, game holds units, and air holds bases, missiles and
	 * explosions. paint draws them in that order, so the air layer ends up on top.
	 */
	private LayerManager groundLayerManager, airLayerManager, gameLayerManager;

	GameGui gameGui;

	private Sprite background;

	/**
	 * The Base object carries the base's hit points and position and stays invisible.
	 * darkBaseSprite is what is drawn, and its image is swapped as the hit points fall.
	 */
	private Base darkBaseExplosion;

	private Sprite darkBaseSprite;

	private Base lightBaseExplosion;

	private Sprite lightBaseSprite;

	private Resources res;

	private Unit thisUnit;

	private Tower thistower;

	private Missile newmissile;

	ViewListener listener;

	long newtime, lasttime;

	private UnitSpawner unitSpawner;

	private Explosion explosion;

	private boolean gameJustWon = false, gameJustLost = false;

	private int enemiesTotal, enemiesDead, currentLevel, // currently running
															// level
			lifesNumber, // lifes remaining
			currentWaveNumber, // wave currently running
			wavesTotalNumber;

	private int money;

	/**
	 * Runs the delayed end-of-battle tasks on its own thread. A cancelled java.util.Timer cannot
	 * schedule again, so exitGame replaces it.
	 */
	private Timer sequencer = new Timer();

	/**
	 * The layer managers must exist before initResources and the spawner callbacks use them.
	 */
	public Game(ViewListener aViewListener) {
		Main.logln("TankDefence.TankDefence()");
		Main.indent++;
		Tower.setShooterListener(this);
		// Missile explosions are created here rather than in this class's empty explodeAt. Index 0
		// of a LayerManager is painted on top, so each explosion covers the rest of the air layer.
		Missile.setExplosionListener(new Explosion.ExplosionListener() {
			public void explodeAt(Sprite aWhere) {
				Explosion explosion = Explosion.createExplosion();
				explosion.positionAt(aWhere);
				airLayerManager.insert(explosion, 0);
			}
		});
		Unit.setShooterListener(this);
		listener = aViewListener;
		gameLayerManager = new LayerManager();
		airLayerManager = new LayerManager();
		groundLayerManager = new LayerManager();

		Main.indent--;
	}

	public byte[] saveGame() {
		Main.logln("TankDefence.getSnapshot()");
		Main.indent++;
		byte[] snapshot = { 1 };
		Main.indent--;
		return snapshot;
	}

	/**
	 * Must run after the constructor and before newGame, which needs res and unitSpawner.
	 */
	public void initResources(Resources aResources) {
		Main.logln("TankDefence.initResources( " + aResources + " )");
		Main.indent++;
		res = aResources;

		groundLayerManager.setViewWindow(0, 0, res.getDisplayWidth(), res.getDisplayHeight());
		Unit.setRes(res);
		Base.setRes(res);
		Tower.setRes(res);

		gameGui = new GameGui(this);
		gameGui.initResources(res);
		gameGui.showGameVersion();
		unitSpawner = new UnitSpawner(new UnitSpawner.ESListener() {
			// Inserts the created unit into the game
														public void insertUnit(Unit aUnit, int aNumber) {
															// Appending puts a new unit behind those added
															// earlier, while its HP bar goes to the top of the
															// ground layer.
															gameLayerManager.append(aUnit);
															groundLayerManager.insert(HpBar.createHpBar(aUnit), 0);
														}

														// Advances to the next wave once the current one is over
														public void waveIsOver(int aWaveNumber) {
															Main.logln("\nWave number " + aWaveNumber + " is over\n");
															// Only moves the counter to the next wave. Nothing
															// in this file compares it with wavesTotalNumber.
															currentWaveNumber = aWaveNumber + 1;
														}
													});

		Main.indent--;
	}

	/**
	 * Levels are counted from 1 here and from 0 in LevelData, hence aLevel - 1.
	 */
	public void newGame(int aLevel) {
		Main.logln("TankDefence.newGame()");
		Main.indent++;

		currentLevel = aLevel;
		enemiesDead = 0;
		gameJustLost = false;
		gameJustWon = false;
		LevelData.setCurrentLevelNumber(aLevel - 1);

		Main.logln("Resources.getBackground started");
		long startTime = System.currentTimeMillis();
		background = new Sprite(res.getBackground(LevelData.getCurrentPackNumber()));
		long dur = System.currentTimeMillis() - startTime;
		Main.logln(", finished in " + dur + " ms.");

		// The background is appended first, so it stays at the bottom of the ground layer.
		groundLayerManager.append(background);

		// The alien base sits at the last waypoint of the path.
		int[] baseLocation = LevelData.getWaypointAtIndex(LevelData.getWaypointsLength() - 1);
		darkBaseExplosion = new Base(baseLocation[0], baseLocation[1], 30, 30, new Base.BaseListener() {
			public void baseDestroyed() {
				Main.logln("TankDefence.newGame().new BaseListener() {...}.baseDestroyed(  )");
				darkBaseSprite.setVisible(false);
				if (!multiplayer)
					doVictorySequence();
				else
					doMultiplayerVictorySequence(1);
			}

			public void baseHurt() {
				Shaker.getInstance().shake(5, 5);
				LightManager.pulse(2);
				Display.getDisplay(Main.getInstance()).vibrate(500);
				// getScore maps the remaining hit points to an image index. For example, 20 hit
				// points gives 2, so the base shows image 2, cut as a 60 by 60 frame.
				int score = getScore(darkBaseExplosion.getHp());
				darkBaseSprite.setImage(res.getDarkBaseImage(score), 60, 60);
			}
		});
		darkBaseExplosion.setVisible(false);

		Unit.alienBase = darkBaseExplosion;
		// Index 3 matches what getScore returns for a base at 30 hit points.
		Image imgBase = res.getDarkBaseImage(3);
		darkBaseSprite = new Sprite(imgBase);
		darkBaseSprite.defineReferencePixel(imgBase.getWidth() / 2, imgBase.getHeight() / 2);
		darkBaseSprite.setRefPixelPosition(baseLocation[0], baseLocation[1]);
		airLayerManager.insert(darkBaseSprite, 0);
		// Inserting the Base after the sprite at index 0 puts the Base above the sprite in the air
		// layer.
		airLayerManager.insert(darkBaseExplosion, 0);

		// The zombie base sits at the first waypoint, the other end of the path.
		baseLocation = LevelData.getWaypointAtIndex(0);
		lightBaseExplosion = new Base(baseLocation[0], baseLocation[1], 30, 30, new Base.BaseListener() {
			public void baseDestroyed() {
				Main.logln("TankDefence.newGame().new BaseListener() {...}.baseDestroyed(  )");
				lightBaseSprite.setVisible(false);
				if (!multiplayer)
					doGameOverSequence();
				else
					doMultiplayerVictorySequence(2);
			}

			public void baseHurt() {
				Shaker.getInstance().shake(5, 5);
				LightManager.pulse(2);
				Display.getDisplay(Main.getInstance()).vibrate(500);
				int score = getScore(lightBaseExplosion.getHp());
				lightBaseSprite.setImage(res.getLightBaseImage(score), 60, 60);

			}
		});
		lightBaseExplosion.setVisible(false);

		Unit.zombieBase = lightBaseExplosion;
		imgBase = res.getLightBaseImage(3);
		lightBaseSprite = new Sprite(imgBase);
		lightBaseSprite.defineReferencePixel(imgBase.getWidth() / 2, imgBase.getHeight() / 2);
		lightBaseSprite.setRefPixelPosition(baseLocation[0], baseLocation[1]);
		airLayerManager.insert(lightBaseSprite, 0);
		airLayerManager.insert(lightBaseExplosion, 0);

		// Load the number of waves
		Wave wave = LevelData.getWave();

		money = wave.initialReward;

		wavesTotalNumber = wave.numberOfWaves;
		
		// Start with the first wave
		currentWaveNumber = 1;

		unitSpawner.setWave(wave);

		// With every cooldown back at 0, no type is ready at the start, and the first automatic
		// alien spawn waits a full scaled interval.
		for (int i = 0; i < 10; i++) {
			spawnCooldown[i] = 0;
		}

		Main.indent--;
	}

	/**
	 * Player 1 means the alien base fell and the light side won, and any other value means the
	 * dark side won. The score comes from the winner's own base. This path neither wipes the
	 * spawner nor resets the battlefield state.
	 */
	private void doMultiplayerVictorySequence(final int player) {
		gameJustLost = false;
		gameJustWon = true;
		Display.getDisplay(Main.getInstance()).vibrate(3000);
		LightManager.pulse(10);

		switch (player) {
			case 1: // light player wins
				final int scoreLight = getScore(lightBaseExplosion.getHp());
				TimerTask task = new TimerTask() {
					public void run() {
						gameGui.showPlayerVictoryVersion(player, scoreLight);
						listener.handleEvent(EVENT_GAME_WON);
					}
				};
				// The task runs 1.5 seconds later on the Timer thread, not the thread that called
				// this method.
				sequencer.schedule(task, 1500);
				break;
			default: //dark player wins
				final int scoreDark = getScore(darkBaseExplosion.getHp());
				TimerTask task2 = new TimerTask() {
					public void run() {
						gameGui.showPlayerVictoryVersion(player, scoreDark);
						listener.handleEvent(EVENT_GAME_WON);
					}
				};
				sequencer.schedule(task2, 1500);
				break;
		}
	}

	private void doVictorySequence() {
		Main.logln("TankDefence.doVictorySequence()");
		Main.indent++;
		// The player's score is taken from the zombie base's remaining hit points and saved for
		// this level before the delay.
		final int score = getScore(lightBaseExplosion.getHp());

		GameSaver.getInstance().setLevelScore(currentLevel, score);

		gameJustLost = false;
		gameJustWon = true;

		currentBattlefieldState = STATE_BATTLEFIELD_NONE;

		unitSpawner.wipeSpawn();

		Display.getDisplay(Main.getInstance()).vibrate(3000);
		LightManager.pulse(10);

		TimerTask task = new TimerTask() {
			public void run() {
				gameGui.showVictoryVersion(score);
				listener.handleEvent(EVENT_GAME_WON);
			}
		};
		sequencer.schedule(task, 1500);

		Main.indent--;
	}

	private int getScore(int hp) {
		// Only the exact values count. For example, 30 gives 3, but 25 or 5 gives 0.
		return hp == 30 ? 3 : hp == 20 ? 2 : hp == 10 ? 1 : 0;
	}

	private void doGameOverSequence() {
		Main.logln("TankDefence.doGameOverSequence()");
		Main.indent++;

		gameJustWon = false;
		gameJustLost = true;

		currentBattlefieldState = STATE_BATTLEFIELD_NONE;

		unitSpawner.wipeSpawn();

		Shaker.getInstance().shake(10, 10);
		LightManager.pulse(10);

		Display.getDisplay(Main.getInstance()).vibrate(3000);

		TimerTask task = new TimerTask() {
			public void run() {
				Main.indent++;
				// The outer listener is told before the GUI switches, the reverse of the victory
				// sequence.
				listener.handleEvent(EVENT_GAME_OVER);
				gameGui.showGameOverVersion();
				Main.logln("Game Over sequence is over");
				Main.indent--;
			}
		};

		sequencer.schedule(task, 1500);

		Main.indent--;
	}

	public boolean loadGame(byte[] snapshot) {
		Main.logln("TankDefence.loadGame( snapshot length: " + snapshot.length + " )");
		Main.indent++;
		newGame(1);
		Main.indent--;
		return true;
	}

	public void pauseGame() {
		Main.logln("TankDefence.pauseGame()");
		Main.indent++;
		// Only spawning and the GUI change here. Whether update keeps running is up to the caller.
		unitSpawner.stopSpawn();
		gameGui.showPauseVersion();
		currentBattlefieldState = STATE_BATTLEFIELD_NONE;
		ImageHelper.printCache();
		Main.indent--;
	}

	public void resumeGame() {
		Main.logln("TankDefence.resumeGame()");
		Main.indent++;
		gameGui.showGameVersion();
		currentBattlefieldState = STATE_BATTLEFIELD_NONE;
		Main.indent--;
	}

	// Try to do as much cleanup as possible and reset to a known state.
	public void exitGame() {
		Main.logln("TankDefence.exitGame()");
		Main.indent++;

		gameJustLost = false;
		gameJustWon = false;

		currentBattlefieldState = STATE_BATTLEFIELD_NONE;

		unitSpawner.wipeSpawn();
		// A result still due from this battle must not show up in the next one.
		sequencer.cancel();
		sequencer = new Timer();
		// The shared static lists are emptied so that the next newGame starts with no units,
		// towers or missiles.
		Tower.towers.removeAllElements();
		Unit.zombieSide.removeAllElements();
		Unit.alienSide.removeAllElements();
		Missile.missiles.removeAllElements();
		darkBaseExplosion = null;

		Main.logln("Deleting " + groundLayerManager.getSize() + " layers from floorLayerManager");
		// LayerManager only removes one layer at a time, so index 0 is removed until the manager
		// is empty.
		while (groundLayerManager.getSize() > 0) {
			groundLayerManager.remove(groundLayerManager.getLayerAt(0));
		}
		Main.logln("Deleting " + gameLayerManager.getSize() + " layers from gameLayerManager");
		while (gameLayerManager.getSize() > 0) {
			gameLayerManager.remove(gameLayerManager.getLayerAt(0));
		}
		Main.logln("Deleting " + airLayerManager.getSize() + " layers from airLayerManager");
		while (airLayerManager.getSize() > 0) {
			airLayerManager.remove(airLayerManager.getLayerAt(0));
		}
		Main.indent--;
	}

	/**
	 * The layers scroll with the origin, but the GUI is always drawn at 0,0.
	 */
	public void paint(Graphics g, int originX, int originY) {
		groundLayerManager.paint(g, originX, originY);
		gameLayerManager.paint(g, originX, originY);
		airLayerManager.paint(g, originX, originY);
		gameGui.paint(g, 0, 0);
	}

	public boolean pointerDragged(int x, int y) {
		return gameGui.pointerDragged(x, y);
	}

	public boolean pointerPressed(int x, int y) {
		return gameGui.pointerPressed(x, y);
	}

	public boolean pointerReleased(int x, int y) {
		return gameGui.pointerReleased(x, y);
	}

	/**
	 * Runs once per frame and needs newGame to have run first. After exitGame, darkBaseExplosion
	 * is null until the next newGame.
	 */
	public void update() {

		boolean doesExist = false;
		int i;
		for (i = 0; i < lightSide.size(); i++) {
			thisUnit = (Unit) lightSide.elementAt(i);
			if (!thisUnit.isDead()) {
				thisUnit.go();
			} else {
				// Dead units on both sides count toward enemiesDead.
				enemiesDead++;
				thisUnit.setVisible(false);
				lightSide.removeElement(thisUnit);
				gameLayerManager.remove(thisUnit);
				// The next unit has moved into this slot, so the same index is read again.
				i--;
			}
		}

		for (i = 0; i < darkSide.size(); i++) {
			thisUnit = (Unit) darkSide.elementAt(i);
			if (!thisUnit.isDead()) {
				thisUnit.go();
			} else {
				enemiesDead++;
				thisUnit.setVisible(false);
				darkSide.removeElement(thisUnit);
				gameLayerManager.remove(thisUnit);
				i--;
			}
		}

		for (i = 0; i < missiles.size(); i++) {
			newmissile = (Missile) missiles.elementAt(i);
			if (!newmissile.isUsed()) {
				newmissile.go();
			} else {
				missiles.removeElement(newmissile);
				airLayerManager.remove(newmissile);
				i--;
			}
		}

		darkBaseExplosion.go();
		lightBaseExplosion.go();

		for (i = 0; i < explosions.size(); i++) {
			explosion = (Explosion) explosions.elementAt(i);
			if (!explosion.isUsed()) {
				explosion.go();
			} else {
				// No removeElement appears in this branch, so the i-- relies on store() taking the
				// explosion out of the shared list.
				explosion.store();
				airLayerManager.remove(explosion);
				i--;
			}
		}

		HpBar hpbar = null;
		for (i = 0; i < hpBars.size(); i++) {
			hpbar = (HpBar) hpBars.elementAt(i);
			if (!hpbar.isUsed()) {
				hpbar.go();
			} else {
				hpbar.store();
				groundLayerManager.remove(hpbar);
				i--;
			}
		}

		// The life count shown is the zombie base's hit points.
		lifesNumber = lightBaseExplosion.getHp();

		// update spawn data		
		for (i = 0; i < 10; i++) {
			// For example, with a delta of 40, slot 0 reaches its 2000 interval after 50 frames
			// and reports 1 from then on.
			spawnCooldown[i] += Engine.getTimeDelta();
			if (spawnCooldown[i] >= SPAWN_INTERVAL[i]) {
				spawnEnabled[i] = true;
				gameData[i] = 1;
			} else {
				gameData[i] = 0;
			}
		}

		// in single player the alien units are spawned automatically
		if (!multiplayer) {
			//spawn enemies
			for (i = 5; i < 10; i++) {
				// The alien interval is scaled by the level factor and truncated. With a factor of
				// 1.5, slot 5 spawns type 6 at 3000 instead of 2000. gameData for these slots
				// still uses the unscaled interval.
				if (spawnCooldown[i] >= (int) (SPAWN_INTERVAL[i] * LevelData.getSpawnDelayFactor())) {
					unitSpawner.spawnUnit(i + 1);
					spawnCooldown[i] = 0;
				}
			}
		}

		gameGui.refreshData(gameData);

	}

	public void refreshData(int[] data) {
	}

	public void insertMissile(Missile missile) {
		if (missile != null) {
			// A new missile goes on top of the air layer and is advanced two steps before it is
			// first painted.
			airLayerManager.insert(missile, 0);
			missile.go();
			missile.go();
		}
	}

	// the state minus 1000 is the type of unit to spawn
	public void changeState(int newState) {
		Main.logln("Game.GameGui listener.changeState(state " + newState + ")");
		Main.indent++;
		if (!gameJustLost && !gameJustWon) {
			unitSpawner.spawnUnit(newState - 1000);
			spawnCooldown[newState - 1000 - 1] = 0;
		}
		Main.indent--;
	}

	public void handleEvent(int event) {
		Main.logln("Game.GameGui listener.handleEvent( event " + event + ")");
		Main.indent++;
		switch (event) {
			case EVENT_PAUSE_TOGGLE:
				// prevent multiple key presses while the game is over
				if (!gameJustLost && !gameJustWon) {
					listener.handleEvent(EVENT_PAUSE_TOGGLE); // just pass it
				}
				break;
			case EVENT_GAME_CONTINUE:
				// While the battle runs, continue just ends the pause. After a result, the flag is
				// cleared and the next level or a replay is requested, so a second press takes the
				// unpause path.
				if (!gameJustLost && !gameJustWon) {
					Main.logln("!gameJustLost && !gameJustWon");
					listener.handleEvent(EVENT_PAUSE_OFF);
					break;
				}
				if (gameJustWon) {
					Main.logln("gameJustWon");
					gameJustWon = false;
					listener.handleEvent(EVENT_GAME_NEXT_LEVEL);
				}
				else if (gameJustLost) {
					Main.logln("gameJustLost");
					gameJustLost = false;
					listener.handleEvent(EVENT_GAME_REPLAY);
				}
				break;
			default:
				listener.handleEvent(event); // just pass it through
				break;
		}
		Main.indent--;
	}

	/**
	 * Left empty, because missile explosions go through the listener set on Missile in the
	 * constructor.
	 */
	public void explodeAt(Sprite aWhere) {
	}

}
