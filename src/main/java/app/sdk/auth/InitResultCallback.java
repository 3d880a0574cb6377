/*
 * Receives the init callbacks and turns each outcome into AuthState updates, listener
 * notifications and report logs. AuthState.initState is set to 1 on the start callback, 2 on
 * success and 0 on failure. processName picks the branch. For 11, 2 and 3 a follow-up keyed to
 * that value is called on success, or the matching result is notified on failure. Any other value
 * is treated as plain init: the init listener is notified, and then at most one request queued in
 * AuthState during init is resumed or failed. On success the stored "ctccAppid"/"ctccAppkey" pair
 * is then passed to CtAuth.init.
 */
package app.sdk.auth;

import android.os.SystemClock;

import cn.com.chinatelecom.account.api.CtAuth;

import com.chuanglan.shanyan_sdk.tool.a_2;
import com.chuanglan.shanyan_sdk.tool.g_2;
import com.chuanglan.shanyan_sdk.tool.m;

import app.common.text.format.ErrorLogger;
import app.sdk.auth.AuthState;
import app.auth.token.ReportManager;
import app.media.util.DeviceInfo;
import base.data.prefs.PreferenceStore;

/**
 * 初始化结果回调处理类
 * <p>
 * 处理 SDK 初始化的各种结果，包括成功和失败
 */
public class InitResultCallback implements g_2.a_2 {

    /**
     * Shared manager: its context and executor are read here, and its notify methods deliver every
     * result.
     */
    public final OneKeyAuthManager session;

    public InitResultCallback(OneKeyAuthManager session) {
        this.session = session;
        String createTime = "" + System.currentTimeMillis();
    }

    @Override
    public void a(int carrier) {
        // This start callback only sets stage 1; the success and failure callbacks overwrite it
        // with 2 and 0.
        AuthState.initState.set(1);
    }

    @Override
    public void a(int code, int processName, String result, String innerDesc, boolean switchFlag, long costMs, long startTime) {
        AuthState.initState.set(2);

        // 未知流程直接回调初始化结果
        if (-1 == processName) {
            // This early return skips the report, the CtAuth init and the reset of
            // AuthState.initRunning, so that flag keeps its previous value.
            OneKeyAuthManager.notifyInitResult(session, code, result);
            return;
        }

        String operatorInfo = DeviceInfo.getCarrierCode(session.context);
        String startTimeText = ErrorLogger.concat(startTime, "");
        long cost = costMs;
        String codeText;

        if (processName == 11) {
            // For process 11 both reported costs are replaced by the time since
            // AuthState.authStartUptime, e.g. start 10000 and now 10350 gives 350 ms instead of
            // costMs.
            cost = SystemClock.uptimeMillis() - AuthState.authStartUptime; // 从调用到成功的耗时
            a_2.a().a(session.executor);
            codeText = ErrorLogger.concat(code, "");
        } else if (processName == 2) {
            m.a().a(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            codeText = ErrorLogger.appendAndBuild(new StringBuilder(), code, "");
        } else if (processName == 3) {
            m.a().a(processName, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            codeText = ErrorLogger.appendAndBuild(new StringBuilder(), code, "");
        } else {
            // The init listener is told first, then only the first queued request found is
            // resumed, checked in the order login auth, phone info, authentication.
            // pendingLoginAuth is read without clearing; PreInitCallback clears it.
            OneKeyAuthManager.notifyInitResult(session, code, result);

            // 继续执行初始化期间挂起的请求
            if (AuthState.pendingLoginAuth.get()) {
                m.a().a(3, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            } else if (AuthState.pendingPhoneInfo.getAndSet(false)) {
                m.a().a(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis());
            } else if (AuthState.pendingAuthentication.getAndSet(false)) {
                a_2.a().a(session.executor);
            }
            codeText = ErrorLogger.concat(code, "");
        }

        // 上报结果
        ReportManager.getInstance().submitLog(code, operatorInfo, processName, "1", "1", result,
                startTimeText, cost, cost, codeText, innerDesc,
                true, switchFlag);

        // Cleared only after the report, on every success path except processName -1.
        AuthState.initRunning.set(false);

        // Missing keys yield "", and any exception from CtAuth.init is printed so the callback
        // still finishes.
        String appId = (String) PreferenceStore.get(session.context, "ctccAppid", "");
        String appKey = (String) PreferenceStore.get(session.context, "ctccAppkey", "");

        try {
            CtAuth.getInstance().init(session.context, appId, appKey, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ErrorLogger.newBuilder("InitSuccessEnd--code=", code, "_processName==", processName, "_result==").append(result).toString();
    }

    @Override
    public void a(int code, int processName, String result, String innerCode, String innerDesc, long costMs, long startTime) {
        String operatorInfo = DeviceInfo.getCarrierCode(session.context);

        AuthState.initState.set(0);

        String startTimeText = ErrorLogger.concat(startTime, "");

        // A failed phone-info fetch also fails a queued login auth as process 3, since that login
        // depended on this fetch; getAndSet makes this happen once.
        if (processName == 2) {
            AuthState.requestInProgress.set(false);
            session.notifyPhoneInfoResult(code, operatorInfo, processName, "1", "0", result,
                    startTimeText, costMs, costMs, innerCode, innerDesc, true, true);

            if (AuthState.pendingLoginAuth.getAndSet(false)) {
                session.notifyOpenLoginAuthResult(code, operatorInfo, 3, "1", "0", result,
                        startTimeText, costMs, costMs, innerCode, innerDesc, true, false);
            }
        } else if (processName == 3) {
            // Both flags are cleared before notifying, so a listener that starts a new login sees
            // no request in progress.
            AuthState.pendingLoginAuth.set(false);
            AuthState.requestInProgress.set(false);
            session.notifyOpenLoginAuthResult(code, operatorInfo, processName, "1", "0", result,
                    startTimeText, costMs, costMs, innerCode, innerDesc, true, false);
        } else if (processName == 11) {
            // Cost is measured from AuthState.authStartUptime rather than the costMs the callback
            // passed in.
            long cost = SystemClock.uptimeMillis() - AuthState.authStartUptime;
            OneKeyAuthManager.notifyAuthenticationResult(session, code, result);
            ReportManager.getInstance().submitLog(code, operatorInfo, processName, "1", "0", result,
                    startTimeText, cost, cost, innerCode, innerDesc, true, false);
        } else {
            // Plain init failure: the first queued request found, in the order login auth, phone
            // info, authentication, gets the same failure. If none is queued, the failure is
            // reported under the original processName.
            OneKeyAuthManager.notifyInitResult(session, code, result);

            if (AuthState.pendingLoginAuth.getAndSet(false)) {
                session.notifyOpenLoginAuthResult(code, operatorInfo, 3, "1", "0", result,
                        startTimeText, costMs, costMs, innerCode, innerDesc, true, false);
            } else if (AuthState.pendingPhoneInfo.getAndSet(false)) {
                AuthState.requestInProgress.set(false);
                session.notifyPhoneInfoResult(code, operatorInfo, 2, "1", "0", result,
                        startTimeText, costMs, costMs, innerCode, innerDesc, true, true);
            } else if (AuthState.pendingAuthentication.getAndSet(false)) {
                OneKeyAuthManager.notifyAuthenticationResult(session, code, result);
                long cost = SystemClock.uptimeMillis() - AuthState.authStartTime;
                ReportManager.getInstance().submitLog(code, operatorInfo, 11, "1", "0", result,
                        startTimeText, cost, cost, innerCode, innerDesc, true, false);
            } else {
                ReportManager.getInstance().submitLog(code, operatorInfo, processName, "1", "0", result,
                        startTimeText, costMs, costMs, innerCode, innerDesc, true, true);
            }
        }

        // Unlike success, this has no early return, so every failure clears the running flag.
        AuthState.initRunning.set(false);

        String endLog = "InitFailEnd--code=" + code + "_processName==" + processName + "_result==" + result;
    }
}
