package ar.com.fentatro.framework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows the splash image and sound for up to _splashTime ms, then opens nextActivityName(). A
 * touch ends it early.
 */
public abstract class FentatroSplashActivity extends FentatroGameActivity {
	// Set the boolean to true while the splash is on, false
	// immediately after.
	protected boolean _active = true;

	// Set the time to show the splash screen in milliseconds. So 3000
	// = 3 seconds.
	protected int _splashTime = 7000;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		// Called before setContentView because the title bar can only be removed beforehand.
		setFullScreenMode();

		ImageView imagenSplash = new ImageView(this);
		imagenSplash.setScaleType(ImageView.ScaleType.CENTER);
		imagenSplash.setImageResource(R.drawable.fentatro_splashscreen);
		imagenSplash.setBackgroundColor(Color.BLACK);
		setContentView(imagenSplash);

		play(R.raw.fentatro_splashscreen);

		// Thread for displaying the splash screen
		Thread splash = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Splash screen pause time
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// This runs in finally, so the next screen opens even if the sleep is
					// interrupted.
					finish();
					// The name is used as an intent action, so a manifest intent filter must
					// declare it.
					startActivity(new Intent(nextActivityName()));
				}
			}
		};
		splash.start();
	}

	/**
	 * Return the name of the class of the next activity to call (when this
	 * activity finished).
	 */
	protected abstract String nextActivityName();

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		// Every touch is consumed, but only ACTION_DOWN ends the splash.
		return true;
	}

	@Override
	protected void loadSounds() {
	}
}
