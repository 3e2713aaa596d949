/*
 * Shows the help text over the splash image, with one back button in the bottom-left corner. The
 * text is read from /help.txt and wrapped into rows once, when the class is loaded, and every
 * instance shares those rows. initResources must run before any pointer call, since it creates the
 * button that all input goes to.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.tools.ReadFile;
import com.valtato.tools.TextHelper;
import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.connection.ViewInterface;
import com.valtato.zombies_vs_aliens.connection.ViewListener;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpView extends ALM implements ViewInterface {
	
	public static final Font DEFAULT_FONT = Font.getFont( Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL );
	private static final int fontHeight = DEFAULT_FONT.getHeight();
	private static final int ANCHOR = Graphics.TOP | Graphics.LEFT;
	/**
	 * Wrapping width is display width minus 10, matching the 5 px left margin and leaving 5 px on
	 * the right, e.g. 230 px on a 240 px display.
	 */
	private static String[] helpText = TextHelper.getTextRows( ReadFile.getInstance()
			.readFileAlt( "/help.txt" ), DEFAULT_FONT, ALM
			.getDisplayWidth() - 10 );
	private int textAnchorX = 5;
	private int textAnchorY1 = 10;

	private Button backToMenu;
	private ViewListener listener;

	public HelpView(ViewListener listener) {
		Main.logln( "GameGui.GameGui(listener)" );
		this.listener = listener;
	}

	@Override
	public void initResources(Resources res) {
		append( res.splash );
		 backToMenu = new Button( res.menu40, new Button.ButtonListener() {
				public void buttonReleased() {
					listener.handleEvent(Engine.EVENT_SHOWMENU);
				}

				public void buttonPressed() {
				}
			} );
		insert( backToMenu, 0, ALM.ANCHOR_BOTTOM_LEFT);
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		 // The splash and button are drawn first so the text rows appear on top of them.
		 super.paint( g, 0, 0 );
		g.setColor( 0xff6fff28);
        g.setFont( DEFAULT_FONT );
		for( int i = 0; i < helpText.length; i++ ) {
			// Row i is drawn at y = 10 + fontHeight * i, e.g. with a 15 px font row 2 sits at y =
			// 40; there is no scrolling.
			g.drawString(helpText[ i ], textAnchorX, textAnchorY1 +  ( fontHeight * i ), ANCHOR);
		}
	}

	@Override
	public void refreshData(int[] args) {
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Only the back button receives input; it sends EVENT_SHOWMENU on release.
		return backToMenu.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return backToMenu.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}

}
