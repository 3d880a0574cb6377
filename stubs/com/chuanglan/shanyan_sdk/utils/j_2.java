// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated utils.j: one registered activity
// lifecycle callback that hands the events on to the callbacks added with a and removed with b).
package com.chuanglan.shanyan_sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class j_2 implements Application.ActivityLifecycleCallbacks {
    public static j_2 e;
    private static final List<Application.ActivityLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public j_2(Object unused) {
    }

    public static void a(Application.ActivityLifecycleCallbacks cb) {
        if (cb != null) callbacks.add(cb);
    }

    public static void b(Application.ActivityLifecycleCallbacks cb) {
        callbacks.remove(cb);
    }

    public void onActivityCreated(Activity a, Bundle b) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityCreated(a, b); }
    public void onActivityStarted(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityStarted(a); }
    public void onActivityResumed(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityResumed(a); }
    public void onActivityPaused(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityPaused(a); }
    public void onActivityStopped(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityStopped(a); }
    public void onActivitySaveInstanceState(Activity a, Bundle b) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivitySaveInstanceState(a, b); }
    public void onActivityDestroyed(Activity a) { for (Application.ActivityLifecycleCallbacks c : callbacks) c.onActivityDestroyed(a); }
}
