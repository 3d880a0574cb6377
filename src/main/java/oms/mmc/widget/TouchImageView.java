package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws a pressed-state overlay over the normal content: a masked copy of the image, or of the
 * background when there is no image, shown only while pressed and enabled.
 */
public class TouchImageView extends ImageView {

	public int touchColor = 0x60000000; // 默认触摸手势颜色

	public Drawable touchDrawable;

	public Rect bounds = new Rect();

	public TouchImageView(Context context) {
		super(context);
		initialize();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Apply touch color masks on the given drawable.
	 * 
	 * @param drawable
	 *            Drawable to get bitmap from.
	 * @return New BitmapDrawable with color mask.
	 */
	public Drawable applyTouchColorMask(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			// Extract bitmap from drawable
			Bitmap bitmapOriginal = ((BitmapDrawable) drawable).getBitmap();

			// Copy bitmap to make it mutable
			bitmap = bitmapOriginal.copy(Bitmap.Config.ARGB_8888, true);
		} else {
			bitmap = renderToBitmap(drawable);
		}
		// Other drawables are rendered into a new bitmap. Masking is
		// done on a copy, so the source bitmap is unchanged.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		// Apply the mask
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

		int len = pixels.length;
		for (int i = 0; i < len; i++) {
			if (pixels[i] != 0) {
				// This is a bitwise AND per ARGB channel, not a blend. With the default
				// 0x60000000, 0xFFFF0000 becomes 0x60000000, but 0x80FFFFFF becomes 0 because 0x80
				// & 0x60 is 0.
				pixels[i] &= touchColor;
			}
		}

		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

		return new BitmapDrawable(getResources(), bitmap);
	}

	private static Bitmap renderToBitmap(Drawable drawable) {
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(dw > 0 ? dw : 1, dh > 0 ? dh : 1, Bitmap.Config.ARGB_8888);
		Rect oldBounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(oldBounds);
		return bitmap;
	}

	/**
	 * Set custom touch drawable.
	 */
	public final void updateTouchDrawable() {
		// The image takes precedence over the background. With neither, the overlay is cleared and
		// onDraw adds nothing.
		Drawable d = getDrawable();
		if (d == null) {
			d = getBackground();
		}

		if (d != null) {
			touchDrawable = createStateDrawable(d);
			// Lets state changes on the overlay invalidate this view.
			touchDrawable.setCallback(this);
		} else {
			touchDrawable = null;
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (touchDrawable != null) {
			if (touchDrawable.isStateful()) {
				touchDrawable.setState(getDrawableState());
			}
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touchDrawable != null) {
			// bounds stays empty until the first onSizeChanged, so nothing is drawn before layout.
			touchDrawable.setBounds(bounds);
			touchDrawable.draw(canvas);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		updateTouchDrawable();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateTouchDrawable();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateTouchDrawable();
	}

	public final void initialize() {
		updateTouchDrawable();
	}

	/**
	 * Takes effect only when the overlay is rebuilt by the next setImage or setBackgroundDrawable
	 * call.
	 */
	public void setTouchColor(int color) {
		touchColor = color;
	}

	/**
	 * Create a {@link StateListDrawable} from the given drawable. The pressed
	 * state set will use a copy of the drawable with the touch color mask.
	 * 
	 * @param drawable
	 *            Drawable to be used as resource.
	 * @return New {@link StateListDrawable}
	 */
	public StateListDrawable createStateDrawable(Drawable drawable) {
		StateListDrawable sld = new StateListDrawable();
		ColorDrawable transparent = new ColorDrawable(0x00000000);

		// The first matching state set wins, so the pressed entry must stay ahead of
		// ENABLED_STATE_SET, which also matches a pressed view. EMPTY_STATE_SET catches every
		// other state, such as disabled.
		sld.addState(View.PRESSED_ENABLED_STATE_SET, applyTouchColorMask(drawable));
		sld.addState(View.ENABLED_STATE_SET, transparent);
		sld.addState(View.EMPTY_STATE_SET, transparent);
		return sld;
	}
}
