/*
 * Checks the preference screen: its first four rows hold the keys the game reads, in order.
 * Confirming the custom image while it still shows the prompt stores no image and keeps the
 * picture list at "0". Picking an image through the document picker stores its URI, keeps a
 * persisted permission for it and sets the picture list to "-1".
 */
package ar.com.fentatro.gslide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SlidePuzzlePreferencesActivityTest {

	/** The keys that SlidePuzzleActivity.newGame reads, in the screen's order. */
	private static final String[] KEYS = { "numbered_tiles_checkbox_preference", "key_puzzle_size_list_preference",
			"key_puzzle_picture_list_preference", "custom_image_preference" };
	/**
	 * The custom image's row, matching its place in KEYS.
	 */
	private static final int CUSTOM_IMAGE_ROW = 3;

	@SuppressWarnings("deprecation")
	@Test
	public void pickedPictureIsStoredAndSelectedButThePromptIsRefused() {
		SlidePuzzlePreferencesActivity preferences = Robolectric.buildActivity(SlidePuzzlePreferencesActivity.class,
				new Intent("ar.com.fentatro.gslide.SlidePuzzlePreferencesActivity")).setup().get();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(preferences);
		ListView list = preferences.getListView();
		for (int row = 0; row < KEYS.length; row++)
			assertEquals(KEYS[row], preferences.getPreferenceScreen().getPreference(row).getKey());
		EditTextPreference customImage = (EditTextPreference) preferences.findPreference("custom_image_preference");
		String prompt = preferences.getString(R.string.press_here_select_image);

		// Clicking the row opens the text dialog, which starts out holding the prompt.
		list.performItemClick(null, CUSTOM_IMAGE_ROW, 0);
		assertEquals(prompt, customImage.getEditText().getText().toString());
		confirm(customImage);
		assertFalse(settings.contains("custom_image_preference"));
		assertEquals("0", settings.getString("key_puzzle_picture_list_preference", null));

		list.performItemClick(null, CUSTOM_IMAGE_ROW, 0);
		// Clicking the text field starts the picker for a result, with request code 1.
		customImage.getEditText().performClick();
		ShadowActivity.IntentForResult picker = shadowOf(preferences).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		assertEquals(1, picker.requestCode);
		String picture = "content://ar.com.fentatro.test/picture";
		// Feeds back a picked content URI as if the picker had returned it.
		shadowOf(preferences).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
		assertEquals(picture, customImage.getEditText().getText().toString());
		// The picked URI's permission is persisted, so it outlasts this screen.
		assertEquals(Uri.parse(picture), preferences.getContentResolver().getPersistedUriPermissions().get(0).getUri());
		confirm(customImage);
		assertEquals(picture, settings.getString("custom_image_preference", null));
		assertEquals("-1", settings.getString("key_puzzle_picture_list_preference", null));
	}

	private static void confirm(EditTextPreference preference) {
		((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the settings are read.
		TestHost.idle();
	}
}
