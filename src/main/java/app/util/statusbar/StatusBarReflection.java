/*
 * Resolves three optional platform members once, when the class loads, so callers test for null or
 * 0 instead of catching lookups themselves. Each lookup has its own try, so one missing member
 * does not stop the others.
 */
package app.util.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Members looked up once by reflection for light status bars: Flyme's Activity.setStatusBarDarkIcon(boolean),
 * View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and WindowManager.LayoutParams.statusBarColor (null / 0 where absent).
 */
public class StatusBarReflection {
    public static Method darkIconMethod;
    public static Field colorField;
    public static int lightStatusBarFlag;

    static {
        try {
            darkIconMethod = Activity.class.getMethod("setStatusBarDarkIcon", boolean.class);
        } catch (Exception ignored) {
        }
        try {
            colorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (Exception ignored) {
        }
        try {
            // getInt(null) reads the static constant's value. The field stays 0 when the constant
            // is absent.
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (Exception ignored) {
        }
    }
}
