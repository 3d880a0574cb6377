/*
 * Receives the carrier SDK's token callback and turns each outcome into a call on the reporter
 * given at construction. A usable token is passed on through the four-argument a. Every failure
 * goes through the seven-argument a instead, carrying an error code, a message built by
 * PreferenceStore.getErrorMessage, the constant 11, a code string, a description and elapsed
 * milliseconds. Every report carries the same requestId.
 */
package app.auth.token;

import base.data.prefs.PreferenceStore;
import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.tool.a_2;
import com.cmic.sso.sdk.auth.TokenListener;

import app.common.text.format.ErrorLogger;

import org.json.JSONObject;

public class TokenResultHandler implements TokenListener {

    public final a_2 reporter;
    public final String requestId;

    public TokenResultHandler(a_2 reporter, String requestId) {
        this.reporter = reporter;
        this.requestId = requestId;
    }

    /**
     * 获取token的回调
     */
    @Override
    public void onGetTokenComplete( int i, JSONObject jobj) {
        // A throw anywhere below, including from a reporter call, lands in the catch and leads to
        // a further reporter call under code 1014.
        try {
            if(jobj != null){
                String logMessage = "onGetTokenComplete--jobj="+jobj.toString()+ "_i=" + i;
                if(jobj.has("token")) {
                    String token = jobj.optString("token");
                    int resultCode = jobj.optInt("resultCode");
                    // 103000 is the success result code
                    if(!token.isEmpty() && resultCode == 103000){
                        reporter.a( requestId, token, "", "1");
                    }else{
                        String carrierName = PreferenceStore.readMessage(jobj);
                        String message = ("getPhoneInfo()" + jobj.toString());
                        String errorReportMessage = PreferenceStore.getErrorMessage(2003, carrierName, message);
                        String resultCodeString = ("" + resultCode);
                        String carrierType = PreferenceStore.readDescription(jobj);
                        // Elapsed time is SystemClock.uptimeMillis() minus reporter.d_4. With d_4
                        // at 5000 and a current uptime of 5350, 350 is reported.
                        long spendMilliseconds = SystemClock.uptimeMillis() - reporter.d_4;

                        reporter.a(2003, requestId, errorReportMessage, 11, resultCodeString, carrierType, spendMilliseconds);
                    }

                } else {
                    // Without a "token" key the carrier's resultCode is not forwarded, so the
                    // fixed string "2003" fills the code slot.
                    String carrierName = PreferenceStore.readMessage(jobj);
                    String message = ("getPhoneInfo()" + jobj.toString());
                    String errorReportMessage = PreferenceStore.getErrorMessage(2003, carrierName, message);
                    String resultCodeString = "2003";
                    String carrierType = PreferenceStore.readDescription(jobj);
                    long spendMilliseconds = SystemClock.uptimeMillis() - reporter.d_4;

                    reporter.a(2003, requestId, errorReportMessage, 11, resultCodeString, carrierType, spendMilliseconds);
                }
            }else{
                // A null response has no carrier fields to read, so a fixed description stands in
                // for them. Its message is built with code 1023, yet it is still reported under
                // 2003.
                long spendMilliseconds = SystemClock.uptimeMillis() - reporter.d_4;
                final int errorCode = 2003;
                final String errorCodeString = "2003";
                String safeRequestId = requestId;
                String error = ("" + "SDK获取token失败");
                String carrierName = ("getPhoneInfo()" + (jobj != null ? jobj.toString() : null));
                String errorReportMessage = PreferenceStore.getErrorMessage(1023, error, carrierName);
                reporter.a(errorCode, safeRequestId, errorReportMessage, 11, errorCodeString, error, spendMilliseconds);
            }
        }catch (Exception e){
            // The exception is logged before it is reported. Its simple class name becomes the
            // description, so a NullPointerException arrives as "NullPointerException" under code
            // 1014.
            ErrorLogger.logException(e, ErrorLogger.newLog(e, "mCMCCAuth--Exception_e="));
            long spendMilliseconds = SystemClock.uptimeMillis() - reporter.d_4;
            final int errorCode = 1014;
            final String errorCodeString = ("" + errorCode);
            String safeRequestId = requestId;
            String error = "" + e.getClass().getSimpleName();
            String exceptionMessage = ErrorLogger.newLog("mCMCCAuth--Exception_e=").append(e.toString()).toString();
            String errorReportMessage = PreferenceStore.getErrorMessage(errorCode, error, exceptionMessage);
            reporter.a(errorCode, safeRequestId, errorReportMessage, 11, errorCodeString, error, spendMilliseconds);
        }
    }
}
