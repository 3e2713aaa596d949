/*
 * Builds and switches the in-game overlay: ten unit buttons, pause, sound, back-to-menu, replay
 * and continue buttons, four result sprites and a three-star score display, all laid out on this
 * ALM layout. initResources must run before any other call except the constructor, because it
 * creates every button and sprite and fills the buttons array that the pointer methods walk.
 * Button releases reach the ViewListener through handleEvent, while unit buttons act on press
 * through changeState. The show methods then flip visibility to move between playing, paused,
 * victory, player-win and defeat states. refreshData decides which unit buttons appear during
 * play.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.Multistar;
import com.valtato.zombies_vs_aliens.components.SoundButton;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.game.Game;
import com.valtato.zombies_vs_aliens.units.Tower;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GameGui extends ALM implements ViewInterface {

	private static final int					TEXT_ANCHOR	= Graphics.TOP | Graphics.LEFT;
	private static final int					TEXT_CENTER	= Graphics.HCENTER | Graphics.BASELINE;
	private Resources							res;
	private ViewListener						listener;

	// pause buttons
	private Button[]							buttons		= new Button[15];
	/**
	 * Each of these is also stored in buttons[0..4] by initResources, so pointer input reaches
	 * them through that array.
	 */
	private Button								continueButton, replayButton, soundButton, pauseButton,
			backToMenuButton;
	private Multistar							tristar;
	/**
	 * Side of one star; the star row is 3 * starSize wide and centred, e.g. on a 240 px display x
	 * = (240 - 138) / 2 = 51 and y = 46 / 4 = 11.
	 */
	private int									starSize	= 46;

	// tower buttons in the game screen
	private Button								unit1Button;
	private Button								unit2Button;
	private Button								unit3Button;
	private Button								unit4Button;
	private Button								unit5Button;
	private Button								unit6Button;
	private Button								unit7Button;
	private Button								unit8Button;
	private Button								unit9Button;
	private Button								unit10Button;

	/**
	 * Set to true only by showGameVersion; every other show method sets it back to false.
	 */
	private boolean								showGameData;

	/**
	 * Kept as fields but reset at the start of each pointer call, so no result carries over
	 * between events.
	 */
	private boolean								pressed;
	private boolean								released;

	private Sprite								victory;

	private Sprite								defeat;

	private Sprite								player1wins;
	private Sprite								player2wins;
	/**
	 * Decimal text of the first eight Tower.TOWER_COST entries, built once when the instance is
	 * created.
	 */
	private String	cost1	= Tower.TOWER_COST[0] + "";
	private String	cost2	= Tower.TOWER_COST[1] + "";
	private String	cost3	= Tower.TOWER_COST[2] + "";
	private String	cost4	= Tower.TOWER_COST[3] + "";
	private String	cost5	= Tower.TOWER_COST[4] + "";
	private String	cost6	= Tower.TOWER_COST[5] + "";
	private String	cost7	= Tower.TOWER_COST[6] + "";
	private String	cost8	= Tower.TOWER_COST[7] + "";

	public GameGui(ViewListener listener) {
		Main.logln("GameGui.GameGui(listener)");
		this.listener = listener;
	}

	@Override
	public boolean pointerPressed(final int x, final int y) {
		// Offers the touch to buttons 0..14 in array order and stops at the first one that reports
		// handling it, so a point over two buttons goes to the lower index. Every slot must
		// already be filled by initResources.
		pressed = false;
		for (int i = 0; !pressed && i < 15; i++) {
			pressed |= buttons[i].pointerPressed(x, y); // may be optimized
		}
		return pressed;
	}

	@Override
	public boolean pointerReleased(final int x, final int y) {
		// Same first-match walk as pointerPressed, so release is also routed by array order.
		released = false;
		for (int i = 0; !released && i < 15; i++) {
			released |= buttons[i].pointerReleased(x, y); // may be optimized
		}
		return released;
	}

	@Override
	public boolean pointerDragged(final int x, final int y) {
		return false;
	}

	public void initResources(final Resources res) {
		Main.logln("GameGui.initResources( " + res + " )");
		Main.indent++;
		this.res = res;

		// Sets up the grid that insertToGrid places the result sprites and the three menu buttons
		// into further down.
		initGrid(3, 3, 40, 40, 50, 50);

		try {
			tristar = new Multistar(3, 3, starSize, (getDisplayWidth() - (3 * starSize)) / 2, starSize / 4);
			// If the star images fail to load, the stack trace is printed and setup carries on
			// with the remaining buttons.
			tristar.makeAppendedTo(this);
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		victory = new Sprite(Resources.getVictory());
		defeat = new Sprite(Resources.getDefeat());
		player1wins = new Sprite(Resources.getPlayerOneWins());
		player2wins = new Sprite(Resources.getPlayerTwoWins());
		// Pause, menu, replay and continue act on release and send an event through handleEvent;
		// their press callbacks do nothing.
		pauseButton = new Button(res.pause, new Button.ButtonListener() {
			public void buttonReleased() {
				listener.handleEvent(Game.EVENT_PAUSE_TOGGLE);
			}

			public void buttonPressed() {
			}
		});

		backToMenuButton = new Button(res.menu60, new Button.ButtonListener() {
			public void buttonReleased() {
				listener.handleEvent(Engine.EVENT_SHOWMENU);
			}

			public void buttonPressed() {
			}
		});
		System.out.println(backToMenuButton.toString());

		soundButton = SoundButton.getInstance();

		replayButton = new Button(res.replay, new Button.ButtonListener() {
			public void buttonReleased() {
				listener.handleEvent(Game.EVENT_GAME_REPLAY);
			}

			public void buttonPressed() {
			}
		});
		continueButton = new Button(res.playRound, new Button.ButtonListener() {
			public void buttonReleased() {
				listener.handleEvent(Game.EVENT_GAME_CONTINUE);
			}

			public void buttonPressed() {
			}
		});

		// Unit buttons act on press rather than release and call changeState; buttons 1 to 5 send
		// the zombie events and 6 to 10 the alien events.
		unit1Button = new Button(Resources.getUnitIconImage(1), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ZOMBIE_1_PRESSED);
			}
		});
		unit2Button = new Button(Resources.getUnitIconImage(2), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ZOMBIE_2_PRESSED);
			}
		});
		unit3Button = new Button(Resources.getUnitIconImage(3), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ZOMBIE_3_PRESSED);
			}
		});
		unit4Button = new Button(Resources.getUnitIconImage(4), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ZOMBIE_4_PRESSED);
			}
		});
		unit5Button = new Button(Resources.getUnitIconImage(5), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ZOMBIE_5_PRESSED);
			}
		});
		unit6Button = new Button(Resources.getUnitIconImage(6), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ALIEN_1_PRESSED);
			}
		});
		unit7Button = new Button(Resources.getUnitIconImage(7), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ALIEN_2_PRESSED);
			}
		});
		unit8Button = new Button(Resources.getUnitIconImage(8), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ALIEN_3_PRESSED);
			}
		});
		unit9Button = new Button(Resources.getUnitIconImage(9), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ALIEN_4_PRESSED);
			}
		});
		unit10Button = new Button(Resources.getUnitIconImage(10), new Button.ButtonListener() {
			public void buttonReleased() {
			}

			public void buttonPressed() {
				listener.changeState(Game.EVENT_ALIEN_5_PRESSED);
			}
		});

		// Collect all buttons, so they may easily be refreshed later.
		// Also,
		// all new pointer actions can be easily handled.
		buttons[0] = pauseButton;
		buttons[1] = backToMenuButton;
		buttons[2] = soundButton;
		buttons[3] = replayButton;
		buttons[4] = continueButton;
		// Slots 5..14 must hold unit buttons 1..10 in order, because showGameVersion and
		// refreshData reach them as buttons[i + 5].
		buttons[5] = unit1Button;
		buttons[6] = unit2Button;
		buttons[7] = unit3Button;
		buttons[8] = unit4Button;
		buttons[9] = unit5Button;
		buttons[10] = unit6Button;
		buttons[11] = unit7Button;
		buttons[12] = unit8Button;
		buttons[13] = unit9Button;
		buttons[14] = unit10Button;

		// All four result sprites go into the same cell, centred, so the show methods decide which
		// of them is visible.
		insertToGrid(victory, 1, 0, 0, ALM.ANCHOR_CENTER_OF_AREA);
		insertToGrid(defeat, 1, 0, 0, ALM.ANCHOR_CENTER_OF_AREA);
		insertToGrid(player1wins, 1, 0, 0, ALM.ANCHOR_CENTER_OF_AREA);
		insertToGrid(player2wins, 1, 0, 0, ALM.ANCHOR_CENTER_OF_AREA);

		// add the buttons to the screen
		insertToGrid(backToMenuButton, 0, 1, 0, ALM.ANCHOR_CENTER_OF_AREA);
		// Replay and continue go into the cells beside the menu button on the same row.
		insertToGrid(replayButton, 1, 1, 0, ALM.ANCHOR_CENTER_OF_AREA);
		insertToGrid(continueButton, 2, 1, 0, ALM.ANCHOR_CENTER_OF_AREA);

		// Towers 1 to 5 and pause stack down from the top-left corner, towers 6 to 10 and sound from
		// the top-right one.
		insert(unit1Button, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);
		insert(unit2Button, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);
		insert(unit3Button, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);
		insert(unit4Button, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);
		insert(unit5Button, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);
		// Inserted after the five zombie buttons, so pause ends up below them in the left stack;
		// sound sits in the same place on the right.
		insert(pauseButton, 0, ALM.ANCHOR_TOP_LEFT | ALM.ORIENTATION_VERTICAL);

		insert(unit6Button, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
		insert(unit7Button, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
		insert(unit8Button, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
		insert(unit9Button, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
		insert(unit10Button, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);
		insert(soundButton, 0, ALM.ANCHOR_TOP_RIGHT | ALM.ORIENTATION_VERTICAL);

		Main.indent--;
	}

	public void paint(Graphics g, int x, int y) {
		// The given x and y are ignored and the layout is always drawn from the origin.
		super.paint(g, 0, 0);
	}

	public void showPauseVersion() {
		Main.logln("GameGui.showPauseVersion()");
		Main.indent++;
		
		// Unit, pause and sound buttons keep their current visibility; only the overlay sprites
		// and the three menu buttons change.
		showGameData = false;
		victory.setVisible(false);
		defeat.setVisible(false);
		tristar.setVisible(false);
		backToMenuButton.setVisible(true);
		continueButton.setVisible(true);
		replayButton.setVisible(true);
		player1wins.setVisible(false);
		player2wins.setVisible(false);
		Main.indent--;
	}

	public void showGameVersion() {
		Main.logln("GameGui.showGameVersion()");
		Main.indent++;
		showGameData = true;
		// Hides all ten unit buttons; refreshData is what shows the ones currently available.
		for (int i = 0; i < 10; i++) {
			buttons[i + 5].setVisible(false);
		}
		victory.setVisible(false);
		defeat.setVisible(false);
		player1wins.setVisible(false);
		player2wins.setVisible(false);
		tristar.setVisible(false);
		backToMenuButton.setVisible(false);
		continueButton.setVisible(false);
		replayButton.setVisible(false);
		Main.indent--;
	}

	public void showVictoryVersion(final int score) {
		Main.logln("GameGui.showVictoryVersion( " + score + " )");
		Main.indent++;
		
		showGameData = false;
		// Stars are redrawn for the score before being made visible, so the first frame already
		// shows the new value.
		tristar.redrawStars(score);
		tristar.setVisible(true);
		victory.setVisible(true);
		player1wins.setVisible(false);
		player2wins.setVisible(false);
		backToMenuButton.setVisible(true);
		continueButton.setVisible(true);
		replayButton.setVisible(true);
		Main.indent--;
	}

	public void showPlayerVictoryVersion(int player, final int score) {
		Main.logln("GameGui.showVictoryVersion( " + score + " )");
		Main.indent++;
		
		showGameData = false;
		tristar.redrawStars(score);
		tristar.setVisible(true);
		victory.setVisible(false);
		// Player 1 shows player1wins; any other value, such as 0 or 2, shows player2wins. The
		// victory sprite stays hidden in both cases.
		switch(player){
		case 1:player1wins.setVisible(true);
		player2wins.setVisible(false);
		break;
		
		default:player1wins.setVisible(false);
		player2wins.setVisible(true);
		break;
		}
		backToMenuButton.setVisible(true);
		continueButton.setVisible(true);
		replayButton.setVisible(true);
		Main.indent--;
	}

	public void showGameOverVersion() {
		Main.logln("GameGui.showGameOverVersion()");
		Main.indent++;
		
		showGameData = false;
		defeat.setVisible(true);
		victory.setVisible(false);
		tristar.setVisible(false);
		player1wins.setVisible(false);
		player2wins.setVisible(false);
		backToMenuButton.setVisible(true);
		// Continue is shown on defeat as well, next to replay and menu.
		continueButton.setVisible(true);
		replayButton.setVisible(true);
		Main.indent--;
	}

	public void refreshData(final int[] args) {
		// A flag equal to 1 shows the unit button at slot i + 5; any other value hides it. In
		// multiplayer every entry of args is applied, one per unit button in order.
		if (Game.multiplayer) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] == 1) {
					buttons[i + 5].setVisible(true);
				} else {
					buttons[i + 5].setVisible(false);
				}
			}
		} else {
			// In single player only the first five flags are read, so the alien buttons keep the
			// hidden state set by showGameVersion. For example args {1, 0, 1, 0, 0} shows unit
			// buttons 1 and 3. args must then hold at least five entries.
			for (int i = 0; i < 5; i++) {
				if (args[i] == 1) {
					buttons[i + 5].setVisible(true);
				} else {
					buttons[i + 5].setVisible(false);
				}
			}
		}
	}
}
