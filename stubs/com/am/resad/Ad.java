/*
 * Stand-in for the ad service's client library, which no registry serves. It contacts no server
 * and loads no ad: the banner it makes is a blank strip.
 */
package com.am.resad;

import javax.microedition.midlet.MIDlet;

public class Ad {

    private final int screenWidth;
    private final int screenHeight;

    private Ad(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public static Ad createInstance(MIDlet midlet, int screenWidth, int screenHeight, boolean showBanner) {
        return new Ad(screenWidth, screenHeight);
    }

    public BannerSprite createBannerSprite() {
        return new BannerSprite(screenWidth, screenHeight);
    }
}
