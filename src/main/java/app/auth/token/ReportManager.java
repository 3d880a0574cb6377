/*
 * Keeps one shared reporter whose submitLog writes each login event as a single debug-log line
 * under a fixed tag rather than sending it anywhere; the context, key and lifecycle callback
 * fields are held for callers but not read here.
 */
package app.auth.token;

import android.app.Application;
import android.content.Context;

import app.util2.Logger;

/**
 * The one-key login SDK's event reporter. Nothing is uploaded here: each event goes to the debug log.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    public Context context;
    public String cipherKey;
    public Application.ActivityLifecycleCallbacks lifecycleCallback;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void submitLog(int code, String operator, int processName, String step, String status, String result, String startTime,
                          long cost, long elapsed, String innerCode, String innerDesc, boolean init, boolean switchFlag) {
        // Only some arguments reach the line: startTime, elapsed, init and switchFlag are dropped.
        Logger.log("ShanYan", "code=" + code + " operator=" + operator + " process=" + processName + " step=" + step
                + " status=" + status + " result=" + result + " cost=" + cost + " inner=" + innerCode + "/" + innerDesc);
    }
}
