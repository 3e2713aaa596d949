/*
 * Screen contract: take resources, paint into a given width and height, answer pointer events with
 * a boolean, and accept arrays of changes.
 */
package com.valtato.zombies_vs_aliens.connection;

import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.Graphics;

public interface ViewInterface{
	public void initResources(Resources r);
	public void paint(Graphics g, int w, int h);
	public boolean pointerPressed(int x, int y);
	public boolean pointerReleased(int x, int y);
	public boolean pointerDragged(int x, int y);
	public void refreshData(int[] changes);
}
