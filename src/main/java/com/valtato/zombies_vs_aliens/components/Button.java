/*
 * Sprite-based button that turns pointer events inside its bounds into listener callbacks. A press
 * arms it and calls buttonPressed. A release calls buttonReleased only when a press armed it first
 * and the point is still inside, so a release must follow a press. Hidden or disabled buttons
 * ignore both events.
 */
package com.valtato.zombies_vs_aliens.components;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Button extends Sprite{
	protected ButtonListener listener;
    boolean enabled = true;
    boolean pressed = false;
    public interface ButtonListener{
    	void buttonPressed();
    	void buttonReleased();
    }
    
    public Button(Image image, ButtonListener listener){
    	super(image);
    	this.listener = listener;
    } 
	public boolean pointerPressed(int x, int y) {
		if(this.isVisible() && enabled && (contains(x, y))){
			pressed = true;
			listener.buttonPressed();
			return true;
		}
		return false;
	}

	public boolean pointerReleased(int x, int y) {
		if(pressed && this.isVisible() && enabled && (contains(x, y))){
			pressed = false;
			listener.buttonReleased();
			return true;
		}
		// A release anywhere else also disarms the button, so dragging off it before lifting
		// cancels the click.
		pressed = false;
		return false;
	}
    
	public void enable() {
		enabled = true;
	}
	public void disable() {
		enabled = false;
	}
    protected boolean contains(int x, int y) {
    	if((x>=getX()) && (x<=getX()+getWidth()) && 
    	   (y>=getY()) && (y<=getY()+getHeight()))
    		return true;
    	return false;
    }
    
    
    
    
}
