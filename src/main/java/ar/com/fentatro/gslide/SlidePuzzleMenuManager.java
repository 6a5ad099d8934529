/*
 * Game-specific menu manager: it adds no extra items, so the menu holds only the base class's new
 * game, options, about and exit entries. The about dialog's name and version come from string
 * resources through the owning activity.
 */
package ar.com.fentatro.gslide;

import android.app.Activity;
import android.view.Menu;

import ar.com.fentatro.framework.GameMenuManager;

public class SlidePuzzleMenuManager extends GameMenuManager {

	public static final int numbersMenuItem = 30;
	/**
	 * This has the same value as GameMenuManager.aboutMenuItem, so handlers that switch on the
	 * base constant also match it.
	 */
	public static final int aboutMenuItem = 31;
	static final int puzzleSelectMenuItem = 6;
	static final int sizeSelectMenuItem = 2;

	public SlidePuzzleMenuManager(Activity activity) {
		super(activity);
	}

	@Override
	protected void addMenuOptions(Menu menu) {
	}

	/**
	 * Only delegates to buildGameMenu.
	 */
	public void buildSlidePuzzleMenu(Menu menu) {
		buildGameMenu(menu);

	}

	@Override
	public String getAppName() {
		return getActivity().getString(R.string.app_name_short);
	}

	@Override
	public String getAppVersion() {
		return getActivity().getString(R.string.app_version_name);
	}

}
