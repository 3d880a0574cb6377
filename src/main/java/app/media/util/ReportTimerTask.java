package app.media.util;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.m;

import java.util.TimerTask;

/**
 * Fires when a phone-info or auth-page request got no answer in time, and reports it as failed (1003).
 */
public class ReportTimerTask extends TimerTask {
    private final String carrier;
    private final int type;
    private final long uptime, startUptime, startTime;

    /**
     * Once scheduled, it reports unless it is cancelled before it fires.
     */
    public ReportTimerTask(String carrier, int type, long uptime, long startUptime, long startTime) {
        this.carrier = carrier;
        this.type = type;
        this.uptime = uptime;
        this.startUptime = startUptime;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread. The elapsed time uses uptimeMillis, so uptime must also come
        // from SystemClock.uptimeMillis.
        m.a().a(1003, carrier, "{\"code\":1003,\"message\":\"超时\"}", type, "1003", "timeout",
                SystemClock.uptimeMillis() - uptime, startUptime, startTime, false);
    }
}
