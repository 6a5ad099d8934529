/*
 * Launches the app the way a device launcher does: resolves the MAIN and LAUNCHER entry from the
 * manifest, checks the splash picture and its sound, touches the splash and follows the intent it
 * starts. The menu is then built from that same intent, its agreement is accepted, and its four
 * buttons must be visible.
 */
package ar.com.fentatro.gslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		TestHost.knowSounds();
	}

	@Test
	public void launcherShowsSplashAndATouchOpensTheMenu() throws Exception {
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// setPackage limits resolution to this app's own launcher entry.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("ar.com.fentatro.gslide");
		String launcher = packageManager.resolveActivity(launch, 0).activityInfo.name;
		Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch)
				.setup().get();

		// The picture is the first child of the content view.
		ImageView picture = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.fentatro_splashscreen, shadowOf(picture.getDrawable()).getCreatedFromResId());
		// Only players in STARTED or PLAYBACK_COMPLETED are listed, so the splash sound must be
		// the one sound started.
		assertEquals(Arrays.asList(R.raw.fentatro_splashscreen), TestHost.playing());

		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The splash starts the menu from another thread, so the intent is polled for up to two
		// seconds instead of read once.
		Intent next = TestHost.waitForStartedActivity(splash);
		assertTrue(splash.isFinishing());
		assertEquals(SlidePuzzleMenuActivity.class.getName(), packageManager.resolveActivity(next, 0).activityInfo.name);

		SlidePuzzleMenuActivity menu = Robolectric.buildActivity(SlidePuzzleMenuActivity.class, next).setup().get();
		// The menu opens on the agreement dialog; accepting it keeps the menu open.
		TestHost.acceptAgreement();
		assertFalse(menu.isFinishing());
		for (int button : new int[] { R.id.NewGameButton, R.id.GameOptionsButton, R.id.OtherGamesButton, R.id.ExitGameButton })
			assertTrue(menu.findViewById(button).isShown());
	}
}
