/*
 * Drives a one-key phone-number login. init wires context, key and callback adapters into several
 * shared tool singletons and queues a one-time init task on a single-thread executor.
 * requestPhoneInfo, reached from setPhoneInfoListener with type 2 and from openLoginAuth with type
 * 3, runs on that executor and branches on AuthState.accountStatus. Results come back through the
 * notify methods, which hand runnables to DeviceInfo.post, deliver to the stored listener and
 * report to ReportManager. State is shared through public fields and AuthState flags: initStarted
 * and phoneInfoStarted gate queuing, and init must run first because it sets context and creates
 * the executor.
 */
package app.sdk.auth;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.a_2;
import com.chuanglan.shanyan_sdk.tool.g_2;
import com.chuanglan.shanyan_sdk.tool.h_2;
import com.chuanglan.shanyan_sdk.tool.m;
import com.chuanglan.shanyan_sdk.utils.j_2;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;

import app.auth.token.AuthUiConfig;
import app.auth.token.ConfigHolder;
import app.auth.token.OneKeyLogin;
import app.auth.token.ReportManager;

import app.sdk.auth.AuthState;
import app.media.util.DeviceInfo;
import app.media.util.ReportTimerTask;
import base.data.prefs.PreferenceStore;
import app.common.text.format.ErrorLogger;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One-key phone login manager.
 * Handles SDK initialization, phone info retrieval, the auth page and UI configuration.
 */
public class OneKeyAuthManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    public static volatile OneKeyAuthManager instance;
    /**
     * Created lazily by init; requestPhoneInfo queues on it, so a request with a context set but
     * before init reached the executor creation has no executor to use.
     */
    public ExecutorService executor;
    /**
     * Set only by init in the shown code; requestPhoneInfo treats null as not initialized and
     * reports 1014.
     */
    public Context context;
    public AuthnHelper authHelper;
    /**
     * Stays "0" until the switch listener's a() callback replaces it with the current epoch
     * milliseconds as text; it is sent as a field in switch reports.
     */
    public String switchTimestamp = "0";
    public String carrierCode = "0";
    public OpenLoginAuthListener openLoginAuthListener;
    public OneKeyLoginListener oneKeyLoginListener;
    public boolean useAuthPage;
    public Button loginButton;
    public GetPhoneInfoListener phoneInfoListener;
    public InitListener initListener;
    /**
     * Fallback config used by applyAuthUiConfig only when neither orientation-specific config is
     * set.
     */
    public AuthUiConfig shanUiConfig = null;
    public AuthUiConfig shanPortraitUiConfig = null;
    public AuthUiConfig shanLandUiConfig = null;
    /**
     * Cleared by AuthenticationCallback after its first delivery, so each registration receives
     * one result.
     */
    public AuthenticationExecuteListener authenticationListener;


    /**
     * Checked here only to skip posting; AuthenticationCallback checks again when it runs, because
     * an earlier posted callback may already have delivered and cleared the listener.
     */
    public static void notifyAuthenticationResult(OneKeyAuthManager manager, int i, String s){
        if(manager.authenticationListener != null){
            DeviceInfo.post(new AuthenticationCallback(manager, i,s));
        }
    }

    /**
     * Same pattern for init results, handing an InitStatusNotifier to DeviceInfo.post only while a
     * listener is stored.
     */
    public static void notifyInitResult(OneKeyAuthManager manager, int i, String s){
        if(manager.initListener != null){
            DeviceInfo.post(new InitStatusNotifier(manager, i,s));
        }
    }

    /**
     * Stores listener and context and records loginType before the availability check, so context
     * is set even when DeviceInfo.isAvailable fails and nothing else runs; any exception is logged
     * rather than thrown.
     */
    public void init(int loginType, Context context, String cipherKey, final InitListener listener) {
        try {
            this.initListener = listener;
            this.context = context;
            AuthState.loginType = loginType;

            if (DeviceInfo.isAvailable(context)) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder
                        .append("initialization start_version=")
                        .append("2.3.1.1")
                        .append("_appId=")
                        .append(cipherKey)
                        .append("_packageSign=")
                        .append(PreferenceStore.getPackageSign(context))
                        .append("_packageName=")
                        .append(PreferenceStore.getPackageName(context));
                String s2 = stringbuilder.toString();
                // Kept across calls so every queued task shares one worker thread and runs in
                // submission order.
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                // Wiring runs on every init call that passes the availability check and before the
                // task is queued, so the singletons hold this context and key before the task
                // calls g_2.a().a.
                setupSdk(context, cipherKey);
                InitTask initTask = new InitTask(this, 1);
                // getAndSet returns the old value, so only the first call to reach here while the
                // flag is false queues the task; later calls redo the wiring but queue nothing.
                if (!AuthState.initStarted.getAndSet(true)) {
                    executor.execute(initTask);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "initialization--Exception_e="));
        }
    }


    /**
     * Registers this manager's callback adapters on the g_2, m, h_2 and a_2 singletons, then
     * copies context, the AuthnHelper and the cipher key into them and into OneKeyLogin and
     * ReportManager, so each of them follows the latest init call.
     */
    public final void setupSdk(Context context, String cipherKey) {
        //初始化接口回调处理
        InitResultCallback initCallbackAdapter = new InitResultCallback(this);
        g_2.a().a_5 = initCallbackAdapter;
        //获取手机信息接口回调处理
        PreInitCallback phonecallbackbyCMCC = new PreInitCallback(this);
        m.a().c = phonecallbackbyCMCC;
        h_2.a().c = new LoginCallback(this);
        a_2.a().c = new NumberVerifyCallback(this);

        // One AuthnHelper is fetched per call and shared by m, h_2 and a_2; quitAuthPage later
        // uses the same field.
        authHelper = AuthnHelper.getInstance(context);
        g_2.a().b = cipherKey;
        g_2.a().c = context;
        m.a().a_5 = context;
        m.a().b = authHelper;
        h_2.a().a_5 = context;
        h_2.a().b = authHelper;
        h_2.a().d_4 = cipherKey;
        a_2.a().a_5 = context;
        a_2.a().b = authHelper;
        a_2.a().e = cipherKey;

        OneKeyLogin.getInstance().context = context;
        OneKeyLogin.getInstance().cipherKey = cipherKey;

        ReportManager reportManager = ReportManager.getInstance();
        reportManager.context = context;
        reportManager.cipherKey = cipherKey;

        try {
            // Lifecycle hookup runs only in debug mode; the stored interval defaults to 600, and a
            // value of -1 or 0, or a "backrp" value other than "1", turns it off.
            if (AuthState.debugEnabled) {
                //埋点上报间隔
                long reportTime = 600;
                Long timeInterval = (Long) PreferenceStore.get(context, "reportFlag", reportTime);
                String backgroundrp = (String) PreferenceStore.get(context,"backrp","1");
                if (timeInterval != -1 && timeInterval != 0 && "1".equals(backgroundrp)) {
                    // The cast needs the Application context; any other Context throws
                    // ClassCastException, which the catch below prints so setup still continues.
                    Application application = (Application) context;
                    // The j_2 instance is created and registered with the application only while
                    // j_2.e is null, so repeated init calls do not register it again.
                    if (j_2.e == null) {
                        j_2.e = new j_2(null);
                        application.registerActivityLifecycleCallbacks(j_2.e);
                    }
                    j_2.b(reportManager.lifecycleCallback);
                    j_2.a(reportManager.lifecycleCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Telephony listener registration is deferred through DeviceInfo.post; the
        // TelephonyManager is looked up once and cached on the monitor's e field, and registration
        // is skipped when the lookup yields null.
        DeviceInfo.post(new Runnable() {
            @Override
            public void run() {
                // Fully qualified because this j_2 is the tool package class, not the imported
                // utils j_2 used above.
                com.chuanglan.shanyan_sdk.tool.j_2 signalMonitor = com.chuanglan.shanyan_sdk.tool.j_2.d();
                Context appContext = signalMonitor.a_5 = context;
                if (signalMonitor.e == null) {
                    signalMonitor.e = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                }
                TelephonyManager telephonyManager = signalMonitor.e;
                if (telephonyManager != null) {
                    telephonyManager.listen(signalMonitor.g, 256);
                }
            }
        });
    }

    /**
     * Unlike the authentication and phone-info paths, OneKeyLoginCallback does not clear the
     * listener, so the same listener can receive several login results.
     */
    public static void notifyOneKeyLoginResult(OneKeyAuthManager manager, int i, String s){
        if(manager.oneKeyLoginListener != null){
            DeviceInfo.post(new OneKeyLoginCallback(manager,i,s));
        }
    }
    /**
     * Only errorCode and message reach the listener; every argument goes to
     * ReportManager.submitLog inside the posted runnable, while PreferenceStore.reset runs on the
     * calling thread, and only when a listener is set.
     */
    public final void notifyPhoneInfoResult(int errorCode,
                                       String accessCode,
                                       int providerType,
                                       String eno,
                                       String authKey,
                                       String message,
                                       String networkType,
                                       long authPageOut,
                                       long gwAuthPageOut,
                                       String innerCode,
                                       String errorMsg,
                                       boolean resetCallback,
                                       boolean cancelAuthActivity) {
        if (phoneInfoListener != null) {
            PreferenceStore.reset();
            DeviceInfo.post(new Runnable() {
                public void run() {
                    // Rechecked because an earlier posted runnable may already have delivered and
                    // cleared the listener; only the first one delivers and reports.
                    if (phoneInfoListener != null) {
                        phoneInfoListener.getPhoneInfoStatus(errorCode, message);
                        phoneInfoListener = null;
                        ReportManager.getInstance().submitLog(errorCode, accessCode, providerType, eno, authKey, message, networkType, authPageOut, gwAuthPageOut, innerCode, errorMsg, resetCallback, cancelAuthActivity);
                    }
                }
            });

        }
    }

    /**
     * Refreshes m.a()'s context and helper from this manager first, so they hold whatever init
     * last set, or null if init never ran.
     */
    public void setPhoneInfoListener(final GetPhoneInfoListener listener) {
        this.phoneInfoListener = listener;
        m phoneInfoTool = m.a();
        phoneInfoTool.a_5 = context;
        phoneInfoTool.b = authHelper;

        // When the availability check fails nothing is requested, and the listener stays stored
        // without getting a result.
        if (DeviceInfo.isAvailable(context)) {
            requestPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());//2 为获取手机信息的请求类型

            String as[] = {
                    "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.ACCESS_WIFI_STATE",
                    "android.permission.CHANGE_NETWORK_STATE",
                    "android.permission.CHANGE_WIFI_STATE",
                    "android.permission.READ_PHONE_STATE"
            };

            try {
                for (String s : as) {
                    StringBuilder stringbuilder = new StringBuilder();
                    if (DeviceInfo.hasPermission(context, s)) {
                        stringbuilder.append("getPermission=").append(s).append("_success");
                    } else {
                        stringbuilder.append("lacksPermissions=").append(s);
                    }
                    stringbuilder.toString();
                }

            } catch (Exception e) {
                // An exception from the permission checks is only logged; it does not affect the
                // request already queued above.
                ErrorLogger.logException(e, ErrorLogger.newLog("checkPermission--Exception_e="));
            }

        }
    }

    /**
     * startTimeUptime and startTime are the caller's clock readings carried into reports and the
     * timeout task; tag is used only in the status-2 branch.
     */
    public void requestPhoneInfo(final int type, final String tag, final long startTimeUptime, final long startTime) {
        Runnable accountInfoTask = new Runnable() {
            public void run() {
                try {
                    // Timeout is stored in seconds with default 4, and a null read also falls back
                    // to 4, so the task below is scheduled 4 × 1000 = 4000 ms ahead.
                    Integer getPhoneInfoTimeOut = (Integer) PreferenceStore.get(context, "getPhoneInfoTimeOut", 4);
                    if (getPhoneInfoTimeOut == null) {
                        getPhoneInfoTimeOut = Integer.valueOf(4);
                    }
                    String carrier = DeviceInfo.getCarrierCode(context);
                    long timeOut = getPhoneInfoTimeOut * 1000;

                    long uptimeMillis = SystemClock.uptimeMillis();
                    // One static Timer is shared by all requests and created on first use; a
                    // ReportTimerTask is scheduled on every run, whichever branch follows.
                    if (PreferenceStore.timer == null) {
                        PreferenceStore.timer = new Timer();
                    }
                    PreferenceStore.timer.schedule(new ReportTimerTask(carrier, type, uptimeMillis, startTimeUptime, startTime), timeOut);

                    // InitTask sets accountStatus to 0; each status chooses a different call, and
                    // an unknown status does nothing beyond the scheduled timer task.
                    switch (AuthState.accountStatus.get()) {
                        case 0:
                            // An accOff value of 1 ends the request with code 1032 and leaves
                            // phoneInfoReady unset.
                            int i = (Integer) PreferenceStore.get(context, "accOff", 0);
                            if (1 == i) {
                                m.a().a(1032, DeviceInfo.getCarrierCode(context), PreferenceStore.getErrorMessage(1032, "用户被禁用", "用户被禁用"), type, "1032", "check_error", 0, startTimeUptime, startTime, true);
                                break;
                            }
                            AuthState.phoneInfoReady.set(true);
                            g_2.a().a(type, startTimeUptime, startTime);
                            break;
                        // Status 1 only sets a readiness flag: phoneInfoReady for type 2,
                        // authPageReady for any other type such as 3 from openLoginAuth.
                        case 1:
                            if (type == 2) {
                                AuthState.phoneInfoReady.set(true);
                            } else {
                                AuthState.authPageReady.set(true);
                            }
                            break;
                        case 2:
                            AuthState.phoneInfoReady.set(true);
                            m.a().a(type, tag, startTimeUptime, startTime);
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    // Any exception resets PreferenceStore and reports 1014 through m.a().a with
                    // the exception's simple class name; the last argument is false here, unlike
                    // the true passed with 1032.
                    PreferenceStore.reset();
                    e.printStackTrace();
                    String s = (new StringBuilder()).append("getPhoneInfoMethod--Exception_e=").append(e.toString()).toString();

                    m.a().a(1014, DeviceInfo.getCarrierCode(context), PreferenceStore.getErrorMessage(1014, e.getClass().getSimpleName(), ErrorLogger.newLog("getPhoneInfoMethod--Exception_e=").append(e.toString()).toString()), type, "1014", e.getClass().getSimpleName(), 0, startTimeUptime, startTime, false);

                }
            }
        };
        // A null context means init never ran, so 1014 goes straight to notifyPhoneInfoResult
        // without touching the executor.
        if (context != null) {
            // Only one task is queued until phoneInfoStarted is cleared, which in the shown code
            // happens in notifyOpenLoginAuthResult; a request before then is not queued and gets
            // no result from here.
            if (!AuthState.phoneInfoStarted.getAndSet(true))
                executor.execute(accountInfoTask);
        } else {
            notifyPhoneInfoResult(1014, DeviceInfo.getCarrierCode(context), type, "1", "0", PreferenceStore.getErrorMessage(1014, "未初始化", "未初始化"), "", 0, 0, "1014", "getPhoneInfoMethod()未初始化", true, true);
        }
    }

    /**
     * Both listeners and the flag are stored before the availability check, so they stay set even
     * when nothing is opened.
     */
    public void openLoginAuth(boolean useAuthPage, OpenLoginAuthListener loginAuthListener, OneKeyLoginListener oneKeyLoginListener1) {
        this.useAuthPage = useAuthPage;
        this.openLoginAuthListener = loginAuthListener;
        this.oneKeyLoginListener = oneKeyLoginListener1;
        if (DeviceInfo.isAvailable(context)) {
            h_2 authPageTool = h_2.a();
            Context toolContext = authPageTool.a_5;
            String carrier;
            String errorName;
            long uptimeMillis;
            long startUptimeMillis;
            long startTimeMillis;
            String errorMessage;
            // a_5 holds the context setupSdk copied into h_2; when it is null, setupSdk has not
            // run and the call falls to the 1014 report at the end.
            if (toolContext != null) {
                startUptimeMillis = SystemClock.uptimeMillis();
                startTimeMillis = System.currentTimeMillis();
                try {
                    // authPageFlag holds the minimum seconds between openings, default 2. Example:
                    // last opening at 10000 ms and now at 11500 ms gives 1500 < 2000, so allowed
                    // is 0 and 1031 is sent; a negative gap counts as allowed.
                    Long interval = (Long) PreferenceStore.get(authPageTool.a_5, "authPageFlag", Long.valueOf(2L));
                    long now = System.currentTimeMillis();
                    //间隔内重复拉起视为请求频繁
                    int allowed;
                    if (now - PreferenceStore.lastAuthPageTime < interval * 1000L && now - PreferenceStore.lastAuthPageTime >= 0L) {
                        allowed = 0;
                    } else {
                        // The timestamp moves only when a call is allowed, so rejected calls do
                        // not extend the wait.
                        PreferenceStore.lastAuthPageTime = now;
                        allowed = 1;
                    }
                    // Both the throttle and AuthState.openAuthAllowed must pass; the start times
                    // are then recorded and phone info is requested with type 3 through the
                    // singleton.
                    if (allowed != 0 && AuthState.openAuthAllowed.get()) {
                        AuthState.authPageStartUptime = SystemClock.uptimeMillis();
                        AuthState.authPageStartTime = System.currentTimeMillis();
                        AuthState.authPageReady.set(true);
                        getInstance().requestPhoneInfo(3, null, startUptimeMillis, startTimeMillis);
                        AuthState.authPageOpening = false;
                        return;
                    }
                    // A throttle or openAuthAllowed rejection lands here with code 1031 and
                    // returns, skipping the 1014 call below.
                    authPageTool.a(1031, DeviceInfo.getCarrierCode(authPageTool.a_5),
                            PreferenceStore.getErrorMessage(1022, "拉起授权页请求频繁", "拉起授权页请求频繁"), 3, "1031",
                            "拉起授权页请求频繁", SystemClock.uptimeMillis(), startUptimeMillis, startTimeMillis);
                    return;
                } catch (Exception e) {
                    // The exception path and the missing-context path fill the same locals and
                    // fall through to one 1014 report.
                    ErrorLogger.logException(e, ErrorLogger.newLog(e, "openLoginAuthMethod--Exception_e="));
                    carrier = DeviceInfo.getCarrierCode(authPageTool.a_5);
                    errorMessage = PreferenceStore.getErrorMessage(1014, e.getClass().getSimpleName(),
                            ErrorLogger.newLog("openLoginAuthMethod--Exception_e=").append(e.toString()).toString());
                    errorName = e.getClass().getSimpleName();
                    uptimeMillis = SystemClock.uptimeMillis();
                }
            } else {
                carrier = DeviceInfo.getCarrierCode(toolContext);
                errorMessage = PreferenceStore.getErrorMessage(1014, "未初始化", "未初始化");
                uptimeMillis = SystemClock.uptimeMillis();
                startUptimeMillis = SystemClock.uptimeMillis();
                startTimeMillis = System.currentTimeMillis();
                errorName = "未初始化";
            }
            authPageTool.a(1014, carrier, errorMessage, 3, "1014", errorName, uptimeMillis, startUptimeMillis, startTimeMillis);
        }
    }

    public void setContainerView(ViewGroup viewGroup) {
    }

    /**
     * OneKeyLoginCallback makes this button clickable again, so it must be set before any login
     * result arrives.
     */
    public void setLoginButton(Button button) {
        loginButton = button;
    }

    public void setPrivacyCheckBox(CheckBox checkBox) {
    }

    /**
     * Stored statically in AuthState rather than on this manager.
     */
    public void setPrivacyListener(OnClickPrivacyListener listener) {
        AuthState.privacyListener = listener;
    }

    /**
     * Only stores the three configs; applyAuthUiConfig must run afterwards for them to reach
     * ConfigHolder.
     */
    public void setAuthUiConfigs( AuthUiConfig portraitBuilder,
                                  AuthUiConfig landBuilder,
                                  AuthUiConfig defaultBuilder) {
        this. shanUiConfig=defaultBuilder;
        this.shanLandUiConfig=landBuilder;
        this.shanPortraitUiConfig=portraitBuilder;
    }

    public void applyAuthUiConfig() {
        (new StringBuilder()).append("setAuthThemeConfig--shanYanUIConfig==").append(shanUiConfig).append("_shanPortraitYanUIConfig==").append(shanPortraitUiConfig).append("_shanLandYanUIConfig=").append(shanLandUiConfig).toString();
        // Orientation configs win over the default: with portrait set and landscape null, only
        // portrait is passed and shanUiConfig is ignored even if set; the default is used only
        // when both orientation configs are null.
        if (shanLandUiConfig != null && shanPortraitUiConfig != null) {
            ConfigHolder.getInstance().setConfigs(shanPortraitUiConfig, shanLandUiConfig, null);

        } else if (shanLandUiConfig != null && shanPortraitUiConfig == null) {
            ConfigHolder.getInstance().setConfigs(null, shanLandUiConfig, null);

        } else if (shanLandUiConfig == null && shanPortraitUiConfig != null) {
            ConfigHolder.getInstance().setConfigs(shanPortraitUiConfig, null, null);

        } else if (shanUiConfig != null) {
            ConfigHolder.getInstance().setConfigs(null, null, shanUiConfig);
        } else {
            // With no config at all, a freshly built default is written directly to
            // ConfigHolder.defaultConfig instead of going through setConfigs.
            AuthUiConfig defaultAuthUiConfig = new AuthUiConfig.AuthUiConfigBuilder().build();
            ConfigHolder.getInstance().defaultConfig = defaultAuthUiConfig;

        }
    }
    /**
     * Always resets PreferenceStore and clears phoneInfoStarted, even without a listener, so the
     * next requestPhoneInfo can queue again. The listener gets code and operatorCode once; when it
     * is set, the report is submitted on the calling thread at once, not inside the posted
     * runnable.
     */
    public final void notifyOpenLoginAuthResult(final int code, final String token, final int type, final String operatorAuthKey, final String operatorAuthType, final String operatorCode, final String method, final long fetchTokenForm, final long methodIndex, final String rid, final String startLogParam, final boolean flag, final boolean flag2) {
        PreferenceStore.reset();
        AuthState.phoneInfoStarted.set(false);
        if (openLoginAuthListener != null) {
            DeviceInfo.post(new Runnable() {
                public void run() {
                    if (openLoginAuthListener != null) {
                        openLoginAuthListener.getOpenLoginAuthStatus(code, operatorCode);
                        openLoginAuthListener = null;
                    }
                }
            });
            ReportManager.getInstance().submitLog(code, token, type, operatorAuthKey, operatorAuthType, operatorCode, method, fetchTokenForm, methodIndex, rid, startLogParam, flag, flag2);

        }
    }
    public void registerSwitchListener() {
        // Replaces any listener already installed on the monitor's f field.
        com.chuanglan.shanyan_sdk.tool.j_2.d().f = new com.chuanglan.shanyan_sdk.tool.j_2.a_2() {
            // Captured once when the listener is created, and it hides the manager's own
            // carrierCode field inside this class.
            public String carrierCode = DeviceInfo.getCarrierCode(context);

            @Override
            public void a() {
                switchTimestamp = "" + System.currentTimeMillis();
            }


            @Override
            public void b(int i, String s) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder
                        .append("Switchsuccesscode--")
                        .append(i)
                        .append("_result==")
                        .append(s);
                // Elapsed time since AuthState.switchStartTime is sent in two slots; success
                // reports "1" in its result slots, failure below "0".
                long l = System.currentTimeMillis() - AuthState.switchStartTime;
                ReportManager.getInstance().submitLog(i, carrierCode, 1, "0", "1", s, switchTimestamp, l, l, "1", s, false, false);
            }
            @Override
            public void a(int i, String s) {
                StringBuilder stringbuilder = new StringBuilder();
                stringbuilder
                        .append("Switchfailcode--")
                        .append(i)
                        .append("_result==")
                        .append(s);
                long l = System.currentTimeMillis() - AuthState.switchStartTime;

                ReportManager.getInstance().submitLog(i, carrierCode, 1, "0", "0", s, switchTimestamp, l, l, "0", s, false, false);
            }

        };
    }
    /**
     * The lock is taken only while instance is null, and the second check keeps two racing threads
     * from creating two managers.
     */
    public static OneKeyAuthManager getInstance() {
        if (instance == null) {
			synchronized (OneKeyAuthManager.class) {
				if (instance == null) {
					instance = new OneKeyAuthManager();
				}
			}
		}
        return instance;
    }
    /**
     * Closes through the AuthnHelper when init created one, then finishes the activity returned by
     * ShanYanOneKeyActivity.L.get() when both L and that value are non-null.
     */
    public void quitAuthPage(){
        if (authHelper!=null){
            authHelper.quitAuthActivity();
        }


        if(ShanYanOneKeyActivity.L!=null&&ShanYanOneKeyActivity.L.get()!=null){
            ShanYanOneKeyActivity.L.get().finish();
        }

    }
}
