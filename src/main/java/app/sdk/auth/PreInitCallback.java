/*
 * Handles the prefetch step's success and failure callbacks. elapsedMs is always measured from the
 * startUptime passed in. Success records status, preResult and the current SIM serial and operator
 * in PreferenceStore, then branches on processName. Process 3 passes the fetched accessCode and
 * gwAuth to h_2.a().a. Process 4 starts OneKeyLogin with codes cached per operator. Any other
 * value notifies the phone-info result and continues a queued login auth if one exists. Failure
 * stores preInitStatus false and a retry deadline, then notifies the listener that matches
 * processName.
 */
package app.sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.h_2;
import com.chuanglan.shanyan_sdk.tool.m;

import app.common.text.format.ErrorLogger;
import app.sdk.auth.AuthState;
import app.auth.token.OneKeyLogin;
import app.auth.token.ReportManager;
import app.media.util.DeviceInfo;
import base.data.prefs.PreferenceStore;

/**
 * 预取号回调类，用于处理与一键登录预取号流程中SDK调用情况的回调处理
 * 包括预取号成功、预取号失败回调
 */
public class PreInitCallback implements m.a_2 {

    public final OneKeyAuthManager session;

    public PreInitCallback(OneKeyAuthManager session) {
        this.session = session;
    }

    @Override
    public void a(int code, String operator, String result, String resultDetail, String requestData, int processName, long costMs, long startUptime, long startTime, boolean switchFlag, String innerDesc, String accessCode, String gwAuth) {
        // Both flags are set on every success before any branch is taken.
        PreferenceStore.put(session.context, "preInitStatus", Boolean.valueOf(true));
        long elapsedMs = SystemClock.uptimeMillis() - startUptime;
        PreferenceStore.put(session.context, "preResult", Boolean.valueOf(true));

        // Each success overwrites the stored SIM serial and operator with the current values.
        PreferenceStore.put(session.context, "SIMSerial", DeviceInfo.getSimSerial(session.context));
        PreferenceStore.put(session.context, "SIMOperator", DeviceInfo.getSimOperator(session.context));

        if (processName == 3) {
            ErrorLogger.newBuilder("preInitialCheck--code=", code, "processName==", processName, "result==").append(result).toString();

            // Clears the queued-login flag that InitResultCallback only reads, so the login is not
            // resumed a second time.
            AuthState.pendingLoginAuth.set(false);

            PreferenceStore.reset();

            // 预取号完成后继续拉起授权页
            h_2.a().a(session.executor, session.useAuthPage, accessCode, gwAuth, requestData, startUptime, startTime);

            // Within this branch processName is always 3, so the report is skipped only when
            // innerDesc is "cache".
            if (!"cache".equals(innerDesc) || 3 != processName) {
                ReportManager.getInstance().submitLog(code, operator, processName, "2", "1", result,
                        ErrorLogger.concat(startTime, ""), costMs, elapsedMs, ErrorLogger.concat(code, ""),
                        innerDesc, false, switchFlag);
            }
            return;
        }
        if (processName == 4) {
            ErrorLogger.newBuilder("preInitialCheck--code=", code, "processName==", processName, "result==").append(result).toString();

            String cachedAccessCode;
            String cachedGwAuth;

            // Operator "CTCC" reads both ctcc_ keys; any other operator reads cucc_accessCode and
            // passes an empty gwAuth. The report goes out before OneKeyLogin starts.
            if ("CTCC".equals(operator)) {
                cachedAccessCode = (String) PreferenceStore.get(session.context, "ctcc_accessCode", "");
                cachedGwAuth = (String) PreferenceStore.get(session.context, "ctcc_gwAuth", "");
            } else {
                cachedAccessCode = (String) PreferenceStore.get(session.context, "cucc_accessCode", "");
                cachedGwAuth = "";
            }

            ReportManager.getInstance().submitLog(code, operator, processName, "2", "1", result,
                    ErrorLogger.concat(startTime, ""), costMs, elapsedMs, ErrorLogger.concat(code, ""),
                    innerDesc, false, switchFlag);

            OneKeyLogin.getInstance().startOneKeyLogin(requestData, cachedAccessCode, cachedGwAuth, session.useAuthPage, startUptime, startTime);
        } else {

            // A queued login auth is continued once, and requestInProgress stays set for it. With
            // nothing queued, the in-progress flag is cleared. The phone-info listener is notified
            // in both cases.
            if (AuthState.pendingLoginAuth.getAndSet(false)) {
                PreferenceStore.reset();

                h_2.a().a(session.executor, session.useAuthPage, accessCode, gwAuth, requestData, startUptime, startTime);

            } else {
                AuthState.requestInProgress.set(false);
            }

            session.notifyPhoneInfoResult(code, operator, processName, "2", "1", result,
                    ErrorLogger.concat(startTime, ""), costMs, elapsedMs, ErrorLogger.concat(code, ""),
                    innerDesc, false, switchFlag);

            ErrorLogger.newBuilder("PreInitialSuccessEnd--code=", code, "processName==", processName, "result==").append(result).toString();
        }
    }

    @Override
    public void a(int code, String operator, String result, int processName, String innerCode, String innerDesc, long costMs, long startUptime, long startTime, boolean switchFlag) {
        PreferenceStore.put(session.context, "preInitStatus", Boolean.valueOf(false));
        AuthState.requestInProgress.set(false);
        long elapsedMs = SystemClock.uptimeMillis() - startUptime;
        // Retry interval in seconds, defaulting to 3 when preFailFlag is unset.
        long failInterval = (Long) PreferenceStore.get(session.context, "preFailFlag", Long.valueOf(3L));

        if (!"cache".equals(innerDesc)) {
            // 存储新的超时结束时间（单位：毫秒）
            PreferenceStore.put(session.context, "timeend", Long.valueOf(failInterval * 1000L + System.currentTimeMillis()));

            String timeLog = "innerDesc--time=" + ((Long) PreferenceStore.get(session.context, "timeend", Long.valueOf(1L))).longValue();
        }

        // Process 3 clears the queued-login flag before notifying, so the failure is not delivered
        // twice.
        if (processName == 3) {
            AuthState.pendingLoginAuth.set(false);
            session.notifyOpenLoginAuthResult(code, operator, 3, "2", "0", result,
                    "" + startTime, costMs, elapsedMs, innerCode,
                    innerDesc, false, switchFlag);
        } else if (processName == 4) {
            OneKeyAuthManager.notifyOneKeyLoginResult(session, code, result);

            ReportManager.getInstance().submitLog(code, operator, 4, "2", "0", result,
                    ErrorLogger.concat(startTime, ""), costMs, elapsedMs, innerCode,
                    innerDesc, false, switchFlag);

        } else {
            session.notifyPhoneInfoResult(code, operator, processName, "2", "0", result,
                    ErrorLogger.concat(startTime, ""), costMs, elapsedMs,
                    innerCode, innerDesc, false, switchFlag);

            // A login auth queued behind this phone-info fetch gets the same failure, once,
            // because of getAndSet.
            if (AuthState.pendingLoginAuth.getAndSet(false)) {
                session.notifyOpenLoginAuthResult(code, operator, 3, "2", "0", result,
                        "" + startTime, costMs, elapsedMs, innerCode,
                        innerDesc, false, switchFlag);
            }
        }

        ErrorLogger.newBuilder("PreInitialFailEnd--code=", code, "_processName==", processName, "_result==").append(result).toString();
    }

    @Override
    public void a() {
        /* no-op */
    }
}
