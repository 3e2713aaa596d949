package com.valtato.zombies_vs_aliens.tools;

import com.valtato.zombies_vs_aliens.Main;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ImageHelper {

	private static ImageHelper self;

	/**
	 * Keys are the path, or "W x H path" for scaled images, so the same file scaled to different
	 * sizes takes separate entries.
	 */
	public static Hashtable cachedImages = new Hashtable();
	
	public static ImageHelper getInstance() {
		if (self == null)
			self = new ImageHelper();
		return self;
	}

	/**
	 * Scales after loading, with no caching; use loadCached to reuse the result.
	 */
	public Image loadImage(String imagepath, int width, int height) throws RuntimeException {
		return scaleImage(loadImage(imagepath), width, height); 
	}

	public Image loadImage(String imagepath, float scaling) throws RuntimeException {
		return scaleImage(loadImage(imagepath), scaling);
	}

	/**
	 * Any failure, a missing resource included, comes back as a RuntimeException naming the path.
	 */
	public Image loadImage(String imagepath) throws RuntimeException {
		try {
			InputStream stream = getClass ().getResourceAsStream(imagepath);
	        Image image = Image.createImage(stream);
			stream.close();
			return image;
		} catch (Exception e) {
			RuntimeException re = new RuntimeException("ImageLoader failed to load image:" + imagepath + " " + e.getMessage());
			re.printStackTrace();
			throw re;
		}
	}


	public static Image loadCached(String path, int width, int height) throws RuntimeException {
		StringBuffer buf = new StringBuffer();
		buf.append(String.valueOf(width));
		buf.append(" x ");
		buf.append(String.valueOf(height));
		buf.append(" ");
		buf.append(path); 
		String key = buf.toString();
		if (cachedImages.containsKey(key)) {
			return (Image) cachedImages.get(key);
		} else {
			Image image = getInstance().loadImage(path, width, height);
			cachedImages.put(key, image);
			return image;
		}
	}

	public static Image loadCached(String path) {
		if (cachedImages.containsKey(path)) {
			return (Image) cachedImages.get(path);
		} else {
			Image image = getInstance().loadImage(path);
			cachedImages.put(path, image);
			return image;
		}
	}
	
	
	/**
	 * Rescale image by the given factor.
	 * 
	 * @param original original image
	 * @param scaling scale factor
	 * @return rescaled image, or the original if the size is unchanged
	 */
	public static Image scaleImage(Image original, float scaling) {
		// Adding 0.5 rounds to the nearest pixel, e.g. 0.5 * 33 = 16.5 gives 17.
		return scaleImage(original, ((int) (scaling *original.getWidth() + 0.5)), ((int) (scaling *original.getHeight() + 0.5)));
	}

	public static Image scaleImage(Image original, int newWidth, int newHeight) {
		int originalWidth = original.getWidth();
		int originalHeight = original.getHeight();
		
		// The method is chosen by width only; growing the width while shrinking the height still
		// goes through pixelMixing.
		if (( originalWidth == newWidth ) && ( originalHeight == newHeight ))
			return original;
		else if (originalWidth <= newWidth) 
			return pixelMixing(original, newWidth, newHeight);
		else if (originalWidth > newWidth)
			return bilinearInterpolation(original, newWidth, newHeight);
		else
			return original;
	}

	/**
	 * Scale image by mixing pixels colors.
	 * Can increase and  decrease (but only with small coefficient).
	 * Can smooth original image. 
	 * Can make original image blur.
	 * 
	 * @param original original image
	 * @param newWidth new image width
	 * @param newHeight new image height
	 * @return copy of scaled original, it may be unchanged
	 */
	private static Image pixelMixing(Image original, int newWidth, int newHeight) {
		// Box filter in 1/16 pixel steps: each output pixel is the area-weighted mean of the
		// source region it covers.
		int[] rawInput = new int[original.getHeight() * original.getWidth()];
		original.getRGB(rawInput, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());

		int[] rawOutput = new int[newWidth * newHeight];

		int oWidth = original.getWidth(); // original.width
		
		int[] oX16 = new int[newWidth + 1];
		
//		Original.width/width * x16
		for (int oXStartWidth = 0; oXStartWidth <= newWidth; ++oXStartWidth) {
			// Output column x starts at source x * oWidth / newWidth in sixteenths, e.g. width 3
			// to 4: column 1 begins at 12/16.
			oX16[oXStartWidth] = (oXStartWidth * oWidth << 4) / newWidth;
		}
		
		int[] startWeight = new int[newWidth];
		int[] oXEndWidth = new int[newWidth];
		
		for (int newX = 0; newX < newWidth; newX++) {
//			Weight  - size of pixel filled with rect from region
			startWeight[newX] = 16 - (oX16[newX]) % 16;
			// A value of 0 means the region ends on an edge, so that last pixel is skipped.
			oXEndWidth[newX] = (oX16[newX + 1]) % 16;
		}

		int oHeight = original.getHeight(); // original.height
		
		int[] oY16 = new int[newHeight + 1];
//		Original.height/height * 16
		for (int y = 0; y <= newHeight; y++) {
			oY16[y] = (y * oHeight << 4) / newHeight;
		}

		for (int newY = 0; newY < newHeight; newY++) {
			int oY16Start = oY16[newY];
			int oY16End = oY16[newY + 1];
//			current or next point on original image
			int oYStart = oY16Start >>> 4;
			int oYEnd = oY16End >>> 4;
			int oYStartHeight = 16 - (oY16Start) % 16;
			int oYEndHeight = (oY16End) % 16;
			
			for (int newX = 0; newX < newWidth; newX++) {
				
				int oX16Start = oX16[newX];
				int oX16End = oX16[newX + 1];
				
				int oXStart = oX16Start >>> 4;
				int oXEnd = oX16End >>> 4;
				
				//Block area of source image to destinate pixel
				int outArea = 0;
				int outColorArea = 0;
				int a, r, g, b;
				
				int outAlpha = 0;
				int outRed = 0;
				int outGreen = 0;
				int outBlue = 0;

				//From first to last block source image area.
				for (int j = oYStart; j <= oYEnd; j++) {
					
					int areaHeight = 16;
					
//					Identification area size 
					
					if (oYStart == oYEnd) { //for done px
						areaHeight = oY16End - oY16Start;
					} else if (j == oYStart) { // change height cursor pos
						areaHeight = oYStartHeight;
					} else if (j == oYEnd) {
						areaHeight = oYEndHeight;
					}
					
//					If area height is 0, go next
					if (areaHeight == 0 )
						continue;
					
//					Block area of source image to destinate pixel
					for (int i = oXStart; i <= oXEnd; i++) {
						
						int areaWidth = 16;
						
						if (oXStart == oXEnd) { //for done px
							areaWidth = oX16End - oX16Start;
						} else if (i == oXStart) { // change width cursor pos
							areaWidth = startWeight[newX];
						} else if (i == oXEnd) {
							areaWidth = oXEndWidth[newX];
						}
						
						if (areaWidth == 0 )
							continue;
						
						int area = (areaWidth) * (areaHeight);

						outArea += area;
						
						int argb = rawInput[i + j * original.getWidth()];
						
						// Colours are also weighted by alpha, so fully transparent pixels add to
						// coverage but not to colour, and do not darken the edges.
						a = (argb >>> 24);
						//none alpha
						if (a == 0 )
							continue;
						
						area *= a;
						outColorArea += area;

						r = (argb & 0xff0000) >>> 16; // Fetch red
						g = (argb & 0xff00) >>> 8; // Fetch green
						b = (argb & 0xff); // Fetch blue

						outRed += area * r;
						outGreen += area * g;
						outBlue += area * b;

					}
				}

				if (outColorArea > 0 ) {

					// Alpha is the alpha-weighted area divided by the total area; colours are
					// divided by the alpha-weighted area.
					outAlpha =(outColorArea / outArea);
					outRed /= outColorArea;
					outGreen /= outColorArea;
					outBlue /= outColorArea;
				}


				// If every pixel covered is transparent, the output pixel stays 0, fully
				// transparent black.
				rawOutput[newX + (newY * newWidth)] = (outAlpha << 24 | outRed << 16 | outGreen << 8 | outBlue);
			}
		}

		return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
	}

	/**
	 * Scale image by mixing pixels colors with set weight. Can  decrease (with
	 * any coefficient). 
	 * 
	 * @param original original image
	 * @param newWidth new image width
	 * @param newHeight new image height
	 * @return copy of scaled original, it may be unchanged
	 */
	private static Image bilinearInterpolation(Image original, int newWidth, int newHeight) {
		// Samples each output pixel centre from the 2 x 2 nearest source pixels, with weights in
		// sixteenths.
		int[] rawInput = new int[original.getHeight() * original.getWidth()];
		original.getRGB(rawInput, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());  
		
		int[] rawOutput = new int[newWidth * newHeight];

		int oWidth = original.getWidth(); // original.width
		
		int[] oX16 = new int[newWidth];

		int max = ((oWidth - 1)<<4);

//		Original.width/width * x16
		for (int newX = 0; newX < newWidth; ++newX) {
//			Need to know center of pixel block
			oX16[newX] = (((( newX << 1) + 1) * oWidth << 3 ) / newWidth) - 8 ;
			if (oX16[newX] < 0 ) {
				oX16[newX] = 0 ;  
			}
			else if (oX16[newX] > max ) {
				oX16[newX] = max ;				
			}
		}

		
		int oHeight = original.getHeight(); // original.height
		
		int[] oY16 = new int[newHeight];
		max = ((oHeight - 1)<<4);
		
//		Original.height/height * 16
		for (int newY = 0; newY < newHeight; newY++) {
			oY16[newY] = (((( newY << 1) + 1) * oHeight << 3 ) / newHeight) - 8;
			if (oY16[newY] < 0 ) {
				oY16[newY] = 0 ;  
			}
			else if (oY16[newY] > max ) {
				oY16[newY] = max ;				
			}
		}

		int[] oXs = new int[2];  
		int[] oY = new int[2];  
		int weight; 

		
		int a, r, g, b;

		int[] wX= new int[2];
		int[] wY= new int[2];
		
		for (int newY = 0; newY < newHeight; newY++) {
//			Up/down
			oY[0] = (oY16[newY] >>> 4); 
			
			wY[1] = (oY16[newY] & 15);
			wY[0] = 16 - wY[1];
			
			// Where the fraction is 0 the second row repeats the first; its weight is 0, so it is
			// skipped and never read past the edge.
			if (wY[1] == 0 )
				oY[1] = oY[0];
			else
				oY[1] = oY[0] + 1;
			
			for (int newX = 0; newX < newWidth; newX++) {

				oXs[0] = (oX16[newX] >>> 4); 
				wX[1] = (oX16[newX] & 15);
				wX[0] = 16 - wX[1];
				if (wX[1] == 0 )
					oXs[1] = oXs[0];
				else
					oXs[1] = oXs[0] + 1;
				
				int outWeight = 0;
				int outColorWeight = 0;
				
				int outAlpha = 0;
				int outRed = 0;
				int outGreen = 0;
				int outBlue = 0;
				for (int j = 0; j < 2; j++) {
					for (int i = 0; i < 2; i++) {
						if ( (wY[j] == 0 ) || (wX[i] == 0) )
							continue;
						
//						256 max
						weight = wX[i] * wY[j]; 
						outWeight += weight;
						
						int argb = rawInput[ oXs[i] + (oY[j] * original.getWidth())];

						a = (argb >>> 24);
						//none alpha -> weight = 0
						if (a == 0 )
							continue;
						weight *= a;
						
						outColorWeight += weight;
						
						r = (argb & 0xff0000) >>> 16; // Fetch red
						g = (argb & 0xff00) >>> 8; // Fetch green
						b = (argb & 0xff); // Fetch blue

						outRed += weight * r;
						outGreen += weight * g;
						outBlue += weight * b;

					}
				}

				if (outColorWeight > 0 ) {
					
					outAlpha =(outColorWeight / outWeight);
					outRed /= outColorWeight;
					outGreen /= outColorWeight;
					outBlue /= outColorWeight;
				}


				rawOutput[newX + (newY * newWidth)] = (outAlpha << 24 | outRed << 16 | outGreen << 8 | outBlue);
			}
		}
		

		return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
	}



	public static void printCache() {
		System.out.println();
		Main.logln("ImageHelper.printCache()");
		Main.logln("Total " + cachedImages.size() + " elements.\n");
		Main.indent++;
		
		for (Enumeration t = cachedImages.keys(); t.hasMoreElements();) {
			Main.logln(t.nextElement());			
		}
		
		Main.indent--;
	}

	public static void cleanCache() {
		cachedImages.clear();		
	}
}
