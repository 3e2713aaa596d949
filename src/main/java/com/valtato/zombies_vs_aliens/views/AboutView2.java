/*
 * Shows an about screen with the same content as AboutView: a splash layer, three text lines and a
 * back-to-menu button whose release sends EVENT_SHOWMENU to the listener. It differs by starting
 * the text at y = 30 and by stacking the button from the top-left corner. The constructor loads
 * the strings. initResources must run before paint or any pointer event, since it creates the
 * button they delegate to.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.tools.L10n;
import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AboutView2  extends ALM implements ViewInterface {

    private String titleText;
    private String developerText;
    private String emailText;
    private int textAnchorX;
    private int textAnchorY1;
    private int textAnchorY2;
    private int textAnchorY3;
    private Button backToMenu;
    private ViewListener listener;
    private final int fontHeight;
    
    
    public AboutView2(ViewListener listener) {
        Main.logln("GameGui.GameGui(listener)");
        // If the localized text or properties fail to load, the exception is printed. The fields
        // assigned later in this block, including listener, then stay null.
        try {
            L10n.initTextRes();
            
            titleText = Main.getInstance().getAppProperty("MIDlet-Name") + " v "
                    + Main.getInstance().getAppProperty("MIDlet-Version");

            developerText =  L10n.get("developer")+ ": "
                    + Main.getInstance().getAppProperty("MIDlet-Vendor");

            emailText = "info@studio.example";

            this.listener = listener;
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        }

        // This is assigned outside the try, so the final field is set on every path, including
        // after a caught exception.
        this.fontHeight = Font.getDefaultFont().getHeight();
    }
    
    
    public void initResources(Resources res) {
        // X, Y = 0, 0 by default, so not needed here
        this.append(res.splash);
        
        // With a 16-pixel font, the lines fall at y = 30, 46 and 62, starting 5 pixels right of
        // the splash's left edge.
        textAnchorX = res.actualSplashLeftIndent + 5;
        
        textAnchorY1 = 30;
        textAnchorY2 = textAnchorY1 + fontHeight;
        textAnchorY3 = textAnchorY2 + fontHeight;

        backToMenu = new Button(res.menu40,
                new Button.ButtonListener() {

                    public void buttonReleased() {
                        listener.handleEvent(Engine.EVENT_SHOWMENU);
                    }

                    public void buttonPressed() {
                    }

                });
        // Top-left stacking with spacing 2 puts the button at (2, 2). Index 0 places it above the
        // splash in paint order.
        this.insert(backToMenu, 0, ALM.ANCHOR_TOP_LEFT);
    }
    
    
    public void paint(Graphics g, int x, int y) {
        // Layers paint from the origin regardless of x and y, and the text is drawn in white over
        // them.
        super.paint(g, 0, 0);
        g.setColor(-1);
        g.drawString(titleText, textAnchorX, textAnchorY1,
                        Graphics.TOP | Graphics.LEFT);
        
        g.drawString(developerText, textAnchorX, textAnchorY2,
                        Graphics.TOP | Graphics.LEFT);
        
        g.drawString(emailText, textAnchorX, textAnchorY3,
                        Graphics.TOP | Graphics.LEFT);
    }

    
    public boolean pointerPressed(int x, int y) {
        return backToMenu.pointerPressed(x, y);
    }

    public boolean pointerReleased(int x, int y) {
        return backToMenu.pointerReleased(x, y);
    }

    /**
     * Drags are not consumed, and presses and releases go only to the back button.
     */
    public boolean pointerDragged(int x, int y) {
        return false;
    }

    public void refreshData(int[] buffer) {
        
    }

}
