package ar.com.fentatro.framework;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;

/**
 * Base for a game's options menu. Subclasses add their own items and supply the name and version
 * shown in the About dialog.
 */
public abstract class GameMenuManager {
	/**
	 * These ids are what activities switch on in onOptionsItemSelected, so an item added by a
	 * subclass with one of these values is handled as that item.
	 */
	public static final int newGameMenuItem = 0;
	public static final int exitMenuItem = 1;
	public static final int preferencesMenuItem = 2;
	public static final int aboutMenuItem = 31;

	private Activity activity;

	public GameMenuManager(Activity activity) {
		this.activity = activity;
	}

	protected Activity getActivity() {
		return activity;
	}

	/**
	 * Construye el menu basico de un juego, llamando luego al metodo
	 * 'addMenuOptions' para que las subclases puedan agregar los items propios de
	 * cada juego.
	 */
	public void buildGameMenu(Menu menu) {
		// The order values place new game first, then options, then about and exit. Items added in
		// addMenuOptions sort by their own order values.
		menu.add(Menu.NONE, newGameMenuItem, Menu.NONE, R.string.new_game);
		menu.add(Menu.NONE, preferencesMenuItem, Menu.NONE + 1, R.string.options);
		addMenuOptions(menu);
		menu.add(Menu.NONE, aboutMenuItem, Menu.NONE + 2, R.string.about);
		menu.add(Menu.NONE, exitMenuItem, Menu.NONE + 3, R.string.exit);
	}

	/**
	 * Method to be implemented by subclasses to add the menu items of each
	 * specific game
	 */
	protected abstract void addMenuOptions(Menu menu);

	public void showAbout(Context context) {
		String informacion = "About...";
		// The text is built from the subclass values, e.g. name "Slide" and version "1.2" give
		// "Slide v1.2".
		String mensaje = getAppName() + " v" + getAppVersion() + "\n\n" + "©2010 Example Studio\n"
				+ " All rights reserved";
		DialogsManager.buildAlertDialog(context, informacion, mensaje).show();
	}

	/**
	 * Returns the name of the app to show in the About window
	 */
	public abstract String getAppName();

	/**
	 * Returns the version of the app to show in the About window
	 */
	public abstract String getAppVersion();
}
