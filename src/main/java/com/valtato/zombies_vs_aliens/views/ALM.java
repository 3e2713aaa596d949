/*
 * Places MIDP game layers on screen in three ways: stacking them outward from a display corner,
 * filling cells of an evenly divided grid, or anchoring them inside any rectangle. Each path sets
 * the layer's position and inserts or appends it to the inherited LayerManager list. The display
 * size is static and shared by every instance, while corner stack offsets and grid state belong to
 * each instance. setDisplaySize should run before initGrid, because cell sizes are computed once
 * there and do not follow later display size changes.
 */
package com.valtato.zombies_vs_aliens.views;

import com.valtato.zombies_vs_aliens.Main;

import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;

public class ALM extends LayerManager {

	public static final int ANCHOR_TOP_LEFT = 1;
	public static final int ANCHOR_TOP_RIGHT = 2;
	public static final int ANCHOR_BOTTOM_RIGHT = 4;
	public static final int ANCHOR_BOTTOM_LEFT = 8;
	public static final int ANCHOR_CENTER_OF_AREA = 16;
	/**
	 * These defaults apply until setDisplaySize is called. They are static, so one call changes
	 * every instance and all later position and cell-size calculations.
	 */
	private static int displayHeight = 240;
	private static int displayWidth = 400;
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1024;
	/**
	 * Each corner has its own running offsets for vertical (_v) and horizontal (_h) stacking. Each
	 * grows by a layer's size plus the spacing and is never reset, so stacking continues from
	 * where it stopped for the life of the instance.
	 */
	private int bottomleft_indent_v = 0;
	private int bottomright_indent_v = 0;
	private int topleft_indent_v = 0;
	private int topright_indent_v = 0;
	private int bottomleft_indent_h = 0;
	private int bottomright_indent_h = 0;
	private int topleft_indent_h = 0;
	private int topright_indent_h = 0;
	/**
	 * Gap in pixels between the display edge and the first stacked layer, and between consecutive
	 * stacked layers.
	 */
	private int spacingBetweenButtons = 2;

	/**
	 * Tracks cell occupancy, indexed [row][column], with null meaning free. It is created by
	 * initGrid; until then gridRows is 0 and the addToGrid loops do nothing.
	 */
	private Layer[][] grid;
	private int gridCellWidth;
	private int gridCellHeight;
	private int gridRows;
	private int gridColumns;
	private int leftGridIndent = 0;
	private int rightGridIndent = 0;
	private int topGridIndent = 0;
	private int bottomGridIndent = 0;

	public static final void setDisplaySize(int width, int height) {
		Main.logln("GuiLayerManager.setGameSize( " + width + " " + height
				+ " )");
		setDisplayWidth(width);
		setDisplayHeight(height);
	}

	private static void setDisplayHeight(int displayHeight) {
		ALM.displayHeight = displayHeight;
	}

	private static void setDisplayWidth(int displayWidth) {
		ALM.displayWidth = displayWidth;
	}

	protected static int getDisplayHeight() {
		return displayHeight;
	}

	protected static int getDisplayWidth() {
		return displayWidth;
	}

	/**
	 * Scans row by row, left to right, and claims the first empty cell. The layer is inserted at
	 * the given LayerManager index and placed by anchor inside that cell. If every cell is taken,
	 * the call returns without inserting the layer.
	 */
	public void addToGrid(Layer layer, int index, int anchor) {
		for (int row = 0; row < gridRows; row++) {
			for (int column = 0; column < gridColumns; column++) {
				if (grid[row][column] == null) {
					grid[row][column] = layer;
					super.insert(layer, index);
					positionLayer(layer, anchor, leftGridIndent + column
							* getGridCellWidth(), topGridIndent + row
							* getGridCellHeight(), getGridCellWidth(),
							getGridCellHeight());
					return;
				}
			}
		}
	}

	/**
	 * Uses the same scan as the anchored overload but always centres the layer in its cell.
	 */
	public void addToGrid(Layer layer, int index) {
		for (int row = 0; row < gridRows; row++) {
			for (int column = 0; column < gridColumns; column++) {
				if (grid[row][column] == null) {
					grid[row][column] = layer;
					super.insert(layer, index);
					positionLayer(layer, ANCHOR_CENTER_OF_AREA, leftGridIndent
							+ column * getGridCellWidth(), topGridIndent + row
							* getGridCellHeight(), getGridCellWidth(),
							getGridCellHeight());
					return;
				}
			}
		}
	}

	/**
	 * Positions the layer by corner stacking before appending it, so it goes last in paint order,
	 * beneath the other layers.
	 */
	public final void append(Layer layer, int anchor) {
		positionLayerInThisAlm(layer, anchor);
		super.append(layer);
	}

	/**
	 * Resets all four indents to zero so the grid spans the whole display. A column or row count
	 * of zero makes calculateGridParameters divide by zero and throw ArithmeticException.
	 */
	public final void initGrid(int columns, int rows) {
		grid = new Layer[rows][columns];
		gridColumns = columns;
		gridRows = rows;
		topGridIndent = 0;
		bottomGridIndent = 0;
		leftGridIndent = 0;
		rightGridIndent = 0;
		calculateGridParameters();
	}

	public final void initGrid(int columns, int rows, int topGridIndent,
			int bottomGridIndent, int leftGridIndent, int rightGridIndent) {

		Main
				.logln("ALM.initGrid( " + columns + ", " + rows + ", "
						+ topGridIndent + ", " + bottomGridIndent + ", "
						+ leftGridIndent + ", " + rightGridIndent + ")");

		// A new array discards any earlier cell occupancy, but layers already added stay in the
		// LayerManager.
		grid = new Layer[rows][columns];
		gridColumns = columns;
		gridRows = rows;
		this.topGridIndent = topGridIndent;
		this.bottomGridIndent = bottomGridIndent;
		this.leftGridIndent = leftGridIndent;
		this.rightGridIndent = rightGridIndent;
		calculateGridParameters();
	}

	public final void insert(Layer layer, int index, int anchor) {
		positionLayerInThisAlm(layer, anchor);
		super.insert(layer, index);
	}

	/**
	 * Places the layer in an explicit cell, replacing whatever the grid recorded there. An
	 * out-of-range column or row throws ArrayIndexOutOfBoundsException before anything is
	 * inserted.
	 */
	public final void insertToGrid(Layer layer, int column, int row,
			int index, int anchor) {
		grid[row][column] = layer;
		super.insert(layer, index);
		positionLayer(layer, anchor, leftGridIndent + column
				* getGridCellWidth(), topGridIndent + row
				* getGridCellHeight(), getGridCellWidth(),
				getGridCellHeight());
	}

	public final void insertToGrid(Layer layer, int column, int row,
			int index) {
		grid[row][column] = layer;
		super.insert(layer, index);
		positionLayer(layer, ANCHOR_CENTER_OF_AREA, leftGridIndent + column
				* getGridCellWidth(), topGridIndent + row
				* getGridCellHeight(), getGridCellWidth(),
				getGridCellHeight());
	}

	/**
	 * Integer division drops the remainder. For example, a 400-pixel display with 10-pixel left
	 * and right indents and 3 columns gives (400-10-10)/3 = 126, leaving 2 pixels unused at the
	 * right.
	 */
	private final void calculateGridParameters() {
		gridCellWidth = (getDisplayWidth() - leftGridIndent - rightGridIndent)
				/ gridColumns;
		gridCellHeight = (getDisplayHeight() - topGridIndent - bottomGridIndent)
				/ gridRows;
	}

	// Stacks layers from a display corner; combining the anchor with
	// ORIENTATION_VERTICAL stacks them downwards/upwards instead of sideways.
	private final void positionLayerInThisAlm(Layer layer, int anchor) {
		if (anchor < 0) {
			throw new IllegalArgumentException(
					"wrong anchor: must be between 0 and 4");
		}

		// Accepts only the four corner values, alone or combined with ORIENTATION_VERTICAL.
		// ANCHOR_CENTER_OF_AREA and any other value reach the default and throw.
		switch (anchor) {
		case ALM.ANCHOR_TOP_LEFT: {
			// Example with spacing 2: two 40-pixel-wide layers land at x = 2 and x = 44, and the
			// offset ends at 84.
			layer
					.setPosition(topleft_indent_h + spacingBetweenButtons,
							spacingBetweenButtons);
			topleft_indent_h = topleft_indent_h + layer.getWidth()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_TOP_RIGHT: {
			// Right-side stacks grow leftwards because the offset is subtracted from the layer's
			// right-aligned x.
			layer.setPosition(getDisplayWidth() - layer.getWidth()
					- topright_indent_h - spacingBetweenButtons,
					spacingBetweenButtons);
			topright_indent_h = topright_indent_h + layer.getWidth()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_BOTTOM_LEFT: {
			layer.setPosition(bottomleft_indent_h + spacingBetweenButtons,
					getDisplayHeight() - layer.getHeight()
							- spacingBetweenButtons);
			bottomleft_indent_h = bottomleft_indent_h + layer.getWidth()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_BOTTOM_RIGHT: {
			layer.setPosition(getDisplayWidth() - layer.getWidth()
					- bottomright_indent_h - spacingBetweenButtons,
					getDisplayHeight() - layer.getHeight()
							- spacingBetweenButtons);
			bottomright_indent_h = bottomright_indent_h + layer.getWidth()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_TOP_LEFT
				| ALM.ORIENTATION_VERTICAL: {
			layer.setPosition(spacingBetweenButtons, topleft_indent_v
					+ spacingBetweenButtons);
			topleft_indent_v = topleft_indent_v + layer.getHeight()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_TOP_RIGHT
				| ALM.ORIENTATION_VERTICAL: {
			layer.setPosition(getDisplayWidth() - layer.getWidth()
					- spacingBetweenButtons, spacingBetweenButtons
					+ topright_indent_v);
			topright_indent_v = topright_indent_v + layer.getHeight()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_BOTTOM_RIGHT
				| ALM.ORIENTATION_VERTICAL: {
			// Bottom stacks grow upwards because the vertical offset is subtracted from the
			// bottom-aligned y.
			layer.setPosition(getDisplayWidth() - layer.getWidth()
					- spacingBetweenButtons, getDisplayHeight()
					- layer.getHeight() - spacingBetweenButtons
					- bottomright_indent_v);
			bottomright_indent_v = bottomright_indent_v + layer.getHeight()
					+ spacingBetweenButtons;
			break;
		}

		case ALM.ANCHOR_BOTTOM_LEFT
				| ALM.ORIENTATION_VERTICAL: {
			layer.setPosition(spacingBetweenButtons, getDisplayHeight()
					- layer.getHeight() - spacingBetweenButtons
					- bottomleft_indent_v);
			bottomleft_indent_v = bottomleft_indent_v + layer.getHeight()
					+ spacingBetweenButtons;
			break;
		}

		default: {
			throw new IllegalArgumentException("wrong anchor: " + anchor);
		}

		}// switch

	}

	/**
	 * Anchors the layer inside the rectangle at (x, y) of the given size. ANCHOR_CENTER_OF_AREA
	 * centres with integer halving; for example, a 40-wide layer in a 126-wide cell at x = 10 is
	 * placed at 10 + 43 = 53. A layer larger than the area ends up left of or above it.
	 */
	public static final void positionLayer(Layer layer, int anchor, int x,
			int y, int areaWidth, int areaHeight) {
		switch (anchor) {
		case ANCHOR_TOP_LEFT: {
			layer.setPosition(x, y);
			break;
		}
		case ANCHOR_TOP_RIGHT: {
			layer.setPosition(x + areaWidth - layer.getWidth(), y);
			break;
		}
		case ANCHOR_BOTTOM_RIGHT: {
			layer.setPosition(x + areaWidth - layer.getWidth(), y
					+ areaHeight - layer.getHeight());
			break;
		}
		case ANCHOR_BOTTOM_LEFT: {
			layer.setPosition(x, y + areaHeight - layer.getHeight());
			break;
		}
		case ANCHOR_CENTER_OF_AREA: {
			layer.setPosition(x + (areaWidth - layer.getWidth()) / 2, y
					+ (areaHeight - layer.getHeight()) / 2);
			break;
		}
		default: {
			throw new IllegalArgumentException("wrong anchor: " + anchor);
		}
		}

	}

	/**
	 * Uses the whole display as the area, with its size read at call time.
	 */
	public static final void positionLayer(Layer layer, int anchor) {
		positionLayer(layer, anchor, 0, 0, getDisplayWidth(),
				getDisplayHeight());
	}

	protected final int getGridCellHeight() {
		return gridCellHeight;
	}

	protected final int getGridCellWidth() {
		return gridCellWidth;
	}

}
