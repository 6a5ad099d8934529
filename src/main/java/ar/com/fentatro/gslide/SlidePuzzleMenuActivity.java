/*
 * Start menu: onCreate shows the license agreement and sizes four stacked buttons from the screen
 * dimensions. The touch handler plays a click sound and draws the button pressed on touch-down,
 * then acts at once: it opens the game, the preferences, the store page, or finishes. On release
 * it restores the normal background. The options menu comes from SlidePuzzleMenuManager and routes
 * the same ids.
 */
package ar.com.fentatro.gslide;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ar.com.fentatro.framework.Eula;
import ar.com.fentatro.framework.GameMenuManager;
import ar.com.fentatro.framework.FentatroGameActivity;

/**
 * Menu screen with the basic game options.
 * 
 * 
 */
public class SlidePuzzleMenuActivity extends FentatroGameActivity implements View.OnTouchListener {

	Menu menu;

	/**
	 * The same two drawables serve as backgrounds for all four buttons.
	 */
	Drawable buttonDrawable;
	Drawable pressedButtonDrawable;

	// Buttons and views
	Button exitButton;
	Button gameOptionsButton;
	Button newGameButton;
	Button otherGamesButton;

	@Override
	protected void loadSounds() {

	}

	@Override
	protected void onCreate(Bundle icicle) {
		// This must precede setContentView, because it requests a window feature.
		setFullScreenMode();
		// Load the View
		setContentView(R.layout.menu);

		// Screen dimensions are recorded here, so the size arithmetic below depends on this call
		// coming first.
		super.onCreate(icicle);

		// Bring up the End User License Agreement and disclaimer
		Eula.show(this);

		setGameMenuManager(new SlidePuzzleMenuManager(this));

		Resources res = getResources();

		float factorPorcentajeMargenX = 0.1F;
		float factorPorcentajeMargenY = 0.1F;

		float factorPorcentajeMenuY = 0.64F;

		float margenX = getScreenWidth() * factorPorcentajeMargenX;
		float margenY = getScreenHeight() * factorPorcentajeMargenY;
		// E.g. 480x800: (800 * 0.64 - 80) / 4 * 0.85 = 91 px tall, width 480 - 96 = 384, text 32
		// px, spacing 13 px, first top margin 288 + 13 = 301.
		int altoBoton = (int) ((getScreenHeight() * factorPorcentajeMenuY - margenY) / 4 * 0.85F);
		int anchoBoton = (int) (getScreenWidth() - 2.0F * margenX);
		// The int cast drops the fraction before the value is stored as a float.
		float tamanioTexto = (int) (altoBoton / 2.8F);
		int margenIzquierdo = (int) margenX;
		int separacion = (int) (altoBoton * 0.15F);

		// Crear los dibujables desde los archivos de recursos
		buttonDrawable = res.getDrawable(R.drawable.boton);
		pressedButtonDrawable = res.getDrawable(R.drawable.boton_presionado);

		// Obtener botones de la interfaz y poner los dibujables creados arriba
		newGameButton = (Button) findViewById(R.id.NewGameButton);
		newGameButton.setOnTouchListener(this);
		newGameButton.setHeight(altoBoton);
		newGameButton.setWidth(anchoBoton);
		newGameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanioTexto);
		// The cast requires the buttons to sit inside a LinearLayout.
		LinearLayout.LayoutParams paramsButton = (LinearLayout.LayoutParams) newGameButton.getLayoutParams();
		// El primer boton queda por debajo del 36% superior de la pantalla
		paramsButton.setMargins(margenIzquierdo, (int) (getScreenHeight() * 0.36F) + separacion, 0, 0);

		exitButton = (Button) findViewById(R.id.ExitGameButton);
		exitButton.setOnTouchListener(this);
		exitButton.setHeight(altoBoton);
		exitButton.setWidth(anchoBoton);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanioTexto);
		paramsButton = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
		// Later buttons get only the spacing, so each stacks just below the one before it.
		paramsButton.setMargins(margenIzquierdo, separacion, 0, 0);

		gameOptionsButton = (Button) findViewById(R.id.GameOptionsButton);
		gameOptionsButton.setOnTouchListener(this);
		gameOptionsButton.setHeight(altoBoton);
		gameOptionsButton.setWidth(anchoBoton);
		gameOptionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanioTexto);
		paramsButton = (LinearLayout.LayoutParams) gameOptionsButton.getLayoutParams();
		paramsButton.setMargins(margenIzquierdo, separacion, 0, 0);

		otherGamesButton = (Button) findViewById(R.id.OtherGamesButton);
		otherGamesButton.setOnTouchListener(this);
		otherGamesButton.setHeight(altoBoton);
		otherGamesButton.setWidth(anchoBoton);
		otherGamesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanioTexto);
		paramsButton = (LinearLayout.LayoutParams) otherGamesButton.getLayoutParams();
		paramsButton.setMargins(margenIzquierdo, separacion, 0, 0);
	}

	@Override
	protected void onStart() {
		// A button pressed on touch-down can launch another activity before its release arrives,
		// so every background is reset when the screen returns.
		super.onStart();

		// Put the image resources on every button
		newGameButton.setBackgroundDrawable(buttonDrawable);
		otherGamesButton.setBackgroundDrawable(buttonDrawable);
		gameOptionsButton.setBackgroundDrawable(buttonDrawable);
		exitButton.setBackgroundDrawable(buttonDrawable);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true consumes touch-down, which is what keeps the later ACTION_UP for the same
		// gesture coming to this listener.
		boolean result = true;

		if (event.getAction() == MotionEvent.ACTION_UP) {

			switch (v.getId()) {
			case R.id.ExitGameButton:
				exitButton.setBackgroundDrawable(buttonDrawable);
				break;
			case R.id.GameOptionsButton:
				gameOptionsButton.setBackgroundDrawable(buttonDrawable);
				break;
			case R.id.NewGameButton:
				newGameButton.setBackgroundDrawable(buttonDrawable);
				break;
			case R.id.OtherGamesButton:
				otherGamesButton.setBackgroundDrawable(buttonDrawable);
				break;

			}

		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// The click sound plays for every button, before the switch.
			play(R.raw.buttonpressed);

			switch (v.getId()) {
			case R.id.ExitGameButton: {
				exitButton.setBackgroundDrawable(pressedButtonDrawable);
				// Spins until the click started above stops playing, because finish releases the
				// shared player.
				while (mediaPlayer.isPlaying()) {
					// Esperar a que termine de sonar
				}
				finish();
				break;
			}
			case R.id.GameOptionsButton: {
				gameOptionsButton.setBackgroundDrawable(pressedButtonDrawable);
				startOptionsActivity();
				break;
			}
			case R.id.NewGameButton: {
				newGameButton.setBackgroundDrawable(pressedButtonDrawable);
				// Actions fire on touch-down, not on release.
				startGameActivity();
				break;
			}
			case R.id.OtherGamesButton: {
				otherGamesButton.setBackgroundDrawable(pressedButtonDrawable);
				// Opens the developer's store listing in a browser.
				goToWebPage("https://play.google.com/store/apps/developer?id=Example+Studio");
				break;
			}

			}
		}

		return result;
	}

	/**
	 * This method is called once, the first time the options menu is selected. To update the menu
	 * every time it is displayed, see {@link #onPrepareOptionsMenu(Menu)}.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.menu = menu;
		((SlidePuzzleMenuManager) getGameMenuManager()).buildSlidePuzzleMenu(menu);
		return true;
	}

	private void startGameActivity() {
		// The game activity is started by its action name rather than by class.
		startActivity(new Intent("ar.com.fentatro.gslide.SlidePuzzleActivity"));
	}

	/** Handle menu item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The ids match the game screen's menu, but here new game opens the game activity instead
		// of resetting a board.
		switch (item.getItemId()) {
		case GameMenuManager.newGameMenuItem:
			startGameActivity();
			break;
		case GameMenuManager.exitMenuItem:
			finish();
			break;
		case GameMenuManager.preferencesMenuItem:
			startOptionsActivity();
			break;
		case GameMenuManager.aboutMenuItem:
			getGameMenuManager().showAbout(this);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void newGame() {

	}

	@Override
	protected void startOptionsActivity() {
		startActivity(new Intent("ar.com.fentatro.gslide.SlidePuzzlePreferencesActivity"));

	}

	@Override
	protected String getMensajeFinJuego() {
		return null;
	}

}
