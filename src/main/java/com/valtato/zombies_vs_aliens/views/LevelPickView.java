/*
 * Builds the level-selection screen: initResources lays out fifteen toggle buttons in a
 * five-by-three grid, each with a numbered sprite and a Multistar built with a count of 3 from the
 * level's saved score, plus a corner button back to the menu. Releasing a level button sends that
 * level's number, from 1 to 15, to the ViewListener, and the menu button sends
 * Engine.EVENT_SHOWMENU. Pointer presses and releases are passed to every button, so each button
 * decides for itself whether it was hit. refreshData re-reads scores from GameSaver, redraws only
 * the changed stars, and enables a level's button only when the level before it has a positive
 * score.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.Multistar;
import com.valtato.zombies_vs_aliens.components.ToggleButton;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.tools.GameSaver;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class LevelPickView extends ALM implements ViewInterface {
    private ViewListener listener;
    private Resources res;

    private Button[] levelPickButton;
    private Sprite[] numberSprite;

    /**
     * Shared loop counter for initResources and both pointer methods; after any of those loops it
     * holds LEVELS_NUMBER, not a selected button.
     */
    private int buttonNumber;
    private final static int LEVELS_NUMBER = 15;

    private Button backToMenu;
    private Multistar[] tristars;
    private int score;
    /**
     * Score cache where index 0 holds level 1, so refreshData can tell which star rows actually
     * changed.
     */
    private int[] savedScore = new int[LEVELS_NUMBER];

    public LevelPickView(ViewListener listener) {
        super();
        this.listener = listener;
    }
    public void initResources(Resources res) {
        this.res = res;

        append(res.splash);

        // initialize saved score array with saved values
        for(int levelNumber = 0; levelNumber < LEVELS_NUMBER; levelNumber++) {
            // GameSaver numbers levels from 1, hence the + 1.
            savedScore[levelNumber] = GameSaver.getInstance().getLevelScore(levelNumber + 1);
        }

        initGrid(5, 3, 20, 50, res.actualSplashLeftIndent, res.actualSplashRightIndent);

        levelPickButton = new Button[LEVELS_NUMBER];
        numberSprite = new Sprite[LEVELS_NUMBER];
        tristars = new Multistar[LEVELS_NUMBER];

        // Taking the smaller side gives a square image that fits the cell whatever its
        // proportions.
        int cellSide = Math.min(getGridCellHeight(), getGridCellWidth());
        for(buttonNumber = 0; buttonNumber < LEVELS_NUMBER; buttonNumber++) {
            // The final copy is what the anonymous listener captures; the buttonNumber field would
            // read 15 by the time any button is released.
            final int levelNumber = buttonNumber+1;
            numberSprite[buttonNumber] = new Sprite(Resources.getLevelButtonImage(levelNumber, cellSide));
            levelPickButton[buttonNumber] = new ToggleButton(new Button.ButtonListener() {
                public void buttonPressed() {}
                public void buttonReleased() {
                    listener.handleEvent(levelNumber);
                }
            });
            addToGrid(levelPickButton[buttonNumber], 0, ALM.ANCHOR_CENTER_OF_AREA);
            // Column is the index modulo 5 and row the index divided by 5, so button 7 goes to
            // column 2, row 1 and shows level 8.
            insertToGrid(numberSprite[buttonNumber], buttonNumber%5, buttonNumber/5, 0, ALM.ANCHOR_CENTER_OF_AREA );
            // may be i should compare cell size to 90(image size) and give
            // parameter cellSide/90*13
            tristars[buttonNumber] = new Multistar(levelPickButton[buttonNumber], 3, GameSaver.getInstance().getLevelScore(levelNumber));
            tristars[levelNumber-1].makeAppendedTo(this);
        }

        backToMenu = new Button(res.menu40, new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                listener.handleEvent(Engine.EVENT_SHOWMENU);
            }
        });
        insert(backToMenu, 0, ALM.ANCHOR_TOP_LEFT);
    }

    /**
     * The button arrays are only filled by initResources, so it must run before any pointer event
     * arrives.
     */
    public boolean pointerPressed(int x,int y) {
        Main.logln("LevelPickView.pointerPressed(x, y)");
        ++Main.indent;
        for(buttonNumber = 0; buttonNumber < LEVELS_NUMBER; buttonNumber++) {
            levelPickButton[buttonNumber].pointerPressed(x,y);
        }
        backToMenu.pointerPressed(x,y);
        --Main.indent;
        return true;
    }
    public boolean pointerReleased(int x,int y) {
        Main.logln("LevelPickView.pointerReleased(x, y)");
        ++Main.indent;
        for(buttonNumber = 0; buttonNumber < LEVELS_NUMBER; buttonNumber++) {
            levelPickButton[buttonNumber].pointerReleased(x, y);
        }
        backToMenu.pointerReleased(x,y);
        --Main.indent;
        return false;
    }
    public boolean pointerDragged(int x,int y) {
        return false;
    }

    public void paint(Graphics g, int x, int y) {
        super.paint(g, 0, 0);  
    }
    public void refreshData(int[] savedScore) {
        for(int levelNumber = 0; levelNumber < LEVELS_NUMBER; levelNumber++) {
            score = GameSaver.getInstance().getLevelScore(levelNumber+1);
            // Only a score that differs from the cache triggers redrawStars.
            if(this.savedScore[levelNumber] != score) {
                this.savedScore[levelNumber] = score;
                tristars[levelNumber].redrawStars(score);
            }
            // the next level is available only once this one has a score
            if(score > 0 && levelNumber < LEVELS_NUMBER-1){
                levelPickButton[levelNumber+1].enable();
            } else if (levelNumber < LEVELS_NUMBER-1){
                levelPickButton[levelNumber+1].disable();
            }
        }
    }
}
