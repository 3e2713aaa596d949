/*
 * Keeps a string together with its width and height in the device's default font, measured once in
 * the constructor.
 */
package com.valtato.zombies_vs_aliens.components;

import javax.microedition.lcdui.Font;

public class EasyLabel {
	String myString;
	int height;
	int width;
	
	public EasyLabel(String str){
		myString = str;
		Font myFont = Font.getDefaultFont();
		this.width = myFont.stringWidth(str);
		this.height = myFont.getHeight();
		
		
	}
	
	
	
}
