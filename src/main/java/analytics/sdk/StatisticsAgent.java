/*
 * Collects analytics events on Android and hands each one, wrapped in a JSON envelope, to a
 * LogUploader for sending. A lazily created singleton reads device and app facts once, at
 * construction, and reuses them for every event: app id and product id from shared preferences,
 * app version, channel, user agent, Android id and MAC address. All public track and info methods
 * go through track_context, which detaches any named timer and schedules a TrackTask on
 * TaskExecutor. The task builds the envelope off the caller's thread and enqueues it. Timers live
 * in eventTimers, which callers share and which is guarded by locking on that map.
 */
package analytics.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.velviria.lamandys.liba_datapick.enums.LogType;

import common.util.text.helper.ErrorLogger;
import analytics.sdk.request.HttpRequest;
import analytics.sdk.request.TimedReport;
import analytics.sdk.request.ItemRequest;
import analytics.sdk.request.AttrRequest;
import analytics.sdk.request.UserRequest;
import analytics.sdk.request.DeviceRequest;
import analytics.sdk.request.ConfigRequest;
import analytics.sdk.request.UrlRequest;
import analytics.sdk.config.AppContext.AppContextHolder;
import analytics.sdk.prefs.PreferencesHolder;
import core.util.ActivityUtils;
import sdk.analytics.event.EventLogBuilderHolder;
import sdk.analytics.event.UserProfile;
import app.login.util.ElapsedTimer;
import app.login.util.LoginUtils;
import app.login.util.LogUtils;

import java.net.NetworkInterface;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsAgent {
    @Deprecated
    public void legacyNoOp() {
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built agent to other
     * threads.
     */
    public static volatile StatisticsAgent instance = null;
    public String anonymousId;
    public String userId;
    public String appId;
    public String userAgent;
    /**
     * Named timers started by startTimer. The first track call that names a timer removes it, so
     * each timer measures one event only. All access locks on this map.
     */
    public final Map<String, ElapsedTimer> eventTimers;

    public String channel;
    public String androidId;
    public String macAddress;
    public String productId;
    public String appVersion;

    /**
     * Stays null when the application context was unavailable at construction.
     */
    public LogUploader eventWriter;

    public String imei;
    public String phone;
    /**
     * Cleared after the first IMEI lookup in TrackTask, so the lookup is attempted at most once
     * per agent, even if it returned nothing.
     */
    public boolean needsImei = true;
    public Map<String, String> extras = new HashMap<String, String>();

    /**
     * When true, addCommonProperties leaves the imei key out of every event.
     */
    public boolean imeiBlocked = false;

    public boolean paused = false;

    public StatisticsAgent() {
        new HashMap<String, String>();

        SharedPreferences preferences = PreferencesHolder
                .getInstance().preferences;

        // Missing keys read as empty strings. An empty appId turns on the phone-number caching in
        // TrackTask.run.
        appId = preferences.getString("app_id", "");

        productId = PreferencesHolder.getInstance().preferences.getString("product_id", "");

        appVersion = "";
        // A failed package lookup is swallowed and leaves appVersion empty.
        try {
            Context context = AppContextHolder.instance.getContext();
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        channel = "";
        Context context = AppContextHolder.instance.getContext();
        // Channel resolution tries several manifest metadata keys in a fixed order, then the
        // def_channel preference, and the first non-empty value wins. If all of them are empty,
        // channel stays empty.
        String channelTmp = ActivityUtils.getMetaData(context,
                "BIGDATA_CHANNEL");
        if (channelTmp == null || channelTmp.isEmpty()) {
            channelTmp = ActivityUtils.getMetaData(context, "UMENG_CHANNEL");
        }
        if (channelTmp == null || channelTmp.isEmpty()) {
            channelTmp = ActivityUtils.getBundleMetaData(context, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(channelTmp)) {
            channelTmp = ActivityUtils.getMetaData(context,
                    "LINGJI_CHANNEL");
        }
        if (channelTmp == null || channelTmp.isEmpty()) {
            channelTmp = ActivityUtils.getBundleMetaData(context,
                    "APP_CHANNEL");
        }
        if (channelTmp == null || channelTmp.isEmpty()) {
            channelTmp = PreferencesHolder.getInstance().preferences.getString("def_channel", "");
        }
        if (!TextUtils.isEmpty(channelTmp)) {
            channel = channelTmp;
        }

        // The same app root path serves as the fallback user id in TrackTask.
        anonymousId = LoginUtils.getAppRootPath();

        // user agent
        userAgent = getUserAgent();

        // Android id
        androidId = getAndroidId();
        // mac
        macAddress = getMacAddress();

        eventTimers = new HashMap<String, ElapsedTimer>();

        Context applicationContext = AppContextHolder.instance.getContext();
        if (applicationContext != null) {
            eventWriter = new LogUploader(applicationContext);
        }
    }

    /**
     * The unsynchronized check avoids locking once the agent exists. The inner check stops two
     * threads that both saw null from each building an agent.
     */
    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Each factory returns a new builder or request object, and the agent keeps no reference to
     * it.
     */
    public HttpRequest.HttpRequestBuilder newRequestBuilder() {
        return new HttpRequest.HttpRequestBuilder();
    }

    public UrlRequest newRequest(String url) {
        return new UrlRequest(url);
    }

    public UserRequest.UserRequestBuilder newUserRequestBuilder() {
        return new UserRequest.UserRequestBuilder();
    }

    public DeviceRequest.DeviceRequestBuilder newDeviceRequestBuilder() {
        return new DeviceRequest.DeviceRequestBuilder();
    }

    public ConfigRequest.ConfigRequestBuilder newConfigRequestBuilder() {
        return new ConfigRequest.ConfigRequestBuilder();
    }

    public TimedReport.TimedRequest newTimedRequest(String timedReportName) {
        return new TimedReport.TimedRequest(timedReportName);
    }

    public ItemRequest.ItemRequestBuilder newItemRequestBuilder() {
        return new ItemRequest.ItemRequestBuilder();
    }

    public AttrRequest.AttrRequestBuilder newAttrRequestBuilder() {
        return new AttrRequest.AttrRequestBuilder();
    }

    /**
     * Runs the uploader's resend of cached logs on TaskExecutor, so the caller does not wait for
     * it.
     */
    public void flushAsync() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                eventWriter.resendCached();
            }
        });
    }

    public void beginTimer(String timerName) {
        startTimer(timerName);
    }

    /**
     * Starting a name that is already running replaces its timer, which restarts the measurement.
     * The timer counts in seconds.
     */
    public void startTimer(String timerName) {
        synchronized (eventTimers) {
            eventTimers.put(timerName, new ElapsedTimer(TimeUnit.SECONDS));
        }
    }

    public UserProfile.ProfileBuilder newInfoLogBuilder() {
        return (new UserProfile.ProfileBuilder(LogType.INFO));
    }

    public EventLogBuilderHolder.EventLogBuilder newEventBuilder() {
        return new EventLogBuilderHolder.EventLogBuilder();
    }
    public UserProfile.ProfileBuilder newInfoUpdateLogBuilder() {
        return (new UserProfile.ProfileBuilder(LogType.INFOUPDATE));
    }

    /**
     * track and trackAuto differ only in the sdk_method tag written to the envelope's sdk object:
     * "track" versus "auto_track".
     */
    public void track(final String event, final JSONObject eventAttrs) {
        track_context(null, LogType.TRACK, event, eventAttrs, "track");
    }

    public void trackAuto(final String event, final JSONObject eventAttrs) {
        track_context(null, LogType.TRACK, event, eventAttrs, "auto_track");
    }

    /**
     * If a timer named timerName was started, it is removed and its elapsed seconds are sent as
     * $scan_time.
     */
    public void trackAutoWithId(final String timerName, final String event,
                                final JSONObject eventAttrs) {
        track_context(timerName, LogType.TRACK, event, eventAttrs,
                "auto_track");
    }

    /**
     * These three pass a null event name. TrackTask only demands a name when logType.isTrack() is
     * true.
     */
    public void updateInfo(final JSONObject eventAttrs) {
        track_context(null, LogType.INFOUPDATE, null, eventAttrs, "infoUpdate");
    }

    public void linkInfo(JSONObject jsonObject) {
        track_context(null, LogType.INFOLINK, null, jsonObject, "infoLink");
    }

    public void reportInfo(JSONObject propertiesObject) {
        track_context(null, LogType.INFO, null, propertiesObject, "info");
    }


    /**
     * The timer is removed here, on the caller's thread and before scheduling. A startTimer for
     * the same name right after this call therefore starts a fresh measurement instead of changing
     * this event's. An unknown name yields a null timer and no $scan_time. Scheduling errors are
     * printed and swallowed, so callers never see an exception.
     */
    public final void track_context(final String timerName, final LogType logType,
                               final String event, final JSONObject eventAttrs, final String sdkMethod) {
        try {
            ElapsedTimer timer = null;
            if (timerName != null) {
                synchronized (eventTimers) {
                    timer = eventTimers.get(timerName);
                    eventTimers.remove(timerName);
                }
            }
            TaskExecutor.getInstance().execute(
                    new TrackTask(logType, event, eventAttrs, sdkMethod, timer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one event envelope on the executor thread and enqueues it. It reads the enclosing
     * agent's fields (appId, anonymousId, imei, phone, eventWriter) when it runs, not when it is
     * queued.
     */
    public class TrackTask implements Runnable {

        public LogType logType;
        public String eventName;
        public JSONObject properties;
        public String sdkMethod;
        public final ElapsedTimer timer;

        public TrackTask(LogType logType, String eventName, JSONObject properties,
                  String sdkMethod, ElapsedTimer timer) {
            this.logType = logType;
            this.eventName = eventName;
            this.properties = properties;
            this.sdkMethod = sdkMethod;
            this.timer = timer;
        }

        @Override
        public void run() {
            try {
                // A track event without a name throws here. The outer catch only prints it, so the
                // event is dropped and nothing is enqueued.
                if (logType.isTrack() && TextUtils.isEmpty(eventName)) {
                    throw new InvalidParameterException("eventName:事件名不能为空");
                }
                if (TextUtils.isEmpty(imei) && needsImei) {
                    imei = LoginUtils.getImei();
                    needsImei = false;
                }
                // A null properties object is replaced so the common properties always have a
                // target. Caller-supplied objects are modified in place.
                if (properties == null) {
                    properties = new JSONObject();
                }
                addCommonProperties(properties, timer);
                JSONObject attr = new JSONObject();
                JSONObject sdkObj = null;
                sdkObj = new JSONObject();
                // 优先取登录用户
                String tempId = PreferencesHolder.getInstance().preferences.getString("app_user_id", "");
                if (TextUtils.isEmpty(tempId)) {
                    // 取游客
                    tempId = anonymousId;
                }
                if (!TextUtils.isEmpty(properties.optString("$app_userid", ""))) {
                    tempId = properties.optString("$app_userid", tempId);
                    PreferencesHolder.getInstance().preferences.edit().putString("app_user_id", tempId).apply();
                }
                /**
                 * app_id为空时，从$Login中存储电话号码，在info中再次利用
                 */
                boolean flag = appId.equals("");
                // Only with an empty appId: a $Login track event saves its $phone to app_phone,
                // and later info events read that cached number.
                if (flag) {
                    //第一步从$Login事件中获取电话号码
                    if (logType.isTrack() && eventName.equals("$Login")) {
                        String phoneStr = properties.optString("$phone", "");
                        if (!TextUtils.isEmpty(phoneStr)) {
                            PreferencesHolder.getInstance().preferences.edit().putString("app_phone", phoneStr).apply();
                        }
                    }
                    //第二步在info事件中使用缓存的电话号码
                    if (logType.isInfo()) {
                        String phoneStr = properties.optString("$phone", "");
                        String cache_p = PreferencesHolder.getInstance().preferences.getString("app_phone", "");
                        // A masked number containing "*", such as "138****0000", is swapped for
                        // the cached one, and an absent number is filled from the cache. An
                        // unmasked number is kept. With no cached number the properties stay
                        // unchanged.
                        if (!TextUtils.isEmpty(phoneStr) && phoneStr.contains("*")) {
                            if (!TextUtils.isEmpty(cache_p)) {
                                properties.put("$phone", cache_p);
                            }
                        } else if (TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(cache_p)) {
                            properties.put("$phone", cache_p);
                        }
                    }
                }
                // For info and info-update logs, $push_brand is filled with the lower-cased device
                // brand only when $token_phone is set and no brand was given. A caller-supplied
                // brand is kept.
                if (logType.isInfo() || logType.isInfo_update()) {

                    if(!TextUtils.isEmpty(properties.optString("$token_phone", "")))
                    {
                        if(TextUtils.isEmpty(properties.optString("$push_brand","")))
                        {
                            properties.put("$push_brand",Build.BRAND.toLowerCase());
                        }
                    }
                    else
                    {
                        //如果不用填充，直接传空
                        properties.put("$push_brand","");
                    }
                }

                sdkObj.put("sdk_id", "android");
                sdkObj.put("sdk_version", "1.2.6");
                sdkObj.put("sdk_method", sdkMethod);
                attr.put("sdk", sdkObj);     //sdk方法第二层
                attr.put("app_id", appId);
                attr.put("user_id", tempId);
                attr.put("log_type", logType.getLogType());
                // Seconds since the epoch, sent as a string.
                long timeMillis = System.currentTimeMillis() / 1000;
                attr.put("log_time", String.valueOf(timeMillis));

                // target_type reflects whether the phone field is set at the time the task runs.
                attr.put("target_type", TextUtils.isEmpty(phone) ? "$equipment_id" : "$phone");
                attr.put("log_version", "3.0");

                String uuid = UUID.randomUUID().toString();
                // A random UUID with its hyphens removed, 32 hex characters, identifies each log.
                attr.put("log_id", uuid.replaceAll("-", ""));
                if (logType.isTrack()) {
                    attr.put("event_id", eventName);
                }
                // Link logs carry the anonymous id and phone as a link record and leave the
                // properties out entirely. All other log types send the properties under attr.
                if (logType.isInfo_link()) { // 设备关联
                    attr.put("original_id", anonymousId);
                    attr.put("link_type", "equipment_id->phone");
                    attr.put("target_id", !TextUtils.isEmpty(phone) ? phone : "");

                } else {
                    attr.put("attr", properties);
                }

                // The debug log line below is written only when enqueue returns normally.
                eventWriter.enqueue(attr);

                LogUtils.logThrowable("" + eventName, attr.toString(), null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Adds device and app facts to the event, overwriting caller values under the same keys,
         * such as a caller's $channel or $phone. A JSONException propagates to run(), which drops
         * the event.
         */
        public final void addCommonProperties(JSONObject event, ElapsedTimer timer)
                throws JSONException {
            if (timer != null) {
                Double timerResult = timer.elapsed();
                // If elapsed() returns zero or less, $scan_time is left out.
                if (timerResult > 0) { // make sure to not add negative times
                    event.put("$scan_time", String.valueOf(timerResult));
                }
            }
            event.put("product_id", productId);
            event.put("$app_version", appVersion);
            event.put("$useragent", userAgent);
            event.put("", "ANDROID");
            event.put("$sys_version", Build.VERSION.RELEASE);
            Context applicationContext = AppContextHolder.instance
                    .getContext();

            // netType codes: -1 means no available network, 1 means getType() 1, 2 to 4 are groups
            // of getType() 0 subtypes, and 5 is anything else.
            int netType = -1;
            ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm == null ? null : cm.getActiveNetworkInfo();
            // Missing or unavailable network info leaves netType at -1.
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.getType() == 1) {
                    netType = 1;
                } else if (netInfo.getType() == 0) {
                    switch (netInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            netType = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            netType = 3;
                            break;
                        case 13:
                        case 18:
                            netType = 4;
                            break;
                        // Unlisted subtypes fall back to comparing the subtype name. TD-SCDMA
                        // joins code 3 and anything else gets 5.
                        default:
                            String subtypeName = netInfo.getSubtypeName();
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("") || subtypeName.equalsIgnoreCase("")) {
                                netType = 3;
                            } else {
                                netType = 5;
                            }
                    }
                } else {
                    netType = 5;
                }
            }
            // Codes -1 and 5 both leave the name as "none", and code 1 maps to "wifi".
            String netName = "none";
            if (netType != -1) {
                if (netType == 1) {
                    netName = "wifi";
                } else if (netType == 2) {
                    netName = "";
                } else if (netType == 3) {
                    netName = "";
                } else if (netType == 4) {
                    netName = "";
                }
            }
            event.put("$network", netName);
            event.put("$equipment_brand", Build.BRAND);
            event.put("$equipment_code", Build.PRODUCT);

            event.put("$channel", TextUtils.isEmpty(channel) ? "" : channel);
            event.put("$phone_operator",
                    LoginUtils.getOperatorName());
            // Checks the singleton's flag rather than the enclosing agent's. The two are the same
            // when tasks come from getInstance().
            if (!getInstance().imeiBlocked) {
                event.put("imei", imei);
            }
            event.put("android_id", androidId);
            event.put("mac", macAddress);
            // $equipment_id is re-read from LoginUtils for every event instead of being taken from
            // anonymousId.
            event.put("$equipment_id", LoginUtils.getAppRootPath());
            event.put("$phone", TextUtils.isEmpty(phone) ? "" : phone);
            event.put("$sku_good_id", "");
        }

    }

    /**
     * Falls back to the JVM http.agent property when the WebView default cannot be obtained. The
     * result may be null.
     */
    private String getUserAgent() {
        Context applicationContext = AppContextHolder.instance.getContext();

        String userAgent = null;
        try {
            userAgent = WebSettings.getDefaultUserAgent(applicationContext);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    /**
     * After the first lookup the id is cached in preferences, so later agents reuse the stored
     * value without querying Settings. Any exception yields an empty id.
     */
    private String getAndroidId() {
        Context applicationContext = AppContextHolder.instance
                .getContext();
        String androidID = "";
        try {
            //先获取本地缓存数据
            SharedPreferences preferences = PreferencesHolder.getInstance().preferences;
            androidID = preferences.getString("android_id", "");
            if (TextUtils.isEmpty(androidID)) {
                androidID = Settings.Secure.getString(
                        applicationContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                preferences.edit().putString("android_id", androidID).apply();
            }
        } catch (Exception e) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * A non-empty cached value is returned at once. Otherwise, below API 23 the address comes from
     * WifiManager and is upper-cased. From API 23 on it is built from the wlan0 interface's
     * hardware bytes. Failures are swallowed, which leaves mac empty or null.
     */
    private String getMacAddress() {
        Context applicationContext = AppContextHolder.instance.getContext();
        //首先从本地缓存中读取
        String mac = PreferencesHolder.getInstance().preferences.getString("mac", "");
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        if (Build.VERSION.SDK_INT < 23) {
            if (applicationContext != null) {
                try {
                    WifiManager wifiMan = (WifiManager) applicationContext
                            .getApplicationContext().getSystemService(
                                    Context.WIFI_SERVICE);
                    if (wifiMan != null) {
                        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                        if (wifiInfo != null) {
                            mac = wifiInfo.getMacAddress();
                            if (!TextUtils.isEmpty(mac)) {
                                mac = mac.toUpperCase(Locale.ENGLISH);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            try {
                Enumeration<NetworkInterface> nilist = NetworkInterface.getNetworkInterfaces();
                for (NetworkInterface ni : Collections.list(nilist)) {
                    if (ni.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macArray = ni.getHardwareAddress();
                        // An interface without a hardware address ends the search.
                        if (macArray == null) {
                            break;
                        }

                        StringBuilder buf = new StringBuilder();
                        for (byte b : macArray) {
                            buf.append(String.format("", b));
                        }
                        // Removes the last character the loop appended.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        // The looked-up value is stored through ErrorLogger before it is returned.
        ErrorLogger.putString(PreferencesHolder.getInstance().preferences, "", mac);
        return mac;
    }

}
