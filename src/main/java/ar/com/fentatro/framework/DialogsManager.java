package ar.com.fentatro.framework;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the framework's simple dialogs.
 */
public class DialogsManager {

	/**
	 * Returns, not yet shown, a dialog with the given title and message and one button that
	 * closes it.
	 */
	public static AlertDialog buildAlertDialog(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
