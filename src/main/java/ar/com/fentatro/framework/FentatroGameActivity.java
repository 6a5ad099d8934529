/*
 * Base activity for the games: onCreate records the screen size in pixels, and the sizing code in
 * subclasses reads it afterwards. The activity owns at most one MediaPlayer, which play replaces
 * and finish releases. It also offers helpers to place dialogs and views, scale drawables and open
 * web pages. The end-of-game dialog joins the subclass's getMensajeFinJuego text with a play-again
 * question, then calls the subclass's newGame on yes or finish on no.
 */
package ar.com.fentatro.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

public abstract class FentatroGameActivity extends Activity {

	/**
	 * Shared by every sound: play releases the previous player before creating the next, so only
	 * one exists at a time.
	 */
	protected MediaPlayer mediaPlayer;

	/**
	 * Pixel size of the default display, filled in onCreate; it stays zero for code that runs
	 * before super.onCreate.
	 */
	int screenWidth;
	int screenHeight;

	private GameMenuManager gameMenuManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the volume keys adjust the music stream, which is the stream the MediaPlayer
		// sounds play on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setScreenWidth(metrics.widthPixels);
		setScreenHeight(metrics.heightPixels);
	}

	protected abstract String getMensajeFinJuego();

	protected abstract void loadSounds();

	@Override
	public void finish() {
		super.finish();
		// The null check covers an activity whose play was never called; nulling afterwards lets a
		// later play skip the release.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = null;
	}

	/**
	 * metodo para posicionar un dialogo a una cierta altura de la pantalla
	 */
	protected void posicionarDialog(Dialog dialog, int valor) {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wmlp = window.getAttributes();
		// Vertical offset in pixels, applied relative to the window's gravity.
		wmlp.y = valor;
		window.setAttributes(wmlp);
	}

	protected int getScreenWidth() {
		return screenWidth;
	}

	protected void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	protected int getScreenHeight() {
		return screenHeight;
	}

	protected void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	protected float getProporcion(Drawable d) {
		// Height over width as floats, e.g. 300 by 200 gives 1.5; a drawable with no intrinsic
		// size reports -1, giving a meaningless ratio.
		float proporcion = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
		return proporcion;
	}

	protected void posicionarViewGui(View view, int x, int y) {
		// The cast requires the view to sit inside an AbsoluteLayout; width and height are kept
		// and only x and y change.
		AbsoluteLayout.LayoutParams paramsOriginales = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		AbsoluteLayout.LayoutParams paramsPosiconarGUI = new AbsoluteLayout.LayoutParams(paramsOriginales.width,
				paramsOriginales.height, x, y);
		view.setLayoutParams(paramsPosiconarGUI);
	}

	protected void setFullScreenMode() {
		// Android requires this before setContentView, so callers must call setFullScreenMode
		// before loading a layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected GameMenuManager getGameMenuManager() {
		return gameMenuManager;
	}

	protected void setGameMenuManager(GameMenuManager gameMenuManager) {
		this.gameMenuManager = gameMenuManager;
	}

	protected abstract void newGame();

	protected abstract void startOptionsActivity();

	/**
	 * Synchronized so two calls cannot interleave between releasing the shared player and storing
	 * its replacement.
	 */
	protected synchronized void play(int id) {
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = MediaPlayer.create(this, id);
		mediaPlayer.start();
	}

	/**
	 * Returns a resized drawable, given a resource id and final width and
	 * height values
	 */
	protected Drawable drawableResize(int resourceId, int targetWidth, int targetHeight) {

		Bitmap bitmapOrig = BitmapFactory.decodeResource(this.getResources(), resourceId);

		// get the width from the loaded image
		int width = bitmapOrig.getWidth();
		int height = bitmapOrig.getHeight();

		// Scales to exactly the target size without keeping the aspect ratio; filter false uses
		// nearest-neighbour sampling.
		Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmapOrig, targetWidth, targetHeight,
				false);

		// Create the return value
		Drawable drawable = new BitmapDrawable(getResources(), bitmapResized);

		return drawable;

	}

	/**
	 * Opens the given address in a browser
	 */
	protected void goToWebPage(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// BROWSABLE limits the match to activities that can open links; startActivity throws
		// ActivityNotFoundException when none exists.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * given a string, returns the same string cut up to the nth character
	 * 
	 * @param nro
	 *            number of characters returned
	 */
	public static String truncate(String s, int nro) {
		// Null comes back as null, and strings no longer than nro come back unchanged; e.g.
		// "puzzle" with 3 gives "puz".
		if ((s != null) && (s.length() > nro)) {
			s = s.substring(0, nro);
		}
		return s;
	}

	/**
	 * Show the dialog asking for a new game or closing the app
	 * 
	 */
	protected void mostrarDialogoFinJuego(Integer posicion) {
		// One listener serves both buttons and tells them apart by the which argument.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					newGame();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getMensajeFinJuego() + getString(R.string.juegar_nuevamente))
				.setPositiveButton(getString(R.string.si), listener)
				.setNegativeButton(getString(R.string.no), listener);
		AlertDialog alert = builder.create();
		// With null the dialog keeps its default position.
		if (posicion != null)
			posicionarDialog(alert, posicion);
		alert.show();

	}

	/**
	 * Whether the device has a small screen; false by default.
	 */
	protected boolean isSmallScreen() {
		// Subclasses override this to report a small screen.
		return false;
	}

}
