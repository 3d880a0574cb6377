/*
 * Makes the status bar transparent and, when a light bar is requested, switches its icons to dark
 * through ROM-specific paths. setLightStatusBar first clears the bar with setTransparentStatusBar.
 * It then tries the MIUI, Flyme or OPPO path, or the stock Android 6.0 flag. When the chosen path
 * leaves mIsFinish false, it tints the bar translucent black so light icons stay readable.
 * PlatformScheduler supplies the ROM checks, and StatusBarReflection supplies the vendor methods,
 * fields and flags.
 */
package app.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Light status bar handling for MIUI, Flyme, OPPO and Android 6.0+ devices
 */
public class StatusBarHelper {

    public static void setLightStatusBar(Activity activity, boolean isLight) {
        if (activity == null) {
            return;
        }
        // Runs for both values of isLight. setSystemUiVisibility there replaces all flags, so any
        // earlier light-status-bar flag is cleared on API 21 and above.
        setTransparentStatusBar(activity.getWindow());
        if (isLight) {
            boolean mIsFinish;
            int sdk = Build.VERSION.SDK_INT;
            boolean isMiui = PlatformScheduler.isMiui();
            boolean miUISetStatusBarLight = false;
            if (isMiui) {
                if (PlatformScheduler.isMiui()) {
                    // Reads the incremental build version to decide whether this MIUI build is new
                    // enough to skip the legacy MIUI path.
                    String new_miui_version = PlatformScheduler.getSystemProperty("ro.build.version.incremental");
                    if (!TextUtils.isEmpty(new_miui_version)) {
                        try {
                            // Expects at least three dot-separated numbers with an optional v
                            // prefix, e.g. "V7.7.13" gives 7, 7 and 13. Fewer parts or non-numeric
                            // text throws, and the code falls back to the legacy path.
                            String[] versions = new_miui_version.split("\\.");
                            String str = versions[0];
                            str = str.replaceAll("[vV]", "");
                            int primary = Integer.parseInt(str);
                            int major = Integer.parseInt(versions[1]);
                            int minor = Integer.parseInt(versions[2]);
                            // True for 7.7.13 or later: 8.0.0 passes on primary, 7.8.0 on major,
                            // 7.7.13 on minor, while 7.7.12 fails.
                            if (primary > 7 || (primary == 7 && major > 7) || (primary == 7 && major == 7 && minor >= 13)) {
                                miUISetStatusBarLight = true;
                            }
                        } catch (Exception e) {
                            miUISetStatusBarLight = false;
                        }
                    }
                }
            }
            // 新版本MIUI不走旧代码，继续按下面的ROM判断处理
            if (isMiui && !miUISetStatusBarLight) {
                // 小米MIUI,miUISetStatusBarLight无效，使用旧代码
                Window window = activity.getWindow();
                Class<? extends Window> clazz = window.getClass();
                try {
                    int darkModeFlag = 0;
                    // Looks up MIUI's dark-mode flag by reflection and passes it as both value and
                    // mask to setExtraFlags. Any reflection failure leaves mIsFinish false, so the
                    // translucent fallback applies.
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    darkModeFlag = field.getInt(layoutParams);

                    Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                    mIsFinish = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mIsFinish = false;
                }
            } else if (PlatformScheduler.isRom("FLYME")) {
                if (StatusBarReflection.darkIconMethod != null) {
                    try {
                        // Invokes Flyme's own dark-icon method on the activity with true.
                        StatusBarReflection.darkIconMethod.invoke(activity, true);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    mIsFinish = true;
                } else {
                    Window window = activity.getWindow();
                    if (Build.VERSION.SDK_INT >= 23) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            int oldUi = decorView.getSystemUiVisibility();
                            int newUi = oldUi;
                            // ORs in the light-status-bar flag from StatusBarReflection and writes
                            // back only when the bits actually change.
                            newUi = newUi | StatusBarReflection.lightStatusBarFlag;
                            if (newUi != oldUi) {
                                decorView.setSystemUiVisibility(newUi);
                            }
                            WindowManager.LayoutParams lp = window.getAttributes();
                            if (StatusBarReflection.colorField != null) {
                                try {
                                    // A nonzero value in this field is reset to 0, and the
                                    // attributes are reapplied to the window.
                                    int darkFlag = StatusBarReflection.colorField.getInt(lp);
                                    if (darkFlag != 0) {
                                        StatusBarReflection.colorField.set(lp, 0);
                                        window.setAttributes(lp);
                                    }
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        try {
                            Class<?> instance = lp.getClass();
                            // Below API 23, reads the Meizu dark-icon bit and ORs it into
                            // meizuFlags on the layout params; if meizuFlags already holds the
                            // bit, nothing is written.
                            Field darkFlag = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                            darkFlag.setAccessible(true);
                            int bit = darkFlag.getInt(lp);
                            Field meizuFlags = instance.getDeclaredField("meizuFlags");
                            meizuFlags.setAccessible(true);
                            int originalValue = meizuFlags.getInt(lp);
                            bit |= originalValue;
                            if (originalValue != bit) {
                                meizuFlags.setInt(lp, bit);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                    // The Flyme branch counts as done whichever sub-path ran, so it never reaches
                    // the translucent fallback.
                    mIsFinish = true;
                }
            } else if (PlatformScheduler.isRom("OPPO")) {
                Window window = activity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Lets the window draw the system bar background, which the light-icon flag
                    // relies on.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                // Starts from the current flags, so the layout flags set by
                // setTransparentStatusBar are kept when the light bit is added.
                int flags = window.getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // OPPO上Android 5.x使用的标志位
                    flags |= 0x10;
                }
                // Below Lollipop no bit is added, yet the flags are still written back and the
                // branch counts as done.
                window.getDecorView().setSystemUiVisibility(flags);
                mIsFinish = true;
            } else if (sdk >= Build.VERSION_CODES.M) //Android6版设置方式
            {
                // The stock path starts as not done and counts as done only once a decor view is
                // found.
                mIsFinish = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView != null) {
                        int oldUi = decorView.getSystemUiVisibility();
                        int newUi = oldUi;
                        newUi = newUi | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        // The fresh read equals oldUi here, so the write is skipped when the flag
                        // was already set.
                        if (decorView.getSystemUiVisibility() != newUi) {
                            decorView.setSystemUiVisibility(newUi);
                        }
                        mIsFinish = true;
                    }
                }
            } else {
                // Older stock Android has no light-icon flag, so it falls through to the
                // translucent tint.
                mIsFinish = false;
            }

            if (!mIsFinish) {
                //一般情况下状态栏背景半透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Semi-transparent black with alpha 0x55 keeps white icons visible over light
                    // content.
                    activity.getWindow().setStatusBarColor(0x55000000);
                } else {
                    setTransparentStatusBar(activity.getWindow());
                    // Before Lollipop there is no status bar colour API, so StatusBarCompat
                    // supplies a view to tint. The view is shown and coloured only when
                    // statusBarAvailable is true.
                    StatusBarCompat helper = new StatusBarCompat(activity);
                    if (helper.statusBarAvailable) {
                        helper.statusBarView.setVisibility(View.VISIBLE);
                    }
                    if (helper.statusBarAvailable) {
                        helper.statusBarView.setBackgroundColor(0x55000000);
                    }
                }
            }
        }
    }

    public static void setTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = window.getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar while
            // insets stay stable. These two flags replace any previous visibility flags.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            // Below API 21, translucent status is the way to draw under the bar, so the flag is
            // ORed into the existing window flags.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
        }
    }
}
