/*
 * Builds the main menu: initResources creates six buttons, places the label and both play buttons
 * in a one-column grid of three rows, and anchors the other buttons to the screen corners.
 * Releasing a button sends one Engine event to the ViewListener: level picking for single play,
 * multiplayer start, about, help or exit. The sound button comes from SoundButton.getInstance()
 * instead of being built here. The order of the buttons array decides which button is offered a
 * pointer event first, and the search stops at the first button that reports it handled the event.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.SoundButton;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.game.Sprite;

public class MenuView extends ALM implements ViewInterface {
    private Resources res;
    
    private ViewListener listener;
    /**
     * Indexes are 0 single play, 1 sound, 2 about, 3 help, 4 exit, 5 multiplayer; both pointer
     * loops hard-code 6, so the array size and those loops must change together.
     */
    private Button[] buttons = new Button[6];
    private Button playSingle;
    private SoundButton soundButton;
    private Button aboutButton;
    private Button helpButton;
    private Button exitButton;
    /**
     * Per-call results only; each pointer method resets its flag before scanning.
     */
    private boolean pressed, released;
    private Button playMultiplayer;

    public MenuView(ViewListener listener) {
        super();
        this.listener = listener;
    }

    public void showResume() {
        
    }
    public void hideResume() {

    }

    /**
     * Until this runs every buttons entry is null, so pointer events must not arrive before it.
     */
    public void initResources(Resources res) {
        this.res = res;
        append(res.splash);
        Sprite label = new Sprite(res.getLabel());
        playSingle = new Button(res.getPlayButton(1), new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                Main.logln("play.buttonReleased()");
                listener.handleEvent(Engine.EVENT_SHOW_PICK_LEVEL);
            }
        });
        buttons[0] = playSingle;

        playMultiplayer = new Button(res.getPlayButton(2), new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                Main.logln("play.buttonReleased()");
                listener.handleEvent(Engine.EVENT_START_MULTIPLAYER_GAME);
            }
        });
        buttons[5] = playMultiplayer;

        soundButton = SoundButton.getInstance();
        buttons[1] = soundButton;

        aboutButton = new Button(res.about, new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                listener.handleEvent(Engine.EVENT_SHOWABOUT);
            }
        });
        buttons[2] = aboutButton;

        helpButton = new Button(res.help, new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                listener.handleEvent(Engine.EVENT_SHOWHELP);
            }
        });
        buttons[3] = helpButton;

        exitButton = new Button(res.exit, new Button.ButtonListener() {
            public void buttonPressed() {}

            public void buttonReleased() {
                listener.handleEvent(Engine.EVENT_EXIT);
            }
        });
        buttons[4] = exitButton;

        // One column and three rows, matching the rows 0 to 2 used by insertToGrid below.
        initGrid(1, 3, 40, 50, 60, 50);

        // These four corner buttons sit outside the grid and are placed by anchor.
        insert(exitButton, 0, ALM.ANCHOR_BOTTOM_LEFT);
        insert(soundButton, 0, ALM.ANCHOR_BOTTOM_RIGHT);
        insert(aboutButton, 0, ALM.ANCHOR_TOP_LEFT);
        insert(helpButton, 0, ALM.ANCHOR_TOP_RIGHT);

        insertToGrid(label, 0, 0, 0);
        insertToGrid(playSingle, 0, 1, 0);
        insertToGrid(playMultiplayer, 0, 2, 0);
    }

    public boolean pointerPressed(int x,int y) {
        Main.logln("MenuView.pointerPressed(x, y)");
        ++Main.indent;
        pressed = false;
        // The scan stops at the first true result, so if the about button at index 2 claims the
        // press, help, exit and multiplayer are never asked; array order is the priority for
        // overlapping buttons.
        for(int i = 0; !pressed && i < 6; i++) {
            pressed |= buttons[i].pointerPressed(x,y);
        }
        --Main.indent;
        return pressed;
    }
    public boolean pointerReleased(int x,int y) {
        Main.logln("MenuView.pointerReleased(x, y)");
        ++Main.indent;
        released = false;
        // Same early stop as for presses, so only buttons up to the first one that returns true
        // are offered the release.
        for(int i = 0; !released && i < 6; i++) {
            released |= buttons[i].pointerReleased(x,y);
        }
        --Main.indent;
        return released;
    }
    public boolean pointerDragged(int x, int y) {
        return false;
    }
    public void refreshData(int[] data) {
        
    }
}
