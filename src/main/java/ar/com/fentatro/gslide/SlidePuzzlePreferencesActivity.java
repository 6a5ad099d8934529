/*
 * Shows the game's preference screen from an XML resource and turns the custom image text
 * preference into an image picker. Tapping the preference resets its field to a prompt string, and
 * tapping the field opens the system document picker for images. The chosen content URI is written
 * into the field, and its read permission is kept across restarts. When a value other than the
 * prompt is accepted, the picture list preference is set to "-1". If the prompt itself is
 * submitted, the change is rejected.
 */
package ar.com.fentatro.gslide;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;

public class SlidePuzzlePreferencesActivity extends PreferenceActivity
{
	private EditTextPreference customImagePreference;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		addPreferencesFromResource(R.xml.preferences);
		// The cast needs the XML resource to declare this key as an EditTextPreference; any other
		// type throws here.
		customImagePreference = (EditTextPreference) getPreferenceManager().findPreference("custom_image_preference");
		customImagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Runs on each opening of the dialog, so the field shows the prompt instead of the
				// previously stored URI.
				customImagePreference.getEditText().setText(getString(R.string.press_here_select_image));
				return true;
			}
		});
		// With no input type the keyboard cannot edit the field, which then acts only as a button
		// that opens the picker.
		customImagePreference.getEditText().setInputType(InputType.TYPE_NULL);
		customImagePreference.getEditText().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				browseFiles();
			}
		});
		customImagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning false leaves the stored value untouched, so confirming the dialog
				// without picking an image keeps the old choice.
				if (!getString(R.string.press_here_select_image).equals(newValue)) {
					ListPreference listPuzzlePicturePreference = (ListPreference) getPreferenceManager().findPreference("key_puzzle_picture_list_preference");
					listPuzzlePicturePreference.setValue("-1");
					return true;
				} else
					return false;
			}
		});

	}

	
	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int PICKFILE_RESULT_CODE = 1;

	protected void browseFiles() {

		// ACTION_OPEN_DOCUMENT returns URIs whose permission can be made persistable, which the
		// takePersistableUriPermission call in onActivityResult needs.
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICKFILE_RESULT_CODE);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
			case PICKFILE_RESULT_CODE:
				// If the picker is cancelled, the field keeps the prompt text, and the change
				// listener would reject it.
				if (resultCode == RESULT_OK) {
					String imageSourceUri = data.getData().toString(); 
					// Keeps the read grant, so the picture still opens after a restart.
					getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// Only the dialog's text is filled in here; the value is stored once the user
					// confirms the dialog and it passes the change listener.
					customImagePreference.getEditText().setText(imageSourceUri);
				}
				break;
		}
	}

}
