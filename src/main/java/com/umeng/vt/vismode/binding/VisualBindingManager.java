/*
 * Singleton that loads per-activity event-binding configuration and passes it to an EventSender as
 * activities come to the foreground. Construction queues a background task on a single-thread
 * executor that fetches app parameters and starts a config download, with this instance as the
 * download listener. Calling getInstance with a context registers lifecycle callbacks and builds
 * the converter. Each resume then ensures a main-looper handler exists and calls tryBindActivity,
 * which loads the activity's bindings into pendingBindings, converts them and groups them by
 * target activity for the sender. A finished download re-runs binding for the current activity
 * only if nothing was loaded, and a pause clears the handler and current activity.
 */
package com.umeng.vt.vismode.binding;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.umeng.commonsdk.debug.UMRTLog;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.vt.constants.AppMetaConstants;
import com.umeng.vt.facade.EventFacade;
import com.umeng.vt.utils.LogUtil;
import com.umeng.vt.vismode.config.ConfigTools;
import com.umeng.vt.vismode.config.NamedThreadFactory;
import com.umeng.vt.vismode.event.BindingEvent;
import com.umeng.vt.vismode.event.EventBindingStore;
import com.umeng.vt.vismode.event.EventConverter;
import com.umeng.vt.vismode.event.EventSender;
import com.umeng.vt.vismode.exposure.ExposureEventEngine;
import com.umeng.vt.vismode.ids.ViewIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualBindingManager implements ConfigDownloadListener {
    /**
     * Message code telling the resume-created handler that downloaded configuration is ready.
     */
    public static final int MSG_CONFIG_LOADED = 256;

    /**
     * Eagerly created, so the constructor, and with it the background download, runs when the
     * class is initialised.
     */
    public static final VisualBindingManager INSTANCE = new VisualBindingManager();

    /**
     * Created on the first resume after a pause and cleared on every pause, so it exists only
     * while an activity is in the foreground.
     */
    public Handler handler = null;
    public EventBindingStore bindingStore;
    public EventConverter converter;

    /**
     * Binding JSON for the most recently loaded activity, each paired with its target_activity
     * name; cleared at the start of each load.
     */
    public List<Pair<String, JSONObject>> pendingBindings;
    public EventSender eventSender;
    public ExecutorService executor;

    public VisualBindingManager() {
        bindingStore = new EventBindingStore();
        eventSender = new EventSender();
        pendingBindings = new ArrayList<Pair<String, JSONObject>>();
        // One worker and a queue of ten tasks; when the queue is full, the oldest waiting task is
        // discarded to make room for the new one.
        executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue(10),
                new NamedThreadFactory("bindService"),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        if (executor != null && !executor.isShutdown()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConfigTools.getInstance().getAppParam();
                        // This runs on the worker thread, which waits for class initialisation to
                        // finish before getInstance returns, so it receives the fully assigned
                        // INSTANCE.
                        ConfigTools.getInstance().download(VisualBindingManager.getInstance(null));
                    } catch (Exception e) {
                        EventFacade.monitor(null, null, null, "EXCEPTION_GET_APP_PARAM_AND_DOWNLOAD", e);
                    }
                }
            });
        }

    }

    @TargetApi(14)
    private void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
        String packageName = context.getPackageName();
        ViewIdentifier.Builder viewIdentifierBuilder = new ViewIdentifier.Builder(packageName, context);
        // Until this runs the converter is null, and dispatchBindings swallows the resulting
        // exception for each binding, so nothing is sent.
        converter = new EventConverter(context, viewIdentifierBuilder);
    }

    @Override
    public void onConfigDownloaded() {
        UMRTLog.i("MobclickRT", "--->>> 下载配置完成，通知加载配置。");
        // With no handler, the notification is dropped; the next resume reads whatever
        // configuration is available by then.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = MSG_CONFIG_LOADED;
            handler.sendMessage(message);
        }
    }

    /**
     * Converts each pending binding against the store, skipping ones that throw or yield null,
     * then groups them by target activity. For example, (A,j1), (B,j2), (A,j3) become {A:[e1,e3],
     * B:[e2]}. The sender's mapping is replaced only if at least one binding converted, so a load
     * where all fail leaves the previous mapping in place.
     */
    private void dispatchBindings() {
        List<Pair<String, BindingEvent>> events = new ArrayList<Pair<String, BindingEvent>>();
        int sz = pendingBindings.size();
        Pair<String, JSONObject> pair = null;
        for (int i = 0; i < sz; i++) {
            pair = pendingBindings.get(i);
            try {
                BindingEvent event = converter.convert(pair.second, bindingStore);
                if (event != null) {
                    events.add(new Pair(pair.first, event));
                }
            } catch (Exception e) {
            }
        }

        // group the converted events by their target activity
        Map<String, List<BindingEvent>> mapping = new HashMap<String, List<BindingEvent>>();
        List<BindingEvent> l = null;
        sz = events.size();
        for (int i = 0; i < sz; i++) {
            Pair<String, BindingEvent> item = events.get(i);
            if (mapping.containsKey(item.first)) {
                l = mapping.get(item.first);
            } else {
                l = new ArrayList<BindingEvent>();
                mapping.put(item.first, l);
            }
            l.add(item.second);
        }
        if (mapping.size() > 0) {
            this.eventSender.setBindings(mapping);
        }
    }


    /**
     * A null context only returns the instance; a non-null one also runs init.
     */
    public static VisualBindingManager getInstance(Context context) {
        if (context != null) {
            INSTANCE.init(context);
        }
        return INSTANCE;
    }

    @TargetApi(14)
    public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

        public Activity currentActivity;

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityCreated(final Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                // The paused activity goes to the sender first, then the exposure engine's
                // page-disappear callback is queued on the background executor instead of running
                // on the main thread.
                eventSender.tryBindActivity(activity);
                if (!executor.isShutdown()) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ExposureEventEngine.getInstance().onPageDisAppear();
                        }
                    });
                }
            } catch (Exception e) {
                EventFacade.monitor(null, null, activity.getClass().getName(), "EXCEPTION_REMOVE_BINDING", e);
            }
            // Once these are cleared, a download that finishes before the next resume triggers no
            // rebinding.
            if (handler != null) {
                handler = null;
            }
            if (currentActivity != null) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            if (handler == null) {
                // Bound to the main looper, so the config-loaded message is handled on the UI
                // thread where the activity is accessed.
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case MSG_CONFIG_LOADED:
                                // Rebinds only when the earlier load found no bindings, as on a
                                // first launch where the resume came before the configuration had
                                // downloaded.
                                if (currentActivity != null && pendingBindings.size() == 0) {
                                    UMRTLog.i("MobclickRT", "--->>>" + "首次启动，补位读取事件配置。");
                                    VisualBindingManager.this.tryBindActivity(currentActivity);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
            }
            // Binding runs on every resume, whether or not the handler already existed.
            VisualBindingManager.this.tryBindActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }


        @Override
        public void onActivityStopped(Activity activity) {

        }
    }


    public void loadEventBindings(Activity activity) {
        // Anonymous and local classes have a null canonical name, which counts as empty, so they
        // return before any state changes.
        String currentActivityName = activity.getClass().getCanonicalName();
        if (TextUtils.isEmpty(currentActivityName)) {
            return;
        }
        pendingBindings.clear();

        JSONObject bindingObject = ConfigTools.getInstance().getConfig(currentActivityName);
        MLog.i("devlog","bindingObject is "+ bindingObject);
        if (bindingObject != null) {
            if (bindingObject.opt("event_bindings") != null) {
                // The cast assumes event_bindings is a JSON array; any other type throws, and the
                // exception is caught when this is reached through tryBindActivity.
                JSONArray bindingJSONArray = (JSONArray) bindingObject.opt("event_bindings");
                MLog.i("devlog","bindingJSONArray is "+ bindingJSONArray);
                if (bindingJSONArray != null) {
                    for (int i = 0; i < bindingJSONArray.length(); i++) {
                        JSONObject json = bindingJSONArray.optJSONObject(i);
                        // Entries without target_activity are dropped, because the grouping in
                        // dispatchBindings uses it as the key.
                        if (json != null && !TextUtils.isEmpty(json.optString("target_activity"))) {
                            pendingBindings.add(new Pair(json.optString("target_activity"), json));
                        }
                    }
                } else {
                    LogUtil.i("Binding", "binding json array is null");
                }
            } else {
                LogUtil.i("Binding", "binding json object is null");
            }
        } else {
            LogUtil.i("Binding", "binding json is null");
        }

        if (pendingBindings.size() > 0) {
            dispatchBindings();
        }

        // With no bindings for this activity, queued events are flushed if the sender reports that
        // this activity should trigger sending on load.
        if (pendingBindings.size() == 0 && eventSender.shouldSendOnLoad(currentActivityName)) {
            eventSender.sendPendingEvents();
        }
    }

    private void tryBindActivity(Activity activity) {
        try {
            String name = activity.getClass().getCanonicalName();
            // Activities whose canonical names contain Weex or WebView are never bound; a null
            // name throws here and ends in the catch.
            if (name.contains("Weex") || name.contains("WebView")) {
                return;
            } else {
                // Binding happens only when either the isClick or the isExposure flag equals 1.
                if (AppMetaConstants.isClick == 1
                        || AppMetaConstants.isExposure == 1
                        ) {
                    this.loadEventBindings(activity);
                    // Attaching comes after loading, so the sender already holds this activity's
                    // fresh bindings.
                    this.eventSender.attachActivity(activity);
                }
            }
        } catch (Exception e) {
            EventFacade.monitor(null, null, activity.getClass().getName(), "EXCEPTION_BINDING_VIEW", e);
        }
    }

}
