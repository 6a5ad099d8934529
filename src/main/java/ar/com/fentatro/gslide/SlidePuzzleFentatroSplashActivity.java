package ar.com.fentatro.gslide;

import android.os.Bundle;

import ar.com.fentatro.framework.FentatroSplashActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * This class is the initial splash screen shown when starting the app. It also initializes the
 * ads SDK.
 */
public class SlidePuzzleFentatroSplashActivity extends FentatroSplashActivity {

	/**
	 * Intent action of the screen opened after the splash. It must match the menu activity's
	 * intent filter.
	 */
	protected String nextActivityName() {
		return "ar.com.fentatro.gslide.SlidePuzzleMenuActivity";
	}

	/**
	 * The splash has no game, options or end message. These overrides only satisfy the abstract
	 * base.
	 */
	@Override
	protected void newGame() {
	}

	@Override
	protected String getMensajeFinJuego() {
		return null;
	}

	@Override
	protected void startOptionsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

	}

}
