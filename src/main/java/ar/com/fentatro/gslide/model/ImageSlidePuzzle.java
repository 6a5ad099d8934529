/*
 * SlidePuzzle variant whose tiles are ImageTiles, each carrying the rectangle of the image's
 * intrinsic pixels it stands for. The constructor derives the tile size from the drawable's
 * intrinsic size and the grid. newGame lays the tiles out in solved order, then reshuffles until
 * isPuzzleSolvable holds and the board is not already solved. loadGame rebuilds a saved layout and
 * then calls falseShuffle. Tile ids are the row-major index of a tile's solved cell, and in the
 * solved layout the bottom-right cell is the hole.
 */
package ar.com.fentatro.gslide.model;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ImageSlidePuzzle extends SlidePuzzle {

	private int imageWidth;
	private int imageHeight;
	private int tileWidth;
	private int tileHeight;

	private Drawable image;

	public ImageSlidePuzzle(int rows, int cols, Drawable image) {
		super(rows, cols);
		setImage(image);
		// Drawables without an intrinsic size report -1, which would make the tile sizes
		// meaningless.
		this.setImageWidth(getImage().getIntrinsicWidth());
		this.setImageHeight(getImage().getIntrinsicHeight());

		// Integer division, for example 800 pixels over 3 columns gives 266-pixel tiles.
		this.setTileWidth(getImageWidth() / this.getCols());
		this.setTileHeight(getImageHeight() / this.getRows());

	}

	public void placeTilesInOriginalPosition() {
		int idCounter = 0;
		for (int rowCount = 0; rowCount < getRows(); rowCount++) {
			for (int colCount = 0; colCount < getCols(); colCount++) {
				Rect tileArea = new Rect(colCount * tileWidth, rowCount * tileHeight, (colCount * tileWidth) + tileWidth, rowCount * tileHeight + tileHeight);
				// The id equals row * cols + col, so on a 4-column grid row 2, column 1 gets "9".
				getTiles()[rowCount][colCount] = new ImageTile(String.valueOf(idCounter), rowCount, colCount, this, tileArea);
				idCounter++;
			}
		}
		// Seteo el ultimo como hueco (como ya lo cree en la posicion de
		// antes en los bucles de arriba hay que cambiarlo a null para
		// dejar hueco y guardar su posicion como hueco.
		getTiles()[getRows() - 1][getCols() - 1] = null;
		// holeRow and holeCol are inherited fields that track the empty cell.
		holeRow = getRows() - 1;
		holeCol = getCols() - 1;
	}

	/**
	 * Reads tilePositions row-major and needs at least rows * cols entries. Each entry is a tile's
	 * solved index, with -1 marking the hole's cell.
	 */
	public void placeTilesInPosition(short[] tilePositions) {
		int tileCounter = 0;
		for (int rowCount = 0; rowCount < getRows(); rowCount++) {
			for (int colCount = 0; colCount < getCols(); colCount++) {
				if (tilePositions[tileCounter] == -1) { // Posicion reservada para el hueco
					getTiles()[rowCount][colCount] = null;
					holeRow = rowCount;
					holeCol = colCount;
				} else {
					// Example: with 4 columns, value 6 gives column 2, row 1.
					int idActualCol = tilePositions[tileCounter] % getCols();
					int idActualRow = tilePositions[tileCounter] / getCols();
					Rect tileArea = new Rect(idActualCol * tileWidth, idActualRow * tileHeight, (idActualCol * tileWidth) + tileWidth, idActualRow * tileHeight + tileHeight);
					getTiles()[rowCount][colCount] = new ImageTile(String.valueOf(tilePositions[tileCounter]), idActualRow, idActualCol, this, tileArea);
				}
				tileCounter++;
			}
		}
	}

	public void loadGame(short[] tilePositions) {
		placeTilesInPosition(tilePositions);
		falseShuffle();
	}
	
	
	@Override
	public void newGame() {
		placeTilesInOriginalPosition();
		shuffle();
		// At least one shuffle always happens, and it repeats until the layout can be solved and
		// is not already in solved order.
		while (!isPuzzleSolvable() || isSolved() ) {
			System.out.println("La mezcla no era apta. Se vuelve a mezclar");
			shuffle();
		}
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public int getTileWidth() {
		return tileWidth;
	}

	public void setTileWidth(int tileWidth) {
		this.tileWidth = tileWidth;
	}

	public int getTileHeight() {
		return tileHeight;
	}

	public void setTileHeight(int tileHeight) {
		this.tileHeight = tileHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
}
