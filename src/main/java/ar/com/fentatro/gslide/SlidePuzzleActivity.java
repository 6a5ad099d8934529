/*
 * Game screen: onCreate sizes the timer text and the board from the screen dimensions, loads an ad
 * banner, and starts a game through newGame. newGame builds a square puzzle from the shared
 * preferences, choosing either a bundled picture or a user image from a content URI. A background
 * thread runs this class's run method, counting elapsed seconds in timer while gamePlaying is
 * true, and posts each count through a Handler to the timer text on the UI thread. gameFinished
 * stops the count, plays a sound and shows the base end dialog, whose message includes the final
 * time.
 */
package ar.com.fentatro.gslide;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.fentatro.framework.GameMenuManager;
import ar.com.fentatro.framework.FentatroGameActivity;
import ar.com.fentatro.gslide.model.ImageSlidePuzzle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class SlidePuzzleActivity extends FentatroGameActivity implements Runnable {
	private SlidePuzzleView mSlidePuzzleView;
	private Drawable puzzleImage;
	private ImageSlidePuzzle puzzle;

	int success_sound;

	/**
	 * Created on the UI thread in onCreate, so posted runnables update views on that thread.
	 */
	private Handler mHandler;
	private TextView textTimerView;
	/**
	 * At most one counting thread runs; iniciarTimer reuses it while it is alive.
	 */
	private Thread timerThread = null;
	/**
	 * Elapsed seconds: the timer thread writes it and newGame resets it.
	 */
	private long timer;
	private boolean gamePlaying = false;
	private boolean numbersActivated = true;
	private AdView mAdView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		setFullScreenMode();

		setContentView(R.layout.main);
		// Screen width and height are recorded inside super.onCreate, so the sizing code below
		// must stay after this call.
		super.onCreate(savedInstanceState);

		// Load an ad into the AdMob banner view.
		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		setGameMenuManager(new SlidePuzzleMenuManager(this));

		mHandler = new Handler();

		mSlidePuzzleView = (SlidePuzzleView) findViewById(R.id.gSlideViewId);
		textTimerView = (TextView) findViewById(R.id.timerText);

		// E.g. an 800 px tall screen gives a 153 px text view with text about 51 px high.
		float altoTextTimer = 0.192F * getScreenHeight();
		textTimerView.setHeight((int) altoTextTimer);
		textTimerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, altoTextTimer / 3f);
		LinearLayout.LayoutParams paramsTextView = (LinearLayout.LayoutParams) textTimerView.getLayoutParams();
		paramsTextView.setMargins(getScreenWidth() / 3, 0, 0, 0);
		LinearLayout.LayoutParams paramsBoard = (LinearLayout.LayoutParams) mSlidePuzzleView.getLayoutParams();
		// Splits the width the board leaves unused to centre it, e.g. (480 - 300) / 2 = 90 px.
		paramsBoard.setMargins((getScreenWidth() - mSlidePuzzleView.getImageWidth()) / 2, 0, 0, 0);

		// Comienza nuevo juego con la configuracion que se devuelva en las
		// preferencias
		newGame();
	}

	@Override
	protected void newGame() {
		// Obtener las preferencias (que las habra guardado el
		// usuario al configurar las opciones)
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Staying 0 means no bundled picture was chosen, which sends control to the custom-image
		// branch.
		int imageId = 0;
		setNumbersActivated(settings.getBoolean("numbered_tiles_checkbox_preference", false));

		// The board is always size by size; a stored value that is not numeric makes parseInt
		// throw NumberFormatException.
		int size = Integer
				.parseInt(settings.getString("key_puzzle_size_list_preference", "3"));

		int imagePreference = Integer.parseInt(settings.getString(
				"key_puzzle_picture_list_preference", "0"));
		// Values outside 0 to 5 leave imageId at 0 and select the custom image.
		switch (imagePreference) {
		case 0:
			imageId = R.drawable.ganso;
			break;
		case 1:
			imageId = R.drawable.little_cat;
			break;
		case 2:
			imageId = R.drawable.bird;
			break;
		case 3:
			imageId = R.drawable.sunset;
			break;
		case 4:
			imageId = R.drawable.harbor;
			break;
		case 5:
			imageId = R.drawable.toad;
			break;
		}

		Resources res = getResources();

		if (imageId != 0) {
			// Image is one of the images hardcoded in the resources
			puzzleImage = res.getDrawable(imageId);
		} else {
			// Image is a file chosen by the user and whose uri is in the preferences
			String preferenceUri = settings.getString("custom_image_preference", "");
			Uri uri = Uri.parse(preferenceUri);
			ContentResolver cr = this.getContentResolver();
			// Try-with-resources closes the stream; on IOException the trace is printed and
			// puzzleImage keeps its previous drawable.
			try (InputStream inputStream = cr.openInputStream(uri)) {
				puzzleImage = Drawable.createFromStream(inputStream, uri.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Nuevo tablero para el puzzle
		puzzle = new ImageSlidePuzzle(size, size, puzzleImage);
		puzzle.newGame();
		mSlidePuzzleView.setSlidePuzzle(puzzle);
		// This must be set before iniciarTimer, so that a newly started thread enters its loop.
		gamePlaying = true;
		iniciarTimer(0);

		mSlidePuzzleView.invalidate();

	}

	private void iniciarTimer(long timer) {
		this.timer = timer;
		// If the previous thread is still alive, for example on a new game mid-play, only the
		// count is reset and that thread carries on from 0.
		if (timerThread == null || !timerThread.isAlive()) {
			timerThread = new Thread(this);
			timerThread.start();
		}

	}

	public void run() {
		// The loop ends within about a second after gameFinished clears gamePlaying or the screen
		// is destroyed.
		while (gamePlaying && !isDestroyed()) {
			// Incremented before the sleep, so the first update, showing 00:00:01, appears about a
			// second after the start.
			timer++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			actualizarTimer(timer);
		}

	}

	public String getElapsedTimeHoursMinutesSecondsString(long elapsedTime) {
		// Builds the pattern "%02d", which zero-pads each field to two digits.
		String format = String.format("%%0%dd", 2);
		// E.g. 3725 s gives seconds 05, minutes 125 / 60 = 02 and hours 01, so "01:02:05".
		String seconds = String.format(format, elapsedTime % 60);
		String minutes = String.format(format, (elapsedTime % 3600) / 60);
		String hours = String.format(format, elapsedTime / 3600);
		String time = hours + ":" + minutes + ":" + seconds;
		return time;
	}

	private void actualizarTimer(final long segundos) {
		// TextView changes must run on the UI thread; the final parameter fixes the posted value,
		// so later increments do not change it.
		mHandler.post(new Runnable() {
			public void run() {
				textTimerView.setText(getElapsedTimeHoursMinutesSecondsString(segundos));
			}
		});

	}

	/** Inflate the menu when pressing the MENU button */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		((SlidePuzzleMenuManager) getGameMenuManager()).buildSlidePuzzleMenu(menu);
		return true;
	}

	/** Handle menu item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case GameMenuManager.newGameMenuItem:
			newGame();
			mSlidePuzzleView.invalidate();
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
		// Each recognised item is handled first, and the superclass result is still returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void startOptionsActivity() {
		startActivity(new Intent(this, SlidePuzzlePreferencesActivity.class));

	}

	public void gameFinished() {
		// The timer loop ends at its next check, so timer keeps the time that the end dialog
		// reports.
		gamePlaying = false;
		showPuzzleImage();
		play(R.raw.success);
		// Null keeps the dialog at its default position; yes starts a new board and no finishes
		// this screen.
		mostrarDialogoFinJuego(null);
	}

	private void showPuzzleImage() {

	}

	public boolean isNumbersActivated() {
		return numbersActivated;
	}

	public void setNumbersActivated(boolean activated) {
		this.numbersActivated = activated;
	}

	@Override
	protected String getMensajeFinJuego() {
		// E.g. a well-done line, a blank line, the time label with "00:02:05", and a blank line;
		// the base dialog appends its play-again question.
		return getString(R.string.well_done) + "\n\n" + getString(R.string.tiempo) + " "
				+ getElapsedTimeHoursMinutesSecondsString(timer) + "\n\n";
	}

	@Override
	protected void loadSounds() {

	}

}
