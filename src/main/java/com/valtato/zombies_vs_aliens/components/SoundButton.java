/*
 * Holds the single sound toggle button: getInstance builds it lazily from the sound-on image. Its
 * shared static listener flips the global audio flag on each completed click, stopping or starting
 * audio and swapping the icon. The listener reaches the button through the static instance field,
 * which only getInstance sets.
 */
package com.valtato.zombies_vs_aliens.components;

import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.engine.Resources;

import javax.microedition.lcdui.Image;

public class SoundButton extends Button{

	static Button.ButtonListener listener = new ButtonListener() {
		public void buttonReleased() {
				if(AudioManager.isAudioEnabled()){
					AudioManager.setAudioEnabled(false);
					AudioManager.getInstance().stopAll();
					AudioManager.getInstance().stopMusic();
					// The icon is scaled to soundButtonSize, the height of the image the button
					// was built with.
					instance.setImage(Resources.getInstance().soundOff, soundButtonSize, soundButtonSize);	
				}
				else{
					AudioManager.setAudioEnabled(true);
					AudioManager.getInstance().playMusic();
					instance.setImage(Resources.getInstance().soundOn, soundButtonSize, soundButtonSize);
				}
		}

		public void buttonPressed() {}
	};
	
	private static SoundButton instance;
	static int soundButtonSize;
	public static SoundButton getInstance(){
		if(instance==null)
			instance = createSoundButton();
		return instance;
	}

	public static SoundButton createSoundButton() {
		return new SoundButton(Resources.getInstance().soundOn);
	}
	private SoundButton(Image image) {
		super(image, listener);
		// The size is kept in a static field because the static listener needs it when it swaps
		// icons.
		soundButtonSize = image.getHeight();
	}
	
	public boolean pointerPressed(int x, int y) {
	    if(this.isVisible() && enabled && contains(x, y)){
	        pressed = true;
	        listener.buttonPressed();
	        return true;
	    }
	    return false;
	}
	
	public boolean pointerReleased(int x, int y) {
	    if(pressed && this.isVisible() && enabled && contains(x, y)){
	        pressed = false;
	        listener.buttonReleased();
	        return true;
	    }
	    pressed = false;
	    return false;
	}

	static SoundButton getCurrentInstance() {
		return instance;
	}
}
