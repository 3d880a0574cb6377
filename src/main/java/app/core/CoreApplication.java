package app.core;

import android.app.Application;

/**
 * Base of the app's Application; BaseApplication does the set-up.
 */
public class CoreApplication extends Application {
}
