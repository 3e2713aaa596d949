/*
 * Stand-in for the ad service's banner, which no registry serves: a blank strip across the bottom
 * of the screen. It opens nothing, so it never takes a touch away from the game's buttons that lie
 * over the strip.
 */
package com.am.resad;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BannerSprite extends Sprite {

    public static final int HEIGHT = 40;

    BannerSprite(int screenWidth, int screenHeight) {
        super(Image.createImage(screenWidth, HEIGHT));
        setPosition(0, screenHeight - HEIGHT);
    }

    public void touchDown(int x, int y) {
    }

    /**
     * Returns whether the banner took the release; this one never does.
     */
    public boolean touchUp(int x, int y) {
        return false;
    }
}
