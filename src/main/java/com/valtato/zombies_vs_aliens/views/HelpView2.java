/*
 * Draws the contents of /help.txt, wrapped to the display width, on top of the splash image and
 * returns to the menu through a single button. The text rows are built once in a static
 * initializer when the class loads and are shared by every instance, so the wrap width uses the
 * display width at that moment. initResources has to be called before any pointer method, because
 * backToMenu is only created there, and pointer input is routed solely to that button.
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

/**
 * Same help screen as HelpView, but with white text, a 5 px top margin, and the back button in
 * the top-left corner instead of the bottom-left one.
 */
public class HelpView2 extends ALM implements ViewInterface {
	
	public static final Font DEFAULT_FONT = Font.getFont( Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL );
	private static final int fontHeight = DEFAULT_FONT.getHeight();
	private static final int ANCHOR = Graphics.TOP | Graphics.LEFT;
	/**
	 * Rows are wrapped to display width minus 10, leaving 5 px on each side of the text that
	 * starts at x = 5; e.g. 230 px on a 240 px display.
	 */
	private static String[] helpText = TextHelper.getTextRows( ReadFile.getInstance()
			.readFileAlt( "/help.txt" ), DEFAULT_FONT, ALM
			.getDisplayWidth() - 10 );
	private static final int textAnchorX = 5;
	private static final int textAnchorY1 = 5;

	private Button backToMenu;
	private ViewListener listener;

	public HelpView2(ViewListener listener) {
		Main.logln( "GameGui.GameGui(listener)" );
		this.listener = listener;
	}

	@Override
	public void initResources(Resources res) {
		// The splash is appended before the button is inserted, so it acts as the background
		// layer.
		append( res.splash );
		 backToMenu = new Button( res.menu40, new Button.ButtonListener() {
				public void buttonReleased() {
					listener.handleEvent(Engine.EVENT_SHOWMENU);
				}

				public void buttonPressed() {
				}
			} );
		insert( backToMenu, 0, ALM.ANCHOR_TOP_LEFT);
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		 super.paint( g, 0, 0 );
		// MIDP setColor reads only the low 24 bits as RGB, so the top byte has no effect.
		g.setColor(0xffffffff);
        g.setFont( DEFAULT_FONT );
		for( int i = 0; i < helpText.length; i++ ) {
			// Row i is drawn at y = 5 + fontHeight * i, e.g. with a 15 px font row 3 sits at y =
			// 50. Rows that fall below the screen are not shown, since there is no scrolling.
			g.drawString(helpText[ i ], textAnchorX, textAnchorY1 +  ( fontHeight * i ), ANCHOR);
		}
	}

	@Override
	public void refreshData(int[] args) {
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		// Input goes only to the back button, which sends EVENT_SHOWMENU on release.
		return backToMenu.pointerPressed(x, y);
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		// Returns whatever the button reports, so the caller learns whether this release was
		// handled.
		return backToMenu.pointerReleased(x, y);
	}

	@Override
	public boolean pointerDragged(int x, int y) {
		return false;
	}

}
