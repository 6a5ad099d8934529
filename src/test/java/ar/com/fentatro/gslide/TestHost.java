package ar.com.fentatro.gslide;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's part in the tests: it knows the app's sounds, keeps the players the app creates,
 * and waits for what the app starts from its own threads.
 */
public class TestHost {

	static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	public static void knowSounds() {
		players.clear();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(0, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The resources of the sounds that are playing or have just played. */
	public static List<Integer> playing() {
		List<Integer> sounds = new ArrayList<Integer>();
		for (ShadowMediaPlayer player : players)
			if (player.getState() == ShadowMediaPlayer.State.STARTED
					|| player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
				sounds.add(player.getSourceResId());
		return sounds;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void answerLatestDialog(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		idle();
	}

	public static void acceptAgreement() {
		answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
	}

	/** Presses the device's MENU key; returns the options menu that the activity then built. */
	public static Menu pressMenuKey(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		idle();
		return shadowOf(activity).getOptionsMenu();
	}

	public static void choose(Menu options, int index) {
		options.performIdentifierAction(options.getItem(index).getItemId(), 0);
		idle();
	}

	/** Waits up to two seconds for an activity that the given one starts from another thread. */
	public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		Intent intent = null;
		for (int waited = 0; intent == null && waited < 2000; waited += 20) {
			Thread.sleep(20);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull("no activity started", intent);
		return intent;
	}

	/** The device ends a sound of no length as soon as it starts. */
	@Implements(MediaPlayer.class)
	public static class FinishingMediaPlayer extends ShadowMediaPlayer {
		@Override
		public void doStart() {
			super.doStart();
			if (getDurationRaw() == 0)
				setState(State.PLAYBACK_COMPLETED);
		}
	}
}
