/*
 * Unit tests for the puzzle model: restoring a board from cell values, single and multiple slides,
 * solvability, shuffling and the console game in SlidePuzzle.main. The console test swaps
 * System.in and System.out; a fake input stream reads the board the game printed and types a
 * breadth-first solution one line per move, and the test then checks the printed end. board builds
 * 3x3 boards for the other tests, and assertTilesInStep checks that each tile's stored row and
 * column match the cell it stands in.
 */
package ar.com.fentatro.gslide.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import ar.com.fentatro.gslide.model.SlidePuzzle.Direction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlidePuzzleTest {

	/** A 3x3 board restored from cell values, row by row; -1 is the hole. */
	private static ImageSlidePuzzle board(int... cells) {
		// loadGame takes short[], so the int values are narrowed one by one.
		short[] positions = new short[cells.length];
		for (int i = 0; i < cells.length; i++)
			positions[i] = (short) cells[i];
		// A plain ColorDrawable is enough as the picture; only positions are checked.
		ImageSlidePuzzle puzzle = new ImageSlidePuzzle(3, 3, new ColorDrawable());
		puzzle.loadGame(positions);
		return puzzle;
	}

	/** Every tile knows the cell that it stands in. */
	private static void assertTilesInStep(SlidePuzzle puzzle) {
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 3; col++) {
				Tile tile = puzzle.getTile(row, col);
				if (tile != null)
					assertEquals(row * 3 + col, tile.getPosFila() * 3 + tile.getPosCol());
			}
	}

	@Test
	public void consoleGameIsPlayedToTheEndOneLineAMove() {
		ByteArrayOutputStream screen = new ByteArrayOutputStream();
		PrintStream out = System.out;
		InputStream in = System.in;
		// Autoflush makes each printed board reach the buffer before the next read parses it.
		System.setOut(new PrintStream(screen, true));
		System.setIn(new InputStream() {
			Deque<String> lines;

			@Override
			public int read() {
				// Only bulk reads are answered; a single-byte read throws and fails the test.
				throw new UnsupportedOperationException();
			}

			/** Types the next line: first the hole, which cannot move, then the moves that solve the shown board. */
			@Override
			public int read(byte[] buffer, int offset, int length) {
				// The lines are built on the first read, once the first board has been printed.
				if (lines == null) {
					StringBuilder cells = new StringBuilder();
					// Keeps only lines starting with "|" and drops the bars, so "|6|7| |" becomes
					// "67 "; the last 9 characters are the latest board, with a space for the
					// hole.
					for (String line : screen.toString().split("\n"))
						if (line.startsWith("|"))
							cells.append(line.replace("|", ""));
					String board = cells.substring(cells.length() - 9);
					lines = solve(board);
					// The first line names the hole's own cell, which must draw the "No se puede
					// mover esa pieza!!" reply, and the solving moves follow.
					lines.addFirst(board.indexOf(' ') + "\n");
				}
				byte[] line = lines.remove().getBytes();
				System.arraycopy(line, 0, buffer, offset, line.length);
				// Each call returns exactly one line.
				return line.length;
			}
		});
		try {
			// The game runs until the board is solved, reading one line per move.
			SlidePuzzle.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		String shown = screen.toString();
		assertTrue(shown.contains("No se puede mover esa pieza!!\n"));
		assertTrue(shown.endsWith("|0|1|2|\n|3|4|5|\n|6|7| |\nResuelto!!\n"));
	}

	/** The cell indices that solve a 3x3 board given row by row with ' ' for the hole, found breadth first. */
	private static Deque<String> solve(String board) {
		// The goal: digits in order and the hole last.
		String solved = "01234567 ";
		Map<String, String> previous = new HashMap<String, String>();
		// Maps each reached state to the state it came from; the start maps to itself, which also
		// marks it as seen.
		previous.put(board, board);
		Deque<String> queue = new ArrayDeque<String>();
		queue.add(board);
		while (!queue.isEmpty() && !previous.containsKey(solved)) {
			String state = queue.remove();
			int hole = state.indexOf(' ');
			// The hole's neighbours: above, below, left only off the first column, right only off
			// the last. For hole 3: 0, 6, -1, 4, and -1 is skipped.
			for (int cell : new int[] { hole - 3, hole + 3, hole % 3 > 0 ? hole - 1 : -1, hole % 3 < 2 ? hole + 1 : -1 }) {
				if (cell < 0 || cell > 8)
					continue;
				char[] next = state.toCharArray();
				// Moving the tile into the hole swaps the two characters.
				next[hole] = next[cell];
				next[cell] = ' ';
				if (!previous.containsKey(new String(next))) {
					previous.put(new String(next), state);
					queue.add(new String(next));
				}
			}
		}
		Deque<String> moves = new ArrayDeque<String>();
		// Walks back from the goal to the start. After a move the hole stands where the moved tile
		// was, so each state's hole index is the cell to type; addFirst puts them in playing
		// order. A start that is already solved, or a goal never reached, gives no moves.
		for (String state = solved; previous.containsKey(state) && !state.equals(board); state = previous.get(state))
			moves.addFirst(state.indexOf(' ') + "\n");
		return moves;
	}

	@Test
	public void loadGameRestoresABoardAndShufflesLeaveItSolvable() {
		ImageSlidePuzzle puzzle = board(0, 1, 2, 3, 4, 5, 6, -1, 7);
		assertNull(puzzle.getTile(2, 1));
		// The tile stored as 7 expects final position id 8.
		assertEquals(8, puzzle.getTile(2, 2).getFinalPosId());
		assertTilesInStep(puzzle);
		assertFalse(puzzle.isSolved());
		assertTrue(puzzle.slide(puzzle.getTile(2, 2), Direction.LEFT));
		assertTrue(puzzle.isSolved());
		// A 2 by 3 board with the hole in its last cell also counts as solved.
		ImageSlidePuzzle wide = new ImageSlidePuzzle(2, 3, new ColorDrawable());
		wide.loadGame(new short[] { 0, 1, 2, 3, 4, -1 });
		assertTrue(wide.isSolved());

		puzzle.intelligentShuffle();
		assertTilesInStep(puzzle);
		assertTrue(puzzle.isPuzzleSolvable());

		SlidePuzzle console = new SlidePuzzle(3, 3);
		// Twenty rounds check that newGame gives a solvable, unsolved board for both the picture
		// puzzle and the console puzzle.
		for (int game = 0; game < 20; game++) {
			puzzle.newGame();
			console.newGame();
			assertTrue(puzzle.isPuzzleSolvable() && !puzzle.isSolved());
			assertTrue(console.isPuzzleSolvable() && !console.isSolved());
		}
	}

	@Test
	public void slideMultiplePushesTheLineTowardTheHoleInEachDirection() {
		ImageSlidePuzzle puzzle = board(-1, 0, 1, 2, 3, 4, 5, 6, 7);
		Tile first = puzzle.getTile(0, 1), second = puzzle.getTile(0, 2);
		// The tile two cells from the hole pushes both tiles left, and the hole ends at (0, 2).
		assertTrue(puzzle.slideMultiple(second, Direction.LEFT));
		assertSame(first, puzzle.getTile(0, 0));
		assertSame(second, puzzle.getTile(0, 1));
		assertNull(puzzle.getTile(0, 2));
		assertTrue(puzzle.slideMultiple(first, Direction.RIGHT));
		assertSame(second, puzzle.getTile(0, 2));
		assertNull(puzzle.getTile(0, 0));

		Tile top = puzzle.getTile(1, 0), bottom = puzzle.getTile(2, 0);
		assertTrue(puzzle.slideMultiple(bottom, Direction.UP));
		assertSame(top, puzzle.getTile(0, 0));
		assertSame(bottom, puzzle.getTile(1, 0));
		assertTrue(puzzle.slideMultiple(top, Direction.DOWN));
		assertSame(bottom, puzzle.getTile(2, 0));
		assertNull(puzzle.getTile(0, 0));
		assertTilesInStep(puzzle);

		Tile middle = puzzle.getTile(1, 1);
		// With the hole at (0, 0), the middle tile shares neither its row nor its column, so
		// neither direction moves it.
		assertFalse(puzzle.slideMultiple(middle, Direction.LEFT));
		assertFalse(puzzle.slideMultiple(middle, Direction.DOWN));
		assertSame(middle, puzzle.getTile(1, 1));
	}

	@Test
	public void slideUndefinedMovesOnlyANeighbourOfTheHole() {
		ImageSlidePuzzle puzzle = board(-1, 0, 1, 2, 3, 4, 5, 6, 7);
		Tile far = puzzle.getTile(2, 2), near = puzzle.getTile(1, 0);
		// A tile far from the hole, or no tile at all, gives false; only a neighbour of the hole
		// moves.
		assertFalse(puzzle.slide(far, Direction.UNDEFINED));
		assertFalse(puzzle.slide(null, Direction.UNDEFINED));
		assertTrue(puzzle.slide(near, Direction.UNDEFINED));
		assertSame(near, puzzle.getTile(0, 0));
		assertNull(puzzle.getTile(1, 0));
	}

	@Test
	public void solvabilityFollowsThePermutationAndTheHole() {
		assertTrue(board(0, 1, 2, 3, 4, 5, 6, 7, -1).isSolved());
		assertTrue(board(0, 1, 2, 3, 4, 5, 6, 7, -1).puzzleApto());
		// Swapping tiles 0 and 1 with the hole in place gives an odd permutation, which no
		// sequence of slides can solve.
		assertFalse(board(1, 0, 2, 3, 4, 5, 6, 7, -1).puzzleApto());
		assertTrue(board(0, 1, 2, 3, 4, 5, 6, -1, 7).isPuzzleSolvable());
		assertFalse(board(1, 0, 2, 3, 4, 5, 6, 7, -1).isPuzzleSolvable());
		assertFalse(board(1, 0, 2, 3, 4, 5, 6, 7, -1).isSolved());
	}
}
