/*
 * A tile palette. createPallette fills a grid of cells from a tileset image. pointerPressed turns
 * a touch inside the layer into a cell and reports that cell's tile index to the listener. The
 * normalize and denormalize helpers convert between screen coordinates and coordinates relative to
 * the layer's top-left corner.
 */
package com.valtato.zombies_vs_aliens.units;

import com.valtato.zombies_vs_aliens.Main;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Pallette extends TiledLayer {
	public interface PalletteListener {

		/**
		 * @param picked tile index
		 */
		void tilePicked(int picked);
	}

	private PalletteListener listener;

	public static Pallette createPallette(int columns, int rows, Image image,
			int tileWidth, int tileHeight, PalletteListener listener) {
		int imageColumns = image.getWidth() / tileWidth;
		int imageRows = image.getHeight() / tileHeight;
		// Must be at least one, or the modulo below throws ArithmeticException.
		int numberOfTiles = imageColumns * imageRows;

		Main.logln("imageColumns: " + imageColumns);
		Main.logln("imageRows: " + imageRows);
		Main.logln("numberOfTiles: " + numberOfTiles);

		Pallette pallette = new Pallette(columns, rows, image, tileWidth,
				tileHeight);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Fills cells row by row, wrapping around the tileset: 3 columns and 4 tiles put
				// tile 1 again in row 1, column 1. Tile indices start at 1, as 0 is an empty cell.
				pallette.setCell(c, r, (r * columns + c) % numberOfTiles + 1);
			}
		}
		pallette.setListener(listener);
		return pallette;
	}

	private Pallette(int columns, int rows, Image image, int tileWidth,
			int tileHeight) {
		super(columns, rows, image, tileWidth, tileHeight);
	}

	private void setListener(PalletteListener listener) {
		this.listener = listener;
	}

	public boolean pointerPressed(int x, int y) {
		if (contains(x, y)) {
			// Holds the row first, then the column, while getCell takes the column first, then the
			// row.
			int[] cell = { yToRow(y), xToColumn(x) };
			listener.tilePicked(getCell(cell[1], cell[0]));
			return true;
		} else {
			return false;
		}
	}

	public int yToRow(int y) {
		// contains() accepts the bottom edge, where the division gives one row too many, and min
		// clamps it. With 4 rows of 16 px, a relative y of 64 gives 4, which is clamped to 3.
		return Math.min(normalizeY(y) / getCellHeight(), getRows() - 1);
	}

	public int xToColumn(int x) {
		return Math.min(normalizeX(x) / getCellWidth(), getColumns() - 1);
	}

	public int normalizeY(int y) {
		return y - getY();
	}

	public int denormalizeY(int y) {
		return y + getY();
	}

	public int normalizeX(int x) {
		return x - getX();
	}

	public int denormalizeX(int x) {
		return x + getX();
	}

	protected boolean contains(int x, int y) {
		return x >= getX() && x <= getX() + getWidth() && y >= getY()
				&& y <= getY() + getHeight();

	}
}
