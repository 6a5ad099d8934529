package ar.com.fentatro.gslide.model;

/**
 * A piece's current cell (posFila, posCol) and target cell (finalPos*). Only setNewPosition from
 * SlidePuzzle.exchangeTiles keeps the current cell in step with the tiles array.
 */
public class Tile {
    private int posFila;

    private int posCol;

    private int finalPosFila;

    private int finalPosCol;

    private String label;

    private SlidePuzzle puzzle;

    /**
     * The row and column given are the final cell, and the tile also starts there.
     */
    public Tile(String label, int finalPosFila, int finalPosCol, SlidePuzzle puzzle) {
        this.finalPosCol = finalPosCol;
        this.finalPosFila = finalPosFila;
        this.puzzle = puzzle;
        this.label = label;
        this.posFila = finalPosFila;
        this.posCol = finalPosCol;
    }

    public void slide() {

    }

    /**
     * Updates only this record; the caller must move the tile in the puzzle's array.
     */
    public void setNewPosition(int newRow, int newCol) {
        this.posFila = newRow;
        this.posCol = newCol;
    }

    /**
     * @return the finalPosCol
     */
    public int getFinalPosCol() {
        return finalPosCol;
    }

    /**
     * @param finalPosCol
     *            the finalPosCol to set
     */
    public void setFinalPosCol(int finalPosCol) {
        this.finalPosCol = finalPosCol;
    }

    /**
     * @return the finalPosFila
     */
    public int getFinalPosFila() {
        return finalPosFila;
    }

    /**
     * @param finalPosFila
     *            the finalPosFila to set
     */
    public void setFinalPosFila(int finalPosFila) {
        this.finalPosFila = finalPosFila;
    }

    /**
     * @return the id
     */
    public int getFinalPosId() {
        return this.getFinalPosFila() * this.getPuzzle().getCols() + this.getFinalPosCol() + 1;
    }

    /**
     * @return the posFila
     */
    public int getPosFila() {
        return posFila;
    }

    /**
     * @param posFila
     *            the posFila to set
     */
    public void setPosFila(int posFila) {
        this.posFila = posFila;
    }

    /**
     * @return the posCol
     */
    public int getPosCol() {
        return posCol;
    }

    /**
     * @param posCol
     *            the posCol to set
     */
    public void setPosCol(int posCol) {
        this.posCol = posCol;
    }

    /**
     * @return the puzzle
     */
    public SlidePuzzle getPuzzle() {
        return puzzle;
    }

    /**
     * @param puzzle
     *            the puzzle to set
     */
    public void setPuzzle(SlidePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

}
