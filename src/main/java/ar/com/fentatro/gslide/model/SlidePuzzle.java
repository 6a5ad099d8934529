/*
 * Models a rows-by-cols sliding-tile board in which a null cell is the hole, and plays it on the
 * console through main. Every move, shuffle and random walk goes through exchangeTiles, which
 * keeps each Tile's current position and the holeRow/holeCol fields in step with the tiles grid.
 * newGame must run before play: it fills the grid, puts the hole at the bottom-right and
 * reshuffles until isPuzzleSolvable accepts the layout and it is not already solved.
 * isPuzzleSolvable counts the swaps needed to sort the board from its permutation cycles and adds
 * the hole's distance from the bottom-right corner.
 */
package ar.com.fentatro.gslide.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SlidePuzzle {

    /**
     * Overwritten by the constructor; 3 only holds until setRows runs.
     */
    private int rows = 3;
    private int cols = 3;
    /**
     * Indexed [row][col]; the single null entry is the hole once newGame has run.
     */
    private Tile[][] tiles;
    /**
     * Package-visible; written by newGame, exchangeTiles and ImageSlidePuzzle's placeTiles
     * methods, and read by intelligentShuffle and isPuzzleSolvable.
     */
    int   holeRow;

    /**
     * Column of the hole, paired with holeRow and written by the same methods.
     */
    int holeCol;

    public SlidePuzzle(int rows, int cols) {
        super();
        setRows(rows);
        setCols(cols);
        // The grid is sized from rows and cols only here, so later setRows/setCols calls leave it
        // at its original size; every cell starts null until newGame fills it.
        setTiles(new Tile[getRows()][getCols()]);

    }

    /**
     * Scratch list that puzzleApto clears and refills on each call.
     */
    private ArrayList<Tile> vec = new ArrayList<Tile>(3);

    /**
     * Moves t one cell into the hole if the hole is the neighbour in direction d; returns false
     * for a null tile or when that neighbour is occupied or off the board.
     */
    public boolean slide(Tile t, Direction d) {
        boolean isMoved = false;
        if (t != null) {
            switch (d) {
                case RIGHT:
                    isMoved = checkAndMove(t.getPosFila(), t.getPosCol(), 0, 1);
                    break;
                case LEFT:
                    isMoved = checkAndMove(t.getPosFila(), t.getPosCol(), 0, -1);
                    break;
                case DOWN:
                    isMoved = checkAndMove(t.getPosFila(), t.getPosCol(), 1, 0);
                    break;
                case UP:
                    isMoved = checkAndMove(t.getPosFila(), t.getPosCol(), -1, 0);
                    break;
                case UNDEFINED:
                default:
                    // Tries right, left, down, up and stops at the first success; with a single
                    // hole at most one of them can succeed.
                    isMoved = checkAndMove(t.getPosFila(), t.getPosCol(), 0, 1) || checkAndMove(t.getPosFila(), t.getPosCol(), 0, -1) || checkAndMove(t.getPosFila(), t.getPosCol(), 1, 0) || checkAndMove(t.getPosFila(), t.getPosCol(), -1, 0);
            }
        }
        return isMoved;
    }

    /**
     * Like slide, but can push a whole line of tiles: every tile between t and the first hole in
     * direction d shifts one step toward it.
     */
    public boolean slideMultiple(Tile t, Direction d) {
        boolean isMoved = false;
        if (t != null) {
            switch (d) {
                case RIGHT:
                    isMoved = checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 0, 1);
                    break;
                case LEFT:
                    isMoved = checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 0, -1);
                    break;
                case DOWN:
                    isMoved = checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 1, 0);
                    break;
                case UP:
                    isMoved = checkAndMultipleMove(t.getPosFila(), t.getPosCol(), -1, 0);
                    break;
                case UNDEFINED:
                default:
                    isMoved = checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 0, 1) || checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 0, -1) || checkAndMultipleMove(t.getPosFila(), t.getPosCol(), 1, 0) || checkAndMultipleMove(t.getPosFila(), t.getPosCol(), -1, 0);
            }
        }
        return isMoved;
    }

    private boolean checkAndMove(int row, int col, int offsetRows, int offsetCols) {
        boolean b = false;

        int newRow = row + offsetRows;
        int newCol = col + offsetCols;
        // Only an empty, in-bounds neighbour accepts the tile.
        if (isBetweenLimits(newRow, newCol) && getTiles()[newRow][newCol] == null) {
            exchangeTiles(row, col, newRow, newCol);
            b = true;
        }
        return b;
    }

    private boolean checkAndMultipleMove(int row, int col, int offsetRows, int offsetCols) {
        boolean b = false;
        int newRow = row + offsetRows;
        int newCol = col + offsetCols;
        // Walks past occupied cells until it reaches the first empty cell or leaves the board.
        while (isBetweenLimits(newRow, newCol) && getTiles()[newRow][newCol] != null) {
            newRow += offsetRows;
            newCol += offsetCols;
        }
        // Out of bounds means no hole lay in that direction, so nothing moves.
        if (isBetweenLimits(newRow, newCol)) {
            b = true;
            // Mover las fichas
            while (!(newRow == row && newCol == col)) {
                int emptyRow = newRow;
                int emptyCol = newCol;
                newRow -= offsetRows;
                newCol -= offsetCols;
                exchangeTiles(emptyRow, emptyCol, newRow, newCol);
            }
        }
        return b;
    }

    public boolean isBetweenLimits(int row, int col) {
        return row >= 0 && row < getRows() && col >= 0 && col < getCols();
    }

    /**
     * @return true if every tile is in its final position.
     */
    public boolean isSolved() {
        boolean isSolved = true;
        for (int i = 0; isSolved && i < getRows(); i++) {
            for (int j = 0; isSolved && j < getCols(); j++) {
                Tile t = getTiles()[i][j];
                if (t != null) {
                    // The null cell is skipped; since tiles have distinct final positions, all
                    // tiles in place forces the hole into the remaining bottom-right cell. On a
                    // grid not yet filled this returns true.
                    isSolved = isSolved && t.getFinalPosCol() == j && t.getFinalPosFila() == i;
                }
            }
        }
        return isSolved;
    }

    /**
     * Fills the board in order, leaves the last cell empty and shuffles it.
     */
    public void newGame() {
        int id = 0;
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {
                // Labels run "0" to rows*cols-2 in row-major order; each tile starts in its final
                // cell.
                getTiles()[i][j] = new Tile("" + id, i, j, this);
                id++;
            }
        }
        // Assigning null bypasses exchangeTiles, so the hole fields are set by hand on the next
        // two lines.
        getTiles()[getRows() - 1][getCols() - 1] = null;
        holeRow = getRows() - 1;
        holeCol = getCols() - 1;
        shuffle();
        // A random shuffle can produce an unsolvable layout, or the solved one, so it repeats
        // until neither is the case.
        while (!isPuzzleSolvable() || isSolved()) {
            shuffle();
        }
    }

    /**
     * Swaps every cell with a randomly chosen one.
     */
    public void shuffle() {
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getCols(); col++) {
                int randomRow = (int) (Math.random() * getRows());
                int randomCol = (int) (Math.random() * getCols());
                // The random cell may be the current cell itself, which leaves the board unchanged
                // for that step; exchangeTiles moves the hole fields along whenever the null cell
                // is swapped.
                exchangeTiles(row, col, randomRow, randomCol);
            }
        }
    }

    public void falseShuffle() {
        for (int row = 0; row < getRows(); row++) {
            for (int col = 0; col < getCols(); col++) {
                int randomRow = (int) (Math.random() * getRows());
                int randomCol = (int) (Math.random() * getCols());
                exchangeTiles(row, col, randomRow, randomCol);
                // Swapping the same pair back restores tiles, positions and hole fields, so the
                // board ends as it started.
                exchangeTiles(randomRow, randomCol, row, col);
            }
        }
    }

    /**
     * Picks a random tile next to the hole, skipping the one at excludePos.
     */
    private Tile pieceToMoveInIntelligentShuffle(int rowHole, int colHole, Point excludePos) {
        List<Tile> possiblePieces = new ArrayList<Tile>();
        if (rowHole > 0) {
            // A corner hole yields two candidates, an edge hole three, an inner hole four.
            possiblePieces.add(getTile(rowHole - 1, colHole));
        }
        if (rowHole < getRows() - 1) {
            possiblePieces.add(getTile(rowHole + 1, colHole));
        }
        if (colHole > 0) {
            possiblePieces.add(getTile(rowHole, colHole - 1));
        }
        if (colHole < getCols() - 1) {
            possiblePieces.add(getTile(rowHole, colHole + 1));
        }
        if (excludePos != null) {
            Tile tileToExclude = null;
            for (Tile t : possiblePieces) {
                // Point.x holds the row and Point.y the column here.
                if (t.getPosFila() == excludePos.x && t.getPosCol() == excludePos.y) {
                    tileToExclude = t;
                }
            }
            if (tileToExclude != null) possiblePieces.remove(tileToExclude);
        }

        // Rounding random*(size-1) yields an index from 0 to size-1, so get stays in range.
        int randomPiece = (int) Math.round(Math.random() * (possiblePieces.size() - 1));
        return possiblePieces.get(randomPiece);
    }

    /**
     * This method shuffle the rompezabezas in an intelligent way
     */
    public void intelligentShuffle() {
        Point lastPiecePos = null;
        // Every step is a legal slide into the hole, so the result is always solvable; a 3x3 board
        // gets 18 moves. It relies on holeRow/holeCol being current, as newGame leaves them.
        for (int i = 0; i < getRows() * getCols() * 2; i++) {
            Tile toMove = pieceToMoveInIntelligentShuffle(holeRow, holeCol, lastPiecePos);
            // the moved tile ends up where the hole is now, so it is not moved back next time
            lastPiecePos = new Point(holeRow, holeCol);
            exchangeTiles(toMove.getPosFila(), toMove.getPosCol(), holeRow, holeCol);
            System.out.println("Se mueve " + toMove.getPosFila() + "," + toMove.getPosCol() + " al agujero");
        }
    }

    /**
     * Either cell may be null; whichever cell ends up holding null becomes the hole. Swapping two
     * tiles leaves the hole fields as they were.
     */
    protected void exchangeTiles(int firstRow, int firstCol, int secondRow, int secondCol) {
        // Kept aside because the first cell is overwritten before the second one receives it.
        Tile t = getTiles()[firstRow][firstCol];
        getTiles()[firstRow][firstCol] = getTiles()[secondRow][secondCol];
        // Whatever moved into the first cell is either a tile whose position is updated or null,
        // in which case the hole is now the first cell.
        if (getTiles()[secondRow][secondCol] != null) {
            getTiles()[secondRow][secondCol].setNewPosition(firstRow, firstCol);
        } else {
            this.holeRow = firstRow;
            this.holeCol = firstCol;
        }
        getTiles()[secondRow][secondCol] = t;
        if (getTiles()[secondRow][secondCol] != null) {
            // t is non-null in this branch because it now fills the second cell.
            t.setNewPosition(secondRow, secondCol);
        } else {
            this.holeRow = secondRow;
            this.holeCol = secondCol;
        }
    }

    /**
     * @return the rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * @param rows
     *            the rows to set
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * @return the cols
     */
    public int getCols() {
        return cols;
    }

    /**
     * @param cols
     *            the cols to set
     */
    public void setCols(int cols) {
        this.cols = cols;
    }

    /**
     * @return the tiles
     */
    public Tile[][] getTiles() {
        return tiles;
    }

    /**
     * @param tiles
     *            the tiles to set
     */
    public void setTiles(Tile[][] tiles) {
        this.tiles = tiles;
    }

    public Tile getTile(int row, int col) {
        // No bounds check; callers such as main test isBetweenLimits first.
        return getTiles()[row][col];
    }

    public void printPuzzle() {
        for (int i = 0; i < getRows(); i++) {
            System.out.print("|");
            for (int j = 0; j < getCols(); j++) {

                // Each cell prints its label between bars, and the hole prints as a space.
                System.out.print((getTiles()[i][j] != null ? getTiles()[i][j].getLabel() : " "));
                System.out.print("|");
            }
            System.out.println("");
        }
    }

    public static void main(String[] args) {
        SlidePuzzle p = new SlidePuzzle(3, 3);
        p.newGame();
        p.printPuzzle();
        Scanner in = new Scanner(System.in);
        while (!p.isSolved()) {

            int i = in.nextInt();
            // The input is a cell index, not a tile label: on a 3x3 board 5 gives row 1, column 2.
            // A negative index such as -1 gives column -1, which the limits check rejects.
            int row = i / p.getCols(), col = i % p.getCols();
            // Scanner.nextInt throws if the input is not an integer or has run out.
            boolean s = p.isBetweenLimits(row, col) && p.slide(p.getTile(row, col), Direction.UNDEFINED);
            if (!s) {
                System.out.println("No se puede mover esa pieza!!");
            }
            p.printPuzzle();
        }
        System.out.println("Resuelto!!");
    }

    public enum Direction {
        /**
         * UNDEFINED makes slide and slideMultiple try all four directions.
         */
        RIGHT, LEFT, UP, DOWN, UNDEFINED
    }

    private boolean isFinalPosition(Tile t, int row, int col) {
        int finalPosRow, finalPosCol;
        if (t == null) {
            // The hole's final cell is taken as the bottom-right, matching where newGame puts it.
            finalPosRow = getRows() - 1;
            finalPosCol = getCols() - 1;
        } else {
            finalPosRow = t.getFinalPosFila();
            finalPosCol = t.getFinalPosCol();
        }
        boolean result = false;
        if (finalPosRow == row && finalPosCol == col) {
            result = true;
        }
        return result;
    }

    /**
     * Scans in row-major order and returns the cell holding whatever belongs at finalPos (the hole
     * included), or null if no cell does.
     */
    private Point buscarUbicacionPiezaCuyaPosicionFinalEs(Point finalPos) {
        boolean find = false;
        Point result = null;
        int row = 0, col;
        while (row < getRows() && !find) {
            col = 0;
            while (col < getCols() && !find) {
                if (isFinalPosition(tiles[row][col], finalPos.x, finalPos.y)) {
                    // final position of that tile is equals that we search tile.
                    result = new Point(row, col);
                    find = true;
                }
                col++;
            }
            row++;
        }
        return result;
    }

    /**
     * This method determines, according to the initial arrangement,
     * if it has a solution or not.
     * @return true if it can be solved;
     *         false if not.
     */
    public boolean isPuzzleSolvable() {
        boolean isSolvable = true;
        boolean processed[][] = new boolean[getRows()][getCols()];
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {

                processed[i][j] = false;
            }
        }
        Point sourcePiece = new Point(0, 0);

        int changes = 0;
        // Each pass follows one permutation cycle; a cycle of length L adds L-1 to changes, the
        // number of swaps needed to sort it. Example: with only the tiles of (0,0) and (0,1)
        // swapped, the cycle starting at (0,0) jumps to (0,1) and back, adding 1.
        while (sourcePiece != null) { // there are tiles to process.
            int firstX = sourcePiece.x, firstY = sourcePiece.y; // its the first piece we process.

            final Point p = buscarUbicacionPiezaCuyaPosicionFinalEs(new Point(sourcePiece.x, sourcePiece.y));
            sourcePiece.x = p.x;
            sourcePiece.y = p.y;
            processed[sourcePiece.x][sourcePiece.y] = true;
            // follow the cycle until it gets back to the first piece.
            while (sourcePiece.x != firstX || sourcePiece.y != firstY) {
                changes++;
                // find the piece whose final position is equal to the position of sourcePiece
                Point np = buscarUbicacionPiezaCuyaPosicionFinalEs(sourcePiece);
                sourcePiece.x = np.x;
                sourcePiece.y = np.y;
                // the piece that is in sourcePiece, is processed.
                processed[sourcePiece.x][sourcePiece.y] = true;
            }
            sourcePiece = proximaPiezaAProcesar(processed, getRows(), getCols());
        }

        // Manhattan distance of the hole from the bottom-right; a hole at (0,0) on a 3x3 board
        // gives 2+2=4.
        int firstCond = ((getRows() - 1) - holeRow) + ((getCols() - 1) - this.holeCol);
        int result = firstCond + changes;
        System.out.println("Cantidad de Transiciones: " + changes);
        System.out.println("Distancia del hole: " + firstCond);
        System.out.println("Distancia del hole: " + result);
        // Odd swaps plus distance means unsolvable; the two-tile swap above gives 1+0=1, so it
        // returns false.
        if (result % 2 != 0) {
            isSolvable = false;
        }
        return isSolvable;
    }

    /**
     * Returns the first unprocessed cell in row-major order, or null once every cell is processed,
     * which ends the cycle loop.
     */
    private Point proximaPiezaAProcesar(boolean[][] processed, int rows, int cols) {
        boolean find = false;
        Point result = null;
        int row = 0, col;
        while (row < rows && !find) {
            col = 0;
            while (col < cols && !find) {
                if (!processed[row][col]) {
                    result = new Point(row, col);
                    find = true;
                }
                col++;
            }
            row++;
        }
        return result;
    }

    @Deprecated
    private boolean inversion(Tile t1, Tile t2) {
        // True when t1 belongs after t2 in row-major order of final positions.
        return (t1.getFinalPosFila() > t2.getFinalPosFila()) || (t1.getFinalPosFila() == t2.getFinalPosFila()) && (t1.getFinalPosCol() > t2.getFinalPosCol());
    }

    // checks if we can solve a shuffled puzzle
    @Deprecated
    public boolean puzzleApto() {
        boolean result = false;
        vec.clear();
        for (int i = 0; i < getRows(); i++) {
            for (int j = 0; j < getCols(); j++) {
                if (getTiles()[i][j] != null) {
                    vec.add(getTiles()[i][j]);
                }
            }
        }
        int contI = 0;
        int inversions = 0;
        for (int i = 0; i < vec.size() - 1; i++) {
            contI = i;
            // Compares vec[i] with every later entry, from i+1 to the end, so each pair is counted
            // once.
            while ((vec.size() - 1) - contI > 0) {
                if (inversion(vec.get(i), vec.get(contI + 1))) {
                    inversions++;
                }
                contI++;
            }
        }
        // Only the inversion count among tiles is checked; the hole's position plays no part in
        // this result.
        if (inversions % 2 == 0) {
            result = true;
        }
        return result;
    }
}
