package app.util.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar members looked up by reflection: Flyme's Activity.setStatusBarDarkIcon(boolean), the window's
 * statusBarColor field and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; null or 0 where the system lacks them.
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
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (Exception ignored) {
        }
    }
}
