/*
 * Job that OneKeyAuthManager.init queues on the manager's executor: it clears the stored uuid,
 * sets AuthState.accountStatus to 0 so requestPhoneInfo takes its first branch, lowers its own
 * thread priority, then passes the login type and both clock readings to g_2.a().a.
 */
package app.sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.g_2;

import app.sdk.auth.AuthState;
import base.data.prefs.PreferenceStore;

public class InitTask implements Runnable{
        public final OneKeyAuthManager manager;
        public final int loginType;

        @Override
        public void run() {
            PreferenceStore.put(manager.context, "uuid", "");
            AuthState.accountStatus.set(0);
            //设置线程优先级
            android.os.Process.setThreadPriority(19);
            g_2.a().a(loginType, SystemClock.uptimeMillis(), System.currentTimeMillis());
        }
        public InitTask(OneKeyAuthManager oneKeyAuthManager ,int i) {
            manager = oneKeyAuthManager;
            loginType=i;
        }
    }
