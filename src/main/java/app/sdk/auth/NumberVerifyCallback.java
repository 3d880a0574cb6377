/*
 * Handles the process-11 callbacks. Success and failure both store AuthState.authStartTime as a
 * string in session.carrierCode, notify the authentication listener and submit a process-11
 * report. The no-argument callback instead stores the current wall-clock time there.
 */
package app.sdk.auth;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.a_2;

import app.common.text.format.ErrorLogger;
import app.sdk.auth.AuthState;
import app.auth.token.ReportManager;

/**
 * 本机号码认证回调类，用于处理与本机号码认证流程中SDK调用情况的回调处理
 * 包括本机号码认证成功、本机号码认证失败回调
 */
public class NumberVerifyCallback implements a_2.a_3 {

    public final OneKeyAuthManager session;

    public NumberVerifyCallback(OneKeyAuthManager session) {
        this.session = session;
    }

    @Override
    public void a() {
        session.carrierCode = "" + System.currentTimeMillis();
    }

    @Override
    public void a(int code, String operator, String result, String innerDesc, long costMs) {
        String resultLog = "code=" + code + "result=" + result;

        session.carrierCode = "" + AuthState.authStartTime;
        // Two costs are reported: costMs from the callback and elapsedMs since
        // AuthState.authStartUptime.
        long elapsedMs = SystemClock.uptimeMillis() - AuthState.authStartUptime;
        OneKeyAuthManager.notifyAuthenticationResult(session, code, result);

        // Success always reports type "11" with a fixed description, ignoring result and
        // innerDesc.
        ReportManager.getInstance().submitLog(code, operator, 11, "11", "1", "本机号校验成功", session.carrierCode, costMs, elapsedMs, ErrorLogger.concat(code, ""), "本机号校验成功", false, false);
    }

    @Override
    public void a(int code, String operator, String result, int processType, String innerCode, String innerDesc, long costMs) {
        String resultLog = "code=" + code + "result=" + result;

        session.carrierCode = "" + AuthState.authStartTime;
        long elapsedMs = SystemClock.uptimeMillis() - AuthState.authStartUptime;
        OneKeyAuthManager.notifyAuthenticationResult(session, code, result);
        // On failure the callback's processType becomes the type string, and innerDesc replaces
        // the description.
        ReportManager.getInstance().submitLog(code, operator, 11, ErrorLogger.concat(processType, ""), "0", result, session.carrierCode, costMs, elapsedMs, ErrorLogger.concat(code, ""), innerDesc, false, false);
    }
}
