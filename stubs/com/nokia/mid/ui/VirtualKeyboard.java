/*
 * Stand-in for the phone maker's on-screen keypad API, which no registry serves. The host has no
 * on-screen keypad, so there is nothing for these calls to hide or suppress.
 */
package com.nokia.mid.ui;

public class VirtualKeyboard {

    public static void hideOpenKeypadCommand(boolean hide) {
    }

    public static void suppressSizeChanged(boolean suppress) {
    }
}
