package com.valtato.zombies_vs_aliens.components;

import com.valtato.zombies_vs_aliens.Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds a label sprite whose pixel alpha comes from the rendered glyph brightness, tinted with
 * the given color.
 */
public class DifficultLabel {

	private static final int maskForAlpha = 0xFF000000;
	private static final int maskForRed = 0x00FF0000;
	private static final int maskForGreen = 0x0000FF00;
	private static final int maskForBlue = 0x000000FF;
	private static final int maskForColor = 0xFFFFFF;
	
	static final int alphatest = 0xBC000001;
	
	private static int redComponent;
	private static int greenComponent;
	private static int blueComponent;
	
	public static Sprite createLabel(String text, Font font, int color){
		int width = font.stringWidth(text);
		int height = font.getHeight();
		Image labelImage = Image.createImage(width, height);
		Graphics g = labelImage.getGraphics();
		g.setFont(font);
		g.setColor(color);
		g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// processing:
		int[] rgbData = new int[width*height];
		labelImage.getRGB(rgbData, 0, width, 0, 0, width, height);
		int k = 0;
		for(int i=0; i<rgbData.length; i++){
			// Compares against opaque white, the background of a freshly created mutable image.
			if(rgbData[i]==0xFFFFFFFF){				// white background becomes fully transparent
				rgbData[i]=0;
				continue;
			}
			
			// Each channel is shifted into the top byte, so summing thirds averages the three into
			// the alpha byte; e.g. pure blue 0xFF gives 0xFF000000/3 in the top bits. The thirds
			// are taken unsigned, since a channel of 0x80 or more makes the shifted int negative.
			blueComponent = (rgbData[i] & maskForBlue)<<24;
			greenComponent = (rgbData[i] & maskForGreen)<<16;
			redComponent = (rgbData[i] & maskForRed)<<8;
			int alpha = (int) ((blueComponent & 0xFFFFFFFFL)/3 + (greenComponent & 0xFFFFFFFFL)/3
					+ (redComponent & 0xFFFFFFFFL)/3);
			
			if(k<20){
				System.out.println("alpha: "+alpha);
				System.out.println("maskForBlue "+blueComponent);
				System.out.println("maskForGreen "+greenComponent);
				System.out.println("maskForRed "+redComponent);
				System.out.println("initial data: "+rgbData[i]);
			}
			
			// Masks keep only the averaged alpha byte and the low 24 bits of the label color.
			rgbData[i] =  alpha & maskForAlpha | color & maskForColor;					// computed alpha with the label color
			
			if(k<20){
				k++;
				System.out.println("final data: "+rgbData[i]+"\n");
			}
		}
		
		// Alpha processing is on, so the zeroed background pixels become transparent.
		labelImage = Image.createRGBImage(rgbData, width, height, true);
		
		Main.logln("New label created with text \""+text+"\", width"+width+", height "+height);
		return new Sprite(labelImage);
	}
	
    
    /**
     * Fills a width by height image with one ARGB color, including its alpha byte.
     */
    public Image getRectangle(int width, int height, int color) {
    	int n = width*height;
        int[] arrayOfInt = new int[n];
        for (int i = 0; i < n; i++) {
                arrayOfInt[i] = color;
        }
        return Image.createRGBImage(arrayOfInt, width, height, true);
}
    
    
    
    
}
