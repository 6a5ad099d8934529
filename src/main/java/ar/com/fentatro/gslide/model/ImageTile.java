/*
 * Tile that also keeps the rectangle of the source image it covers, given by ImageSlidePuzzle when
 * it builds the tiles.
 */
package ar.com.fentatro.gslide.model;

import android.graphics.Rect;

public class ImageTile extends Tile {

	private Rect tileArea;

	public ImageTile(String id, int finalPosFila, int finalPosCol, SlidePuzzle puzzle, Rect tileArea) {
		super(id, finalPosFila, finalPosCol, puzzle);
		setTileArea(tileArea);
	}

	@Deprecated
	public Rect getTileArea() {
		return tileArea;
	}

	public void setTileArea(Rect tileArea) {
		this.tileArea = tileArea;
	}


}
