/*
 * Central store of the game's image and sound resources, reached through one lazily created shared
 * instance. loadResources must run before the display-dependent getters. On its first run, or
 * after freeResources clears the static flag, it records display and game-area sizes, computes the
 * scaled splash indents and loads the menu, pause and splash images. Later calls skip that work.
 * Most other getters build a resource path from a number and fetch the image through ImageHelper,
 * often at a fixed size. Out-of-range numbers throw IllegalArgumentException, return null or fall
 * back to a default, depending on the getter.
 */
package com.valtato.zombies_vs_aliens.engine;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Resources {
	
// State
	private static boolean initialized = false;
	
// Constants
	// tower menu buttons
	public static final int TOWER_SIZE = 30;
	
	public static final int MISSILE_SIZE = 20;
	public static final int MINI_BUTTON = 30;
	private static final int UNIT_ICON_SIZE = 38;
	public static final int MEDIUM_BUTTON = 46;
	public static final int LARGE_BUTTON = 69;
	public static final int CELL_SIZE = 40;
	// actual message about cycle change is displayed at this distances from actual red lines of beginning of cycle
	private static final int SPLASH_LEFT_INDENT = 80;
	private static final int SPLASH_RIGHT_INDENT = 67;
	
	// Fields
	public float scaling = 1f;
	
	// Game cell size
	private static int actualCellWidth;
	private static int actualCellHeight;
	
	// distance between end field line and text, that indicates, that cycle has changed
	public int actualSplashLeftIndent;
	public int actualSplashRightIndent;
	
	// Device dimensions
	private int displayWidth;
	private int displayHeight;
	
	// Effects
	private static final String missileSequencePath = "/game/missile_sequence.png";
	public Image missile;
	private static final String splashPath = "/game/level0.jpg";
	public Sprite splash;
	private static Image explosion;
	
	// Pause image
	private static final String pausePath = "/components/pause.png";
	public Image pause;
	
	
	// Level buttons
	
	private static final String levelButtonsPath = "/levelButtons/";
	private static final String levelButtonYellowPath = "/levelButtons/yellow.png";
	private static final String levelButtonGreyPath = "/levelButtons/grey.png";
	
	
	// menu
	private static final String menuPath = "/components/menu.png";
	private static final String menuPath40 = "/components/menu40.png";
	public Image menu40;
	public Image menu60;
	
	private static final String levelPickPath = "/components/cup.png";
	public Image levelPick;
	
	private static final String replayPath = "/components/replay.png";
	public Image replay;
	
	private static final String playRoundPath = "/components/play.png";
	public Image playRound;
	
	private static final String soundOnPath = "/components/sound.png";
	public Image soundOn;
	
	private static final String soundOffPath = "/components/mute.png";
	public Image soundOff;
	
	private static final String aboutPath = "/components/about.png";
	public Image about;
	
	private static final String helpPath = "/components/help.png";
	public Image help;
	
	private static final String exitPath = "/components/exit.png";
	public Image exit;
	
	// Game Area layer dimensions
	private int gameFieldWidth;
	private int gameFieldHeight;
	
	// gameboard images
	public static final String singleBalloonPath = "/components/balloon.png";
	public static final String heartPath = "/components/heart.png";
	public static final String gemPath = "/components/gem.png";
	
	private static final String padPath = "/pad.jpg";
	
	// sounds
	public static final String SAMPLE_MUSIC = "/sound/music.mp3";
	public static final String SAMPLE_EXPLOSION = "/sound/rocket.mp3";

// Constants
	private static final float UNIT_SCALING = 0.2f;
	private static final int ENEMY_SIZE = 0;

// Singleton instance
	private static Resources instance;
	private static Random random;

// Singleton getInstance() 
	public static Resources getInstance() {
		if (instance == null) {
			instance = new Resources();
		}
		return instance;
	}

// Methods
	public void freeResources() {
		// Clearing the flag makes the next loadResources reload every image; the public Image
		// fields keep their old references until then.
		Main.logln("Resources.freeResources()");
		initialized = false;
		ImageHelper.cleanCache();
	} // end of freeResources()

	public void loadResources(float scaling, int displayWidth,
			int displayHeight, int gameAreaWidth, int gameAreaHeight) {
		Main.logln("Resources.loadResources() ");
		Main.logln("scaling: " + scaling + ", displayWidth: " + displayWidth + ", displayHeight: " + displayHeight + " )");
		Main.logln("gameAreaWidth: " + gameAreaWidth + ", gameAreaHeight: " + gameAreaHeight);
		// Raises log indentation for the nested messages; the matching decrement runs after both
		// branches.
		Main.indent++;
		// Stored before the flag check, so scale() follows the newest value even when loading is
		// skipped.
		this.scaling = scaling;
		if (!initialized) {
			Main.logln("Resources.loadResources() initialized == false");
	
// ---------- Initializing images ------------		
			// Dimensions
			this.displayWidth = displayWidth;
			this.displayHeight = displayHeight;
			this.gameFieldWidth = gameAreaWidth;
			this.gameFieldHeight = gameAreaHeight;

			actualCellWidth = CELL_SIZE;
			actualCellHeight = CELL_SIZE;

			// With scaling 1.5, 80 becomes 120 and 67 becomes 101 (100.5 rounded up); these are
			// only recomputed on a fresh load, so a later call with a new scaling leaves them
			// unchanged.
			actualSplashLeftIndent = scale(SPLASH_LEFT_INDENT);
			actualSplashRightIndent = scale(SPLASH_RIGHT_INDENT);
			
			// pause image
			pause = ImageHelper.getInstance().loadImage(pausePath);
			// background
			
			splash = new Sprite(ImageHelper.getInstance().loadImage(splashPath, displayWidth, displayHeight));
			
			// menu
			menu40 = ImageHelper.getInstance().loadImage(menuPath40);
			menu60 = ImageHelper.getInstance().loadImage(menuPath);
			levelPick = ImageHelper.getInstance().loadImage(levelPickPath);
			replay = ImageHelper.getInstance().loadImage(replayPath);
			playRound = ImageHelper.getInstance().loadImage(playRoundPath);
			soundOn = ImageHelper.getInstance().loadImage(soundOnPath);
			soundOff = ImageHelper.getInstance().loadImage(soundOffPath);
			about = ImageHelper.getInstance().loadImage(aboutPath);
			help = ImageHelper.getInstance().loadImage(helpPath);
			exit = ImageHelper.getInstance().loadImage(exitPath);
			
			// Set last, so if any load above throws, the flag stays false and the next call
			// repeats all loads.
			initialized = true;
			Main.logln("Resources.loadResources() loading successful");
		} else {
			Main.logln("Resources.loadResources() initialized == true");
		}
		Main.indent--;
	} // end of loadResources()

	/**
	 * Multiplies by scaling and rounds half away from zero: the cast truncates toward zero, so 0.5
	 * is added to positive and subtracted from negative products, e.g. scaling 1.5 turns 3 into 5
	 * (4.5 + 0.5) and -3 into -5.
	 */
	public int scale(double value) {
		double temp = scaling * value;
		if (temp < 0) {
			return (int) (temp - 0.5);
		} else {
			return (int) (temp + 0.5);
		}	
	}

	
	public static Image getLevelButtonImage(int levelNumber, int size) {
		// Integer math runs left to right, so size 46 gives 184 / 5 = 36 pixels; the numbered
		// image is 4/5 the size of the yellow and grey buttons, which load at the full size.
		String fullPath = levelButtonsPath + levelNumber + ".png";
		return ImageHelper.getInstance().loadImage(fullPath, size * 4/5, size * 4/5);
	}

	public static Image getLevelButtonYellowImage(int size) {
		return ImageHelper.getInstance().loadImage(levelButtonYellowPath, size, size);
	}

	public static Image getLevelButtonGreyImage(int size) {
		return ImageHelper.getInstance().loadImage(levelButtonGreyPath, size, size);
	}
	
	public Image getPadImage() {
		return ImageHelper.getInstance().loadImage(padPath);
	}
	
	public Image getBackground(int levelPack) {
		// Packs 0, 1 and 2 map to their own background; any other value, negatives included, falls
		// back to the level 2 image. Sizes come from displayWidth and displayHeight, which stay 0
		// until loadResources has run.
		switch (levelPack) {
		case 0: 
			return ImageHelper.loadCached("/game/level0.jpg", displayWidth, displayHeight);
		case 1: 
			return ImageHelper.loadCached("/game/level1.jpg", displayWidth, displayHeight);
		case 2: 
			return ImageHelper.loadCached("/game/level2.jpg", displayWidth, displayHeight);
		default:
			return ImageHelper.loadCached("/game/level2.jpg", displayWidth, displayHeight);
		}		
	}

	public static Image getTowerIconImage(int number1to8) {
		// Accepts 1 through 8 only; e.g. 3 builds "/towerIcons/3.png", loaded TOWER_SIZE square.
		if (0 < number1to8 && number1to8 < 9) {
			StringBuffer temp = new StringBuffer();
			temp.append("/towerIcons/");
			temp.append(number1to8 + "");
			temp.append(".png");
			return ImageHelper.loadCached(temp.toString(), TOWER_SIZE, TOWER_SIZE);
		} else {
			throw new IllegalArgumentException("Button number must be between 1 and 8 inclusively");
		}
	}

	/**
	 * Icons are loaded UNIT_ICON_SIZE (38) square.
	 */
	public static Image getUnitIconImage(int number1to10) {
		// Accepts 1 through 10 only; e.g. 10 builds "/unitIcons/unit_10.png".
		if (0 < number1to10 && number1to10 < 11) {
			StringBuffer temp = new StringBuffer();
			temp.append("/unitIcons/unit_");
			temp.append(number1to10 + ".png");
			return ImageHelper.loadCached(temp.toString(), UNIT_ICON_SIZE, UNIT_ICON_SIZE);
		} else {
			throw new IllegalArgumentException("Button number must be between 1 and 10 inclusively");
		}
	}
	
	public static Image getTowerImage(int number1to8) {
		if (0 < number1to8 && number1to8 < 9) {
			StringBuffer temp = new StringBuffer();
			temp.append("/towers/");
			temp.append(number1to8 + ".png");
			// Every tower image is loaded 30 wide and 480 high, whatever the number.
			return ImageHelper.loadCached(temp.toString(), 30, 480);
		} else {
			throw new IllegalArgumentException("Unit number must be between 1 and 8 inclusively");
		}
	}
	
	public static Image getUnitImage(int number1to10) {
		// Units 1, 2, 6 and 7 load at 640 by 80, twice the height of units 3, 4, 5, 8, 9 and 10 at
		// 640 by 40; any other number throws.
		if (number1to10 == 1 || number1to10 == 2 ||
			number1to10 == 6 || number1to10 == 7) {
			StringBuffer temp = new StringBuffer();
			temp.append("/units/");
			temp.append(number1to10 + "");
			temp.append(".png");
			return ImageHelper.loadCached(temp.toString(), 640, 80);
		} else if (number1to10 == 3 || number1to10 == 4 ||
				   number1to10 == 5 || number1to10 == 8 ||
				   number1to10 == 9 || number1to10 == 10) {
			StringBuffer temp = new StringBuffer();
			temp.append("/units/");
			temp.append(number1to10 + "");
			temp.append(".png");
			return ImageHelper.loadCached(temp.toString(), 640, 40);
		} else {
			throw new IllegalArgumentException("Unit number must be between 1 and 10 inclusively");
		}
	}
	
	public static String getAttackSample(int number1to10) {
		// Numbers share files in pairs: 1 and 2, 3 and 4, with 5 alone, and the same for 6 to 10;
		// any other number returns null, so callers must check before playing.
		switch (number1to10) {
		case 1: 
			return "/sound/zombie_attack_12.mp3";
		case 2: 
			return "/sound/zombie_attack_12.mp3";
		case 3: 
			return "/sound/zombie_attack_34.mp3";
		case 4: 
			return "/sound/zombie_attack_34.mp3";
		case 5: 
			return "/sound/zombie_attack_5.mp3";
		case 6: 
			return "/sound/alien_attack_12.mp3";
		case 7: 
			return "/sound/alien_attack_12.mp3";
		case 8: 
			return "/sound/alien_attack_34.mp3";
		case 9: 
			return "/sound/alien_attack_34.mp3";
		case 10: 
			return "/sound/alien_attack_5.mp3";
		default:
			return null;
		}
	}
	
	public static String getBornSample(int number1to10) {
		// Same numbering and pairing as getAttackSample, also returning null outside 1 to 10.
		switch (number1to10) {
		case 1: 
			return "/sound/zombie_born_12.mp3";
		case 2: 
			return "/sound/zombie_born_12.mp3";
		case 3: 
			return "/sound/zombie_born_34.mp3";
		case 4: 
			return "/sound/zombie_born_34.mp3";
		case 5: 
			return "/sound/zombie_born_5.mp3";
		case 6: 
			return "/sound/alien_born_12.mp3";
		case 7: 
			return "/sound/alien_born_12.mp3";
		case 8: 
			return "/sound/alien_born_34.mp3";
		case 9: 
			return "/sound/alien_born_34.mp3";
		case 10: 
			return "/sound/alien_born_5.mp3";
		default:
			return null;
		}
	}	

	public static Image getMissileImage() {
		Main.logln("Resources.getMissileImage()");
		// Loaded through the overload that takes a 0.5f factor, unlike the other images here.
		return ImageHelper.getInstance().loadImage(missileSequencePath,0.5f);
	}
	
	public Image getHeartImage() {
		return ImageHelper.getInstance().loadImage(heartPath);
	}
		
	public Image getGemImage() {
		return ImageHelper.getInstance().loadImage(gemPath);
	}
		
	public Image getSingleBalloonImage() {
		return ImageHelper.getInstance().loadImage(singleBalloonPath);
	}
		
	public Image getDarkBaseImage(int num) {
		StringBuffer temp = new StringBuffer();
		// Dark bases use the "2_" prefix and light bases "1_"; num goes into the path as given,
		// e.g. 3 gives "/bases/2_3.png", loaded at 60 by 60.
		temp.append("/bases/2_");
		temp.append(num + "");
		temp.append(".png");
		return ImageHelper.loadCached(temp.toString(), 60, 60);
	}	
	
	public Image getLightBaseImage(int num) {
		StringBuffer temp = new StringBuffer();
		temp.append("/bases/1_");
		temp.append(num + "");
		temp.append(".png");
		return ImageHelper.loadCached(temp.toString(), 60, 60);
	}

	public static int getActualCellWidth() {
		return actualCellWidth;
	}

	public static int getActualCellHeight() {
		return actualCellHeight;
	}

	// picks one of the four explosion images at random
	public static Image getExplosion() {
		// A new Random is made on each call and stored in the static field; nextInt(4) yields 0 to
		// 3, so index runs 1 to 4.
		random = new Random();
		int index = random.nextInt(4) + 1;
		StringBuffer temp = new StringBuffer();
		temp.append("/game/exp");
		temp.append(index + "");
		temp.append(".png");
		return ImageHelper.loadCached(temp.toString());
	}
	
	public Image getLabel() {
		return ImageHelper.getInstance().loadImage("/components/gamename_en.png");
	}
	
	public Image getPlayButton(int num) {
		// 1 and 2 pick the one- and two-player buttons; any other number gives the large play
		// button.
		switch (num) {
		case 1: 
			return ImageHelper.getInstance().loadImage("/1player.png");
		case 2: 
			return ImageHelper.getInstance().loadImage("/2players.png");
		default: 
			return ImageHelper.getInstance().loadImage("/components/big_play.png");
		}
	}
	
	public static Image getVictory() {
		return ImageHelper.getInstance().loadImage("/components/victory.png");
	}
	
	public static Image getDefeat() {
		return ImageHelper.getInstance().loadImage("/components/defeat.png");
	}
	
	public static Image getPlayerOneWins() {
		return ImageHelper.getInstance().loadImage("/components/1 wins.png");
	}
	
	public static Image getPlayerTwoWins() {
		return ImageHelper.getInstance().loadImage("/components/2 wins.png");
	}
	
	public int getDisplayWidth() {
		// Stays 0 until loadResources performs a fresh load.
		return displayWidth;
	}

	public int getDisplayHeight() {
		return displayHeight;
	}
	
	
} // end of class
