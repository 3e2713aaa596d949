/*
 * Shows an about screen made of a splash layer, three text lines drawn over it (name and version,
 * developer, contact) and a button that returns to the menu. The constructor loads the strings,
 * and initResources builds the layers and text positions. paint and pointer events rely on both
 * having run. Releasing the button is forwarded to the listener as EVENT_SHOWMENU.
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

public class AboutView extends ALM implements ViewInterface {

	private String titleText;
	private String developerText;
	private String emailText;
	private int textAnchorX;
	private int textAnchorY1;
	private int textAnchorY2;
	private int textAnchorY3;
	private int textAnchorY4;
	private Button backToMenu;
	private ViewListener listener;
	private final int fontHeight;

	public AboutView(ViewListener listener) {
		// Name, version and vendor come from the application properties. If loading the localized
		// text fails, the exception is printed and the text fields stay null.
		try {
			L10n.initTextRes();
			titleText = Main.getInstance().getAppProperty("MIDlet-Name")
					+ " v "
					+ Main.getInstance().getAppProperty("MIDlet-Version");
			developerText = L10n.get("developer") + ": "
					+ Main.getInstance().getAppProperty("MIDlet-Vendor");
			emailText = "info@studio.example";
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		}
		this.listener = listener;
		// The default font height sets the line pitch used in initResources.
		fontHeight = Font.getDefaultFont().getHeight();
	}

	public void initResources(Resources res) {
		// X, Y = 0, 0 by default, so not needed here
		this.append(res.splash);
		
		// Text starts 5 pixels right of the splash's left edge. With a 16-pixel font, the three
		// lines sit at y = 35, 51 and 67.
		textAnchorX = res.actualSplashLeftIndent + 5;
		textAnchorY1 = 35;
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
		// Index 0 puts the button above the splash in paint order. The bottom-left corner stack
		// places it at x = 2 and y = display height minus its height minus 2.
		this.insert(backToMenu, 0, ALM.ANCHOR_BOTTOM_LEFT);
	}

	public void paint(Graphics g, int x, int y) {
		// The given offset is ignored: layers always paint from the origin, then text is drawn on
		// top. setColor(-1) keeps the low 24 bits, which give white.
		super.paint(g, 0, 0);
		g.setColor(-1);
		g.drawString(titleText, textAnchorX, textAnchorY1,
				Graphics.TOP | Graphics.LEFT);
		g.drawString(developerText, textAnchorX, textAnchorY2,
				Graphics.TOP | Graphics.LEFT);
		g.drawString(emailText, textAnchorX, textAnchorY3, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Only the back button consumes pointer input, and drags are never handled.
	 */
	public boolean pointerPressed(int x, int y) {
		return backToMenu.pointerPressed(x, y);
	}

	public boolean pointerReleased(int x, int y) {
		return backToMenu.pointerReleased(x, y);
	}

	public boolean pointerDragged(int x, int y) {
		return false;
	}

	public void refreshData(int[] buffer) {

	}

}
