/*
 * Holds the one-key login SDK's process-wide state in static fields, so the init, phone-info and
 * auth-page paths read and set the same values without passing an object around. The flags are
 * atomics that can be checked and set across threads. The timings, mode switches and listeners are
 * plain statics.
 */
package app.sdk.auth;

import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one-key login SDK's shared state: init and request flags, timings and the listeners set from outside.
 */
public class AuthState {
    public static final AtomicInteger initState = new AtomicInteger();
    public static final AtomicInteger accountStatus = new AtomicInteger();
    public static final AtomicBoolean initStarted = new AtomicBoolean();
    public static final AtomicBoolean initRunning = new AtomicBoolean();
    public static final AtomicBoolean requestInProgress = new AtomicBoolean();
    public static final AtomicBoolean pendingLoginAuth = new AtomicBoolean();
    public static final AtomicBoolean pendingPhoneInfo = new AtomicBoolean();
    public static final AtomicBoolean pendingAuthentication = new AtomicBoolean();
    public static final AtomicBoolean phoneInfoStarted = new AtomicBoolean();
    public static final AtomicBoolean phoneInfoReady = new AtomicBoolean();
    public static final AtomicBoolean authPageReady = new AtomicBoolean();
    /**
     * openAuthAllowed is the only atomic that starts true. Every other flag starts false and both
     * counters start at 0.
     */
    public static final AtomicBoolean openAuthAllowed = new AtomicBoolean(true);
    public static final AtomicBoolean loginFailed = new AtomicBoolean();
    public static long authStartUptime, authStartTime, loginStartUptime, loginStartTime;
    public static long authPageStartUptime, authPageStartTime, switchStartTime;
    public static boolean oneKeyLoginMode, debugEnabled, authPageOpening;
    public static int loginType;
    /**
     * privacyListener and authPageActionListener stay null until code outside this class sets
     * them.
     */
    public static OnClickPrivacyListener privacyListener;
    public static ActionListener authPageActionListener;

    /** Hears the auth page's actions (type, code, message). */
    public interface ActionListener {
        void setAuthPageActionListener(int type, int code, String message);
    }
}
