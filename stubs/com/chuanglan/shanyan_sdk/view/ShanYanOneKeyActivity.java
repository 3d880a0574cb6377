// Stand-in for the ShanYan one-key login SDK's auth page com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity: only
// the weak reference to the open page that the code finishes. The stand-in never opens it.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ShanYanOneKeyActivity extends Activity {
    public static WeakReference<ShanYanOneKeyActivity> L;
}
