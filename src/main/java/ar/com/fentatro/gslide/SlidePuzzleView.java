/*
 * Custom view that draws an ImageSlidePuzzle as a grid of tiles cut from its image and turns
 * swipes into slides. The two-argument constructor sizes the board to 80% of the display width and
 * 73% of its height. setSlidePuzzle must run before the view is drawn or touched, because onDraw
 * and onTouchEvent divide by the puzzle's columns and rows and use the border mask built there. A
 * touch-down records the tile under the finger, and on touch-up the drag direction is passed to
 * the puzzle's slideMultiple. After a successful slide the view plays a sound and vibrates. It
 * then redraws and tells the hosting SlidePuzzleActivity when the puzzle is solved.
 */
package ar.com.fentatro.gslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import ar.com.fentatro.gslide.model.ImageSlidePuzzle;
import ar.com.fentatro.gslide.model.ImageTile;
import ar.com.fentatro.gslide.model.SlidePuzzle;
import ar.com.fentatro.gslide.model.Tile;

public class SlidePuzzleView extends View {

	private ImageSlidePuzzle puzzle;

	/**
	 * One-tile bitmap holding a rounded-rectangle mask, built in setSlidePuzzle and drawn with
	 * xferPaint over each tile.
	 */
	Bitmap tileBorder;
	private ImageTile tileTouched = null;
	private Paint xferPaint;
	private final Paint mPaint = new Paint();
	/**
	 * Screen coordinates of the last touch-down, compared with the release point to choose a slide
	 * direction.
	 */
	private float tileTouchedScreenX;
	private float tileTouchedScreenY;

	int screenWidth;
	int screenHeight;
	float screenRatio;

	int imageWidth;
	int imageHeight;
	private Vibrator vibrator;
	private SlidePuzzleActivity slidePuzzleActivity;
	MediaPlayer mediaPlayerSlide;
	int slide_sound2;

	private void crearMediaPlayerSlide() {
		mediaPlayerSlide = MediaPlayer.create(getContext(), R.raw.slide2);
	}

	public SlidePuzzleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		crearMediaPlayerSlide();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The view only works inside a SlidePuzzleActivity; any other context makes this cast
		// throw.
		slidePuzzleActivity = (SlidePuzzleActivity) context;

		Display display = ((WindowManager) slidePuzzleActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		screenRatio = (float) screenHeight / screenWidth;
		// Example: a 1080 by 1920 display gives an 864 by 1402 board (1920 * 0.73 = 1401.6,
		// rounded).
		setImageWidth(Math.round(screenWidth * 0.80f));
		setImageHeight(Math.round(screenHeight * 0.73f));

	}

	/**
	 * This constructor sets no fields, so the media player, vibrator, activity and board size stay
	 * null or zero.
	 */
	public SlidePuzzleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * setBounds takes right and bottom edges, not sizes; with left and top at 0, as onDraw passes,
	 * the drawable is scaled to fill the whole bitmap.
	 */
	public Bitmap buildTileBitmap(Drawable image, int tileLeft, int tileTop, int tileWidth, int tileHeight) {
		Bitmap tileBitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
		Canvas tileCanvas = new Canvas(tileBitmap);
		image.setBounds(tileLeft, tileTop, tileWidth, tileHeight);
		image.draw(tileCanvas);
		return tileBitmap;
	}

	public void setSlidePuzzle(ImageSlidePuzzle puzzle) {
		this.puzzle = puzzle;
		
		// Integer division drops the remainder: an 864-pixel board with 5 columns gives 172-pixel
		// tiles, leaving 4 pixels unused.
		int tileWidth = imageWidth / getSlidePuzzle().getCols();
		int tileHeight = imageHeight / getSlidePuzzle().getRows();
		
		tileBorder = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(tileBorder);
		xferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xferPaint.setColor(Color.RED);
		// Starting the rectangle at (2, 2) leaves a 2-pixel transparent strip on the top and left
		// of each tile, which shows as a gap between tiles.
		c.drawRoundRect(new RectF(2, 2, tileWidth, tileHeight), 5, 5, xferPaint);
		// The transfer mode is set only after the mask is drawn. When the mask is later drawn with
		// DST_IN, only the canvas pixels under its opaque area stay, which rounds the tile drawn
		// just before.
		xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public ImageSlidePuzzle getSlidePuzzle() {
		return puzzle;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tileWidth = imageWidth / getSlidePuzzle().getCols();
		int tileHeight = imageHeight / getSlidePuzzle().getRows();
		
		int canvasHeight = getImageHeight();
		int canvasWidth = getImageWidth();
		
		// The whole image is rescaled into a fresh bitmap on every draw.
		Bitmap bitmap = buildTileBitmap(getSlidePuzzle().getImage(), 0, 0, canvasWidth, canvasHeight);
		
		if (! isGameFinished()) {
			for (int rowCount = 0; rowCount < getSlidePuzzle().getRows(); rowCount++) {
				for (int colCount = 0; colCount < getSlidePuzzle().getCols(); colCount++) {
					// The grid cell gives the tile's current place (dest), while its final
					// position picks the part of the image it shows (src). For example, a tile
					// whose final position is row 1, column 2 with 216 by 350 tiles reads src
					// (432, 350, 648, 700).
					Tile tile = getSlidePuzzle().getTile(rowCount, colCount);
					int finalPosX = colCount * tileWidth;
					int finalPosY = rowCount * tileHeight;
					Rect dest = new Rect(finalPosX, finalPosY, finalPosX + tileWidth, finalPosY + tileHeight);
					if (tile != null) { // Se dibuja solo si el tile no es el
										// "hueco"
						Rect src = new Rect(tile.getFinalPosCol() * tileWidth, tile.getFinalPosFila() * tileHeight, tile.getFinalPosCol() * tileWidth + tileWidth,
								tile.getFinalPosFila() * tileHeight + tileHeight);
						canvas.drawBitmap(bitmap, src, dest, mPaint);
						canvas.drawBitmap(tileBorder, new Rect(0, 0, tileWidth, tileHeight), dest, xferPaint);
						if (slidePuzzleActivity.isNumbersActivated()) {
							Paint textContainerPaint = new Paint();
							textContainerPaint.setColor(Color.LTGRAY);
							// Text size works out to a fifth of the tile width, for example 43.2
							// for a 216-pixel tile.
							textContainerPaint.setTextSize(0.5f * (tileWidth/2.5f));
							textContainerPaint.setTypeface(Typeface.DEFAULT_BOLD);
							float tileTextX = finalPosX + tileWidth/2 - tileWidth/10 ;
							float tileTextY = finalPosY + (tileHeight/1.8f) ;
							canvas.drawText(String.valueOf(tile.getFinalPosId()), tileTextX, tileTextY, textContainerPaint);
						}
					}
				}
			}
		}else{
			// Once solved, the full picture is drawn with no borders and no hole.
			canvas.drawBitmap(bitmap, 0f, 0f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tileWidth = imageWidth / getSlidePuzzle().getCols();
		int tileHeight = imageHeight / getSlidePuzzle().getRows();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Example: x = 500 with 216-pixel tiles gives column 2. Touches past the last column
			// or row are ignored by the check below, and touching the hole stores null, so the
			// release does nothing.
			int touchColumna = Math.round(event.getX()) / tileWidth;
			int touchFila = Math.round(event.getY()) / tileHeight;
			if (touchColumna < getSlidePuzzle().getCols() && touchFila < getSlidePuzzle().getRows()) {
				tileTouched = (ImageTile) getSlidePuzzle().getTile(touchFila, touchColumna);
				tileTouchedScreenX = event.getX();
				tileTouchedScreenY = event.getY();
			}
		} else if ((event.getAction() == MotionEvent.ACTION_UP)) {
			if (!getSlidePuzzle().isSolved()) {
				if (tileTouched != null) {
					SlidePuzzle.Direction direction = getDirection(tileTouchedScreenX, tileTouchedScreenY, event.getX(), event.getY());
					if (getSlidePuzzle().slideMultiple(tileTouched, direction)) {
						// A stopped MediaPlayer cannot be started again without being prepared, so
						// a player that is still sounding is released and replaced before the new
						// start.
						if (mediaPlayerSlide.isPlaying()) {
							mediaPlayerSlide.stop();
							mediaPlayerSlide.release();
							crearMediaPlayerSlide();
						}
						mediaPlayerSlide.start();
						vibrator.vibrate(100);
					}
					// Redraws even when the slide was refused.
					invalidate();
					if (getSlidePuzzle().isSolved()) {
						slidePuzzleActivity.gameFinished();
					}
				}
			}
		}
		return true;
	}

	/**
	 * The axis with the larger movement wins, and a tie, including a tap with no movement, goes
	 * vertical. A zero difference counts as DOWN or RIGHT. Example: down at (100, 100) and up at
	 * (160, 120) gives diffX -60 and diffY -20, so RIGHT.
	 */
	private SlidePuzzle.Direction getDirection(float touchX, float touchY, float releaseX, float releaseY) {
		float diffX = touchX - releaseX;
		float diffY = touchY - releaseY;
		SlidePuzzle.Direction res = null;
		if (Math.abs(diffX) > Math.abs(diffY)) {
			if (diffX <= 0) {
				res = SlidePuzzle.Direction.RIGHT;
			} else {
				res = SlidePuzzle.Direction.LEFT;
			}
		} else {
			if (diffY <= 0) {
				res = SlidePuzzle.Direction.DOWN;
			} else {
				res = SlidePuzzle.Direction.UP;
			}
		}
		return res;
	}

	public boolean isGameFinished() {
		return getSlidePuzzle().isSolved();
	}

	public void onSensorChanged(int sensor, float[] values) {
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	private void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	private void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
}
