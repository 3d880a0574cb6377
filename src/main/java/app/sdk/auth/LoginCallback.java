/*
 * Maps the success and failure callbacks of the login step onto notifications and report logs;
 * both clear AuthState.requestInProgress first. AuthState.oneKeyLoginMode selects the form. When
 * it is set, results go to the one-key login listener and are reported as process 4, with costs
 * taken from AuthState.loginStartUptime and authPageStartUptime. Otherwise they go through
 * notifyOpenLoginAuthResult or a report as process 3, with costs taken from the uptimes passed in.
 * Codes 1022, 1011, 1023 and 1031 change the branch or the process type.
 */
package app.sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.h_2;

import app.common.text.format.ErrorLogger;
import app.sdk.auth.AuthState;
import app.auth.token.ReportManager;
import base.data.prefs.PreferenceStore;

/**
 * 一键登录回调类，用于处理与一键登录流程中SDK调用情况的回调处理
 * 包括一键登录成功、一键登录失败回调
 */
public class LoginCallback implements h_2.a_2 {

    public final OneKeyAuthManager session;

    public LoginCallback(OneKeyAuthManager session) {
        this.session = session;
    }

    @Override
    public void a(int code, String operator, String result, String resultCategory, long startUptime, long requestUptime, long startTime) {
        String description = result;
        int stage;

        AuthState.requestInProgress.set(false);

        // Every success stores preResult true, in both modes.
        PreferenceStore.put(session.context, "preResult", Boolean.valueOf(true));
        if (AuthState.oneKeyLoginMode) {
            // 最终获取手机号的总耗时
            long totalCost = SystemClock.uptimeMillis() - AuthState.loginStartUptime;
            String processType;
            // In one-key mode, code 1022 skips the listener and is only logged with type "2". Any
            // other code notifies the listener and reports type "4" with a fixed description.
            if (code != 1022) {
                OneKeyAuthManager.notifyOneKeyLoginResult(session, code, result);

                processType = "4";
                description = "一键登录成功";
            } else {
                processType = "2";
            }

            // First cost is the total since loginStartUptime; second is the time since the auth
            // page started.
            ReportManager.getInstance().submitLog(code, operator, 4, processType, "1", description, "" + AuthState.loginStartTime,
                    totalCost, SystemClock.uptimeMillis() - AuthState.authPageStartUptime,
                    ErrorLogger.concat(code, ""), description, false, false);

            stage = 4;
        } else {
            // Outside one-key mode 1022 is only reported, while other codes go to the
            // open-login-auth listener with type "3".
            if (code == 1022) {
                ReportManager.getInstance().submitLog(code, operator, 3, "2", "1", result, ErrorLogger.concat(startTime, ""),
                        SystemClock.uptimeMillis() - startUptime, SystemClock.uptimeMillis() - requestUptime,
                        ErrorLogger.concat(code, ""), result, false, false);
            } else {
                session.notifyOpenLoginAuthResult(code, operator, 3, "3", "1", result, ErrorLogger.concat(startTime, ""),
                        SystemClock.uptimeMillis() - startUptime, SystemClock.uptimeMillis() - requestUptime,
                        ErrorLogger.concat(code, ""), result, false, false);
            }
            stage = 3;
        }

        ErrorLogger.newBuilder("LoginSuccessEnd--code=", code, "processName==", stage, "result==").append(result).toString();
    }

    @Override
    public void a(int code, String operator, String result, int innerType, String innerCode, String innerDesc, long startUptime, long requestUptime, long startTime) {
        AuthState.requestInProgress.set(false);
        int processType = 3;

        // Code 1031 bypasses both the one-key branch and loginFailed, and always goes to the
        // open-login-auth notify with type 3.
        if (code != 1031) {
            if (AuthState.oneKeyLoginMode) {
                long totalCost = SystemClock.uptimeMillis() - AuthState.loginStartUptime;
                int loginProcessType;

                // Type mapping: 1011 gives 0 and forces totalCost to 0, 1023 gives 2, any other
                // code gives 4. For example, 1023 is reported as "2".
                if (code != 1011) {
                    loginProcessType = code != 1023 ? 4 : 2;
                } else {
                    totalCost = 0L;
                    loginProcessType = 0;
                }
                OneKeyAuthManager.notifyOneKeyLoginResult(session, code, result);
                ReportManager.getInstance().submitLog(code, operator, 4, ErrorLogger.concat(loginProcessType, ""), "0", result,
                        "" + AuthState.loginStartTime, totalCost, SystemClock.uptimeMillis() - AuthState.authPageStartUptime,
                        innerCode, innerDesc, false, false);

                ErrorLogger.newBuilder("LoginFailEnd--code=", code, "processName==", 4, "result==").append(result).toString();
                return;
            }

            // Outside one-key mode, any failure other than 1031 sets loginFailed; 1023 changes the
            // type from 3 to 2.
            AuthState.loginFailed.set(true);
            if (code == 1023) {
                processType = 2;
            }
        }

        session.notifyOpenLoginAuthResult(code, operator, 3, ErrorLogger.concat(processType, ""), "0", result,
                ErrorLogger.concat(startTime, ""),
                SystemClock.uptimeMillis() - startUptime,
                SystemClock.uptimeMillis() - requestUptime,
                innerCode, innerDesc, false, false);

        ErrorLogger.newBuilder("LoginFailEnd--code=", code, "processName==", 3, "result==").append(result).toString();
    }

    @Override
    public void a() {
        // no-op
    }
}
