/*
 * Makes an image view ignore touches that begin on transparent pixels, so only the visible shape
 * of its image responds; the drawing cache turned on at construction supplies the pixels that are
 * tested.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TrapezioidImageView extends ImageView {

	public TrapezioidImageView(Context context) {
		super(context);
		initialize();
	}

	public TrapezioidImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TrapezioidImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public boolean isOpaqueAt(float fx, float fy) {
		Bitmap drawingCache = getDrawingCache();
		if (drawingCache == null) {
			return false;
		}

		int x = (int) fx;
		int y = (int) fy;
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
			return false;
		}
		// Coordinates were truncated to ints, so 3.7 reads pixel 3; a missing cache or a point
		// outside the view counts as transparent.
		int pixelColor = drawingCache.getPixel(x, y);
		// 0xff 不透明 0x00透明 0x55半透明
		if ((pixelColor & 0xff000000) != 0x00000000) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is filtered: returning false declines the gesture, while moves and ups
		// of an accepted gesture reach super wherever they land.
		if (!isOpaqueAt(event.getX(), event.getY())
				&& event.getAction() == MotionEvent.ACTION_DOWN) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	public final void initialize() {
		setDrawingCacheEnabled(true);
		setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
	}

}
