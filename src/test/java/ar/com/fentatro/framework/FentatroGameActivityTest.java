/*
 * Starts a SlidePuzzleActivity and checks the helpers it gets from FentatroGameActivity, in order:
 * resizing a drawable, reading its proportion, placing a view in an AbsoluteLayout, truncating
 * strings and showing the end-of-game dialog.
 */
package ar.com.fentatro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsoluteLayout;

import ar.com.fentatro.gslide.SlidePuzzleActivity;
import ar.com.fentatro.gslide.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FentatroGameActivityTest {

	@SuppressWarnings("deprecation")
	@Test
	public void helpersForGameActivities() {
		// The create listener and the media info must be set before the activity is built, because
		// setup already creates sound players.
		TestHost.knowSounds();
		FentatroGameActivity game = Robolectric.buildActivity(SlidePuzzleActivity.class).setup().get();

		Drawable resized = game.drawableResize(ar.com.fentatro.gslide.R.drawable.ganso, 50, 30);
		assertEquals(50, resized.getIntrinsicWidth());
		assertEquals(30, resized.getIntrinsicHeight());
		// The proportion is height over width: 30 / 50 = 0.6.
		assertEquals(0.6f, game.getProporcion(resized), 0.001f);

		View view = new View(game);
		new AbsoluteLayout(game).addView(view, new AbsoluteLayout.LayoutParams(40, 20, 0, 0));
		// Only x and y change; the 40 by 20 size set before must survive the move.
		game.posicionarViewGui(view, 15, 25);
		AbsoluteLayout.LayoutParams placed = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		assertEquals(40, placed.width);
		assertEquals(20, placed.height);
		assertEquals(15, placed.x);
		assertEquals(25, placed.y);

		assertEquals("abc", FentatroGameActivity.truncate("abcdef", 3));
		assertEquals("ab", FentatroGameActivity.truncate("ab", 3));
		// Strings no longer than the limit come back whole, and null passes through.
		assertNull(FentatroGameActivity.truncate(null, 3));

		game.mostrarDialogoFinJuego(120);
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(end.isShowing());
		// The dialog's window y offset equals the argument, here 120.
		assertEquals(120, end.getWindow().getAttributes().y);
		assertTrue(shadowOf(end).getMessage().toString().endsWith("Play again?"));
	}
}
