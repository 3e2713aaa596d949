/*
 * Shows a row of star sprites as a rating: the first N use the lit image and the rest the unlit
 * one, placed left to right with no gaps at one shared size. The constructors build the stars,
 * makeAppendedTo hands them to a LayerManager, and redrawStars and setVisible then change them in
 * place.
 */
package com.valtato.zombies_vs_aliens.components;

import com.valtato.zombies_vs_aliens.Main;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;

import java.io.IOException;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class Multistar {
	
	public static final String starOffPath = "/components/starOff.png";
	public static final String starOnPath = "/components/starOn.png";
	
	private Sprite[] stars;
	private int myStarSize;
	private final int numberOfStars;
	
	public Multistar (int numberOfStars, int numberOfBrightStars, int starSize, int x, int y)throws IOException{
		this.numberOfStars = numberOfStars;
		stars = new Sprite[numberOfStars];
		myStarSize = starSize;
		generateStars(x, y, numberOfBrightStars);
	}
	
	public Multistar (Layer layer, int numberOfStars, int numberOfBrightStars) {
		this.numberOfStars = numberOfStars;
		stars = new Sprite[numberOfStars];
		// The stars split the layer's width equally, with the remainder dropped; a 90-pixel layer
		// with 3 stars gives 30-pixel stars, and the row starts at the layer's bottom edge.
		myStarSize = (layer.getWidth() / numberOfStars);
		generateStars(layer.getX(), layer.getY() + layer.getHeight(), numberOfBrightStars);
	}
	
	private void generateStars(int x, int y, int numberOfBrightStars) {
		for(int i = 0; i<numberOfStars; i++){
			// This matches the test i < numberOfBrightStars; with 2 bright stars out of 3, indices
			// 0 and 1 are lit.
			if(numberOfBrightStars-1>=i){
				stars[i] = new Sprite(ImageHelper.loadCached(starOnPath, myStarSize, myStarSize));
			}else{
				stars[i] = new Sprite(ImageHelper.loadCached(starOffPath, myStarSize, myStarSize));
			}
			stars[i].setPosition(x + myStarSize * (i), y);
		}			
	}
	
	/**
	 * True while any of the stars is visible.
	 */
	public boolean isVisible(){
		for(int i = 0; i<numberOfStars; i++){
			if(stars[i].isVisible()){
				return true;
			}
		}
		return false;
	}
	
	public void makeAppendedTo(LayerManager layerManager) {
		for(int i = 0; i<numberOfStars; i++){
			// Each star goes in at index 0, the top of the paint order, so later stars sit above
			// earlier ones and all of them sit above existing layers.
			layerManager.insert(stars[i], 0);
		}
	}
	
	public void redrawStars(int numberOfBrightStars) {
		for(int i = 0; i<numberOfStars; i++){
			if(numberOfBrightStars>i){
				stars[i].setImage(ImageHelper.loadCached(starOnPath, myStarSize, myStarSize), myStarSize, myStarSize);
			}else{
				stars[i].setImage(ImageHelper.loadCached(starOffPath, myStarSize, myStarSize), myStarSize, myStarSize); 
			}
		}
	}
	
	public void setVisible(boolean visible){
		Main.logln("Tristar.setVisible( "+visible+" )");
		for(int i = 0; i<numberOfStars; i++){
			stars[i].setVisible(visible);
		}
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
}
