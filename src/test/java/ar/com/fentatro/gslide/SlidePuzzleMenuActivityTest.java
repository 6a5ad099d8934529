/*
 * Checks the menu screen: what refusing, backing out of or accepting the agreement dialog does,
 * the look, sound and target of each button, and the options menu with its About dialog. The
 * FinishingMediaPlayer shadow ends each sound of no length as soon as it starts, so each press
 * finds only its own sound playing. startMenuBehindAgreement accepts the dialog so later checks
 * see an open menu.
 */
package ar.com.fentatro.gslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.FinishingMediaPlayer.class)
public class SlidePuzzleMenuActivityTest {

	@Before
	public void setUp() {
		TestHost.knowSounds();
	}

	private SlidePuzzleMenuActivity startMenu() {
		return Robolectric.buildActivity(SlidePuzzleMenuActivity.class,
				new Intent("ar.com.fentatro.gslide.SlidePuzzleMenuActivity")).setup().get();
	}

	private SlidePuzzleMenuActivity startMenuBehindAgreement() {
		SlidePuzzleMenuActivity menu = startMenu();
		TestHost.acceptAgreement();
		return menu;
	}

	/** The activity that the manifest resolves the menu's last started intent to. */
	private static String openedScreen(Activity menu) {
		// getNextStartedActivity removes the intent it returns, so each call sees what was started
		// after the previous check.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Resolving through the manifest turns an action intent into the class that would open.
		return menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void agreementIsRememberedOnceAcceptedAndRefusingOrBackClosesTheMenu() {
		SlidePuzzleMenuActivity refused = startMenu();
		TestHost.answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(refused.isFinishing());

		SlidePuzzleMenuActivity backedOut = startMenu();
		// Backing out cancels the dialog, which finishes the menu; idle runs what the cancel
		// posted.
		ShadowDialog.getLatestDialog().onBackPressed();
		TestHost.idle();
		assertTrue(backedOut.isFinishing());

		SlidePuzzleMenuActivity accepted = startMenuBehindAgreement();
		assertFalse(accepted.isFinishing());
		// Three dialogs so far: refused, backed out, accepted. The next start remembers the
		// acceptance and shows none, so the count stays at 3.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertFalse(startMenu().isFinishing());
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	private void touch(View button, int action) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}

	/** Presses and releases the button; returns the look it had while pressed. */
	private int press(View button) {
		touch(button, MotionEvent.ACTION_DOWN);
		// ACTION_DOWN alone plays the button sound and swaps in the pressed background; ACTION_UP
		// restores boton.
		assertEquals(Arrays.asList(R.raw.buttonpressed), TestHost.playing());
		int pressedLook = shadowOf(button.getBackground()).getCreatedFromResId();
		touch(button, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.boton, shadowOf(button.getBackground()).getCreatedFromResId());
		return pressedLook;
	}

	@Test
	public void buttonsLookPressedClickAndOpenTheirScreens() {
		SlidePuzzleMenuActivity menu = startMenuBehindAgreement();

		assertEquals(R.drawable.boton_presionado, press(menu.findViewById(R.id.NewGameButton)));
		assertEquals(SlidePuzzleActivity.class.getName(), openedScreen(menu));

		press(menu.findViewById(R.id.GameOptionsButton));
		assertEquals(SlidePuzzlePreferencesActivity.class.getName(),
				openedScreen(menu));

		press(menu.findViewById(R.id.OtherGamesButton));
		Intent browser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		// Other games opens a browsable https address with ACTION_VIEW.
		assertTrue(browser.getDataString().startsWith("https://"));

		assertFalse(menu.isFinishing());
		// Exit acts on ACTION_DOWN, with no ACTION_UP.
		touch(menu.findViewById(R.id.ExitGameButton), MotionEvent.ACTION_DOWN);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void optionsMenuHoldsTheFourItemsAndAboutShowsNameAndVersion() {
		SlidePuzzleMenuActivity menu = startMenuBehindAgreement();
		Menu options = TestHost.pressMenuKey(menu);
		String[] titles = { "New game", "Options", "About", "Exit" };
		assertEquals(titles.length, options.size());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], options.getItem(i).getTitle().toString());

		TestHost.choose(options, 2);
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("About...", about.getTitle().toString());
		// The About message starts with the name and version.
		assertTrue(about.getMessage().toString().startsWith("Slide v1.2\n"));

		TestHost.choose(options, 0);
		assertEquals(SlidePuzzleActivity.class.getName(), openedScreen(menu));
		TestHost.choose(options, 1);
		assertEquals(SlidePuzzlePreferencesActivity.class.getName(),
				openedScreen(menu));
		TestHost.choose(options, 3);
		assertTrue(menu.isFinishing());
	}
}
