/*
 * Drives the game screen through Robolectric: plays a board to its end by swipes and answers the
 * end dialog both ways, loads a picture from a content URI named in the preferences, checks which
 * axis a diagonal swipe follows, and checks the options menu and the timer after the screen is
 * destroyed. Every test first calls startGame, which fills the screen, game and view fields that
 * swipe and vibrator then read.
 */
package ar.com.fentatro.gslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.TextView;

import ar.com.fentatro.gslide.model.ImageSlidePuzzle;
import ar.com.fentatro.gslide.model.Tile;

import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SlidePuzzleActivityTest {

	/** Tile 7 stands right of the hole; sliding it left solves the board. */
	private static final short[] ONE_MOVE_FROM_SOLVED = { 0, 1, 2, 3, 4, 5, 6, -1, 7 };

	/**
	 * Kept so a test can drive the lifecycle itself, as optionsMenuOnTheGameScreen does with
	 * destroy.
	 */
	private ActivityController<SlidePuzzleActivity> screen;
	private SlidePuzzleActivity game;
	private SlidePuzzleView view;

	@Before
	public void setUp() {
		TestHost.knowSounds();
	}

	private void startGame() {
		screen = Robolectric.buildActivity(SlidePuzzleActivity.class,
				new Intent("ar.com.fentatro.gslide.SlidePuzzleActivity")).setup();
		game = screen.get();
		view = game.findViewById(R.id.gSlideViewId);
	}

	/** Presses the middle of a cell of the board and releases it dx, dy pixels away. */
	private void swipe(int row, int col, float dx, float dy) {
		// The press lands at a cell's centre: with an image 300 pixels wide and 3 columns, column
		// 2 gives 2.5 * 300 / 3 = 250.
		float x = (col + 0.5f) * view.getImageWidth() / view.getSlidePuzzle().getCols();
		float y = (row + 0.5f) * view.getImageHeight() / view.getSlidePuzzle().getRows();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private Vibrator vibrator() {
		return (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Test
	public void aBoardPlayedToTheEndAsksToPlayAgain() throws Exception {
		startGame();
		ImageSlidePuzzle puzzle = view.getSlidePuzzle();
		assertEquals(3, puzzle.getRows());
		assertEquals(R.drawable.ganso, shadowOf(puzzle.getImage()).getCreatedFromResId());
		assertTrue(puzzle.isPuzzleSolvable());
		assertFalse(puzzle.isSolved());
		assertFalse(game.isNumbersActivated());

		TextView timer = game.findViewById(R.id.timerText);
		// Waits up to three seconds in 50 ms steps for the timer's first text, idling the main
		// looper so posted updates run.
		for (int waited = 0; timer.length() == 0 && waited < 3000; waited += 50) {
			Thread.sleep(50);
			TestHost.idle();
		}
		// The first text the timer shows is one second.
		assertEquals("00:00:01", timer.getText().toString());
		// 3725 s = 3600 + 120 + 5, so 1 hour, 2 minutes, 5 seconds.
		assertEquals("01:02:05", game.getElapsedTimeHoursMinutesSecondsString(3725));

		puzzle.loadGame(ONE_MOVE_FROM_SOLVED);
		// A 40 pixel swipe left from cell (2, 2) moves tile 7 into the hole at (2, 1).
		swipe(2, 2, -40, 0);
		assertTrue(puzzle.isSolved());
		// The slide sound and then the success sound, in the order their players were created.
		assertEquals(Arrays.asList(R.raw.slide2, R.raw.success), TestHost.playing());
		assertTrue(shadowOf(vibrator()).isVibrating());
		String end = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The seconds digit is matched by \d because only a few seconds have passed.
		assertTrue(end, end.matches("Well done!\n\nTime: 00:00:0\\d\n\nPlay again\\?"));

		// Playing again builds a new, unsolved board and restarts the time at zero.
		TestHost.answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertNotSame(puzzle, view.getSlidePuzzle());
		assertFalse(view.getSlidePuzzle().isSolved());
		assertTrue(game.getMensajeFinJuego().contains("00:00:00"));

		view.getSlidePuzzle().loadGame(ONE_MOVE_FROM_SOLVED);
		swipe(2, 2, -40, 0);
		// Refusing to play again closes the game screen.
		TestHost.answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void ownPictureComesThroughTheContentResolver() throws Exception {
		// The URI is served from the splash PNG; the preferences choose the custom picture with
		// "-1", a size of 4 and numbered tiles.
		Uri picture = Uri.parse("content://ar.com.fentatro.test/picture");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getContentResolver()).registerInputStream(picture,
				new FileInputStream("src/main/res/drawable/fentatro_splashscreen.png"));
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("key_puzzle_picture_list_preference", "-1")
				.putString("custom_image_preference", picture.toString())
				.putString("key_puzzle_size_list_preference", "4")
				.putBoolean("numbered_tiles_checkbox_preference", true).commit();
		startGame();
		ImageSlidePuzzle puzzle = view.getSlidePuzzle();
		// The decoded picture is 240 by 160 pixels, with 4 columns.
		assertEquals(240, puzzle.getImageWidth());
		assertEquals(160, puzzle.getImageHeight());
		assertEquals(4, puzzle.getCols());
		assertTrue(game.isNumbersActivated());
	}

	@Test
	public void aSwipeSlidesAlongItsLongerAxisAndTiesGoVertical() {
		startGame();
		ImageSlidePuzzle puzzle = view.getSlidePuzzle();
		puzzle.loadGame(ONE_MOVE_FROM_SOLVED);
		Tile seven = puzzle.getTile(2, 2);
		// A 40 by 40 swipe is a tie, so it goes up, toward (1, 2), which holds a tile, not the
		// hole; nothing moves and nothing vibrates.
		swipe(2, 2, -40, -40);
		assertSame(seven, puzzle.getTile(2, 2));
		assertFalse(shadowOf(vibrator()).isVibrating());

		Tile four = puzzle.getTile(1, 1);
		// dy 40 beats dx 30, so the swipe goes down, into the hole at (2, 1); a real move
		// vibrates.
		swipe(1, 1, 30, 40);
		assertSame(four, puzzle.getTile(2, 1));
		assertNull(puzzle.getTile(1, 1));
		assertTrue(shadowOf(vibrator()).isVibrating());
	}

	@Test
	public void optionsMenuOnTheGameScreen() throws Exception {
		startGame();
		ImageSlidePuzzle puzzle = view.getSlidePuzzle();
		Menu options = TestHost.pressMenuKey(game);
		// Item 0 starts a new board, 1 opens the preferences and 3 finishes the screen.
		assertEquals(4, options.size());
		TestHost.choose(options, 0);
		assertNotSame(puzzle, view.getSlidePuzzle());
		TestHost.choose(options, 1);
		assertEquals(SlidePuzzlePreferencesActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		TestHost.choose(options, 3);
		assertTrue(game.isFinishing());

		// After destroy, the timer text read 1.5 s apart must not change.
		screen.destroy();
		TextView timer = game.findViewById(R.id.timerText);
		Thread.sleep(1500);
		TestHost.idle();
		String stopped = timer.getText().toString();
		Thread.sleep(1500);
		TestHost.idle();
		assertEquals("the timer runs on after the game screen closed", stopped, timer.getText().toString());
	}
}
