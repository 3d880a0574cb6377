// Stand-in for ExoPlayer 2.9's scheduler.Requirements (see Scheduler): the flags of a scheduled job and the check
// that the device meets them.
package com.google.android.exoplayer2.scheduler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

public final class Requirements {
    public static final int NETWORK = 1;
    public static final int NETWORK_UNMETERED = 2;
    public static final int DEVICE_IDLE = 4;
    public static final int DEVICE_CHARGING = 8;

    private final int requirements;

    public Requirements(int requirements) {
        this.requirements = requirements;
    }

    public boolean checkRequirements(Context context) {
        if ((requirements & (NETWORK | NETWORK_UNMETERED)) != 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return false;
            }
            if ((requirements & NETWORK_UNMETERED) != 0 && cm.isActiveNetworkMetered()) {
                return false;
            }
        }
        if ((requirements & DEVICE_CHARGING) != 0) {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status != BatteryManager.BATTERY_STATUS_CHARGING && status != BatteryManager.BATTERY_STATUS_FULL) {
                return false;
            }
        }
        // Calls isDeviceIdleMode on every API level, while ExoPlayer's Requirements uses it only
        // from API 23 and below that treats a non-interactive or off screen as idle.
        if ((requirements & DEVICE_IDLE) != 0) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return pm.isDeviceIdleMode();
        }
        return true;
    }
}
