/*
 * Draws an optional drawable at an edge, corner or centre of a parent view, sized by the
 * drawable's intrinsic size. Nothing is drawn while the boolean stored under the current key in
 * the "new_controller" SharedPreferences is true. The XML constructor reads key, src and gravity
 * from the OMSMMCNewWidget attributes, and the plain constructor uses a fixed key.
 */
package app.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import oms.mmc.R;

public class GravityDrawable {
    public Resources resources;
    public SharedPreferences prefs;

    public Drawable drawable;
    public String key;
    public boolean enabled;
    public int gravity;

    public GravityDrawable(Context context, AttributeSet attrs) {
        enabled = true;
        key = null;
        gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // loadPreferences must run before setKey, because setKey reads prefs.
        loadPreferences(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OMSMMCNewWidget);

        String key = ta.getString(R.styleable.OMSMMCNewWidget_key);
        Drawable drawable = ta.getDrawable(R.styleable.OMSMMCNewWidget_src);
        // Defaults to bottom-right when the attribute is absent.
        int gravity = ta.getInt(R.styleable.OMSMMCNewWidget_gravity, this.gravity);

        Log.i("NewController", "gravity -----> " + gravity);

        // A null, empty or whitespace-only key is ignored, leaving key null and enabled as
        // loadPreferences set it.
        if (key != null && key.length() > 0 && key.trim().length() > 0) {
            setKey(key);
        }

        this.drawable = drawable;
        this.gravity = gravity;

        ta.recycle();
    }

    public GravityDrawable(Context context) {
        enabled = true;
        key = null;
        gravity = Gravity.BOTTOM | Gravity.RIGHT;
        loadPreferences(context);
        setKey("default_new_key");
    }

    public void setKey(String key) {
        this.key = key;
        // A key that was never stored reads false, so the drawable is shown by default. Storing
        // true under that key hides it.
        this.enabled = prefs.getBoolean(this.key, false);
    }

    public final void loadPreferences(Context context) {
        prefs = context.getSharedPreferences("new_controller", 0);
        enabled = prefs.getBoolean(key, false);
        resources = context.getResources();
    }

    public void setDrawableResource(int res) {
        // -1 clears the drawable, which turns draw into a no-op.
        if (res == -1) {
            drawable = null;
        } else {
            drawable = resources.getDrawable(res);
        }
    }

    public void draw(Canvas canvas, View parent) {
        // Nothing is drawn while the key's flag is set or when there is no drawable.
        if (enabled || drawable == null) {
            return;
        }

        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();

        boolean leftGravity = (gravity & Gravity.LEFT) == Gravity.LEFT;
        boolean topGravity = (gravity & Gravity.TOP) == Gravity.TOP;
        boolean verticalGravity = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
        boolean horizontalGravity = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        // Without LEFT or TOP bits, the drawable sits against the right and bottom edges. For
        // example, a 200x100 parent with a 40x20 drawable at BOTTOM|RIGHT gets bounds (160, 80,
        // 200, 100).
        int l = leftGravity ? 0 : parent.getWidth() - width;
        int r = leftGravity ? width : parent.getWidth();
        int t = topGravity ? 0 : parent.getHeight() - height;
        int b = topGravity ? height : parent.getHeight();

        // 如果上下居中
        if (verticalGravity) {
            // Because of the else-if, when both centre bits are set only vertical centring is
            // applied and the horizontal position from above stays.
            t = parent.getHeight() / 2 - height / 2;
            b = t + height;
        } else if (horizontalGravity) {
            l = parent.getWidth() / 2 - width / 2;
            r = l + width;
        }

        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }
}
