/*
 * A Button that shows one image while enabled and another while disabled. Both images are fetched
 * once, when the class loads, and all instances share them.
 */
package com.valtato.zombies_vs_aliens.components;

import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.Image;

public class ToggleButton extends Button {
	private static Image enabledImage = Resources.getLevelButtonYellowImage(30);
	private static Image disabledImage = Resources.getLevelButtonGreyImage(30);
	
	public ToggleButton(ButtonListener listener) {
		super(enabledImage, listener);
	}

	public void enable() {
		// The guard skips the image swap when the state would not change.
		if(!enabled){
			super.enable();
			setImage(enabledImage, enabledImage.getWidth(), enabledImage.getHeight());
		}
	}
	public void disable() {
		if(enabled){
			super.disable();
			setImage(disabledImage, disabledImage.getWidth(), disabledImage.getHeight());
		}
	}
	
	
	
	
}
