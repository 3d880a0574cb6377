/*
 * Turns a carrier authorization into the final login token. startOneKeyLogin maps the operator
 * name to a type digit and hands off to requestLoginToken. requestLoginToken packs stored
 * identifiers and the supplied tokens into JSON, encrypts it with key material derived from
 * cipherKey, and passes either the token JSON or an error code to h_2.a().a. The context and
 * cipherKey fields are public, and this class reads them but never assigns them. The login screen
 * can be closed along the way through the activity's static weak reference.
 */
package app.auth.token;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.tool.h_2;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.sdk.base.api.ToolUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.common.text.format.ErrorLogger;
import base.data.prefs.PreferenceStore;

public class OneKeyLogin {
    public static volatile OneKeyLogin instance = null;
    public String cipherKey;
    public Context context;

    public static OneKeyLogin getInstance() {
        if (instance == null) {
            // The lock is taken on h_2.class, so this shares a monitor with any other code that
            // synchronizes on that class.
            synchronized (h_2.class) {
                if (instance == null) {
                    instance = new OneKeyLogin();
                }
            }
        }
        return instance;
    }

    public final void closeOneKeyActivity() {
        WeakReference<ShanYanOneKeyActivity> weakReference = ShanYanOneKeyActivity.L;
        // The activity is held only weakly, so both the reference and its target may be null and
        // are checked before finish().
        if (weakReference != null && weakReference.get() != null) {
            ShanYanOneKeyActivity.L.get().finish();
        }
    }

    public final void requestLoginToken(String operatorType, String operator, String accessToken, String authCode, boolean finishActivity, long startTime, long processTime) {
        // Captured before any work and passed to h_2.a().a on both the success and failure paths.
        long uptimeMillis = SystemClock.uptimeMillis();
        try {
            String appId = (String) PreferenceStore.get(this.context, "appId", "");
            String accountFlag = (String) PreferenceStore.get(this.context, "accountFlag", "");
            JSONObject payload = new JSONObject();
            payload.put("ap", appId);
            payload.put("tk", accessToken);
            payload.put("au", authCode);
            payload.put("dd", PreferenceStore.get(this.context, "DID", ""));
            payload.put("ud", PreferenceStore.get(this.context, "uuid", ""));
            payload.put("vs", "2.3.1.1");
            payload.put("tp", "0");
            // the derived material is split into key (first 16 chars) and IV (rest)
            String keyMaterial = PreferenceStore.deriveKey(this.cipherKey);
            // substring throws if the derived material is shorter than 16 characters; the catch
            // then reports code 1014.
            String key = keyMaterial.substring(0, 16);
            String iv = keyMaterial.substring(16);
            // Base64 flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE, so the text has no padding
            // or line breaks and uses '-' and '_' instead of '+' and '/'.
            String encryptedPayload = Base64.encodeToString(PreferenceStore.encrypt(payload.toString().getBytes("utf-8"), key, iv), 11);
            JSONObject result = new JSONObject();
            // Example: with accountFlag "1", type "2" and appId "X", the token is "A2X-" followed
            // by the payload; for any other flag it is "A2-" followed by the payload.
            result.put("token", (PreferenceStore.isNotEmpty(accountFlag) && "1".equals(accountFlag)) ? "A" + operatorType + appId + "-" + encryptedPayload : "A" + operatorType + "-" + encryptedPayload);
            // The screen is closed before the result is reported, and the catch block repeats this
            // so a failure also closes it when requested.
            if (finishActivity) {
                closeOneKeyActivity();
            }
            String resultJson = result.toString();
            // Stored as Long zero only on success; the failure path leaves it as it was.
            PreferenceStore.put(this.context, "timeend", (Object) 0L);
            h_2.a().a(1000, operator, resultJson, accessToken, uptimeMillis, startTime, processTime);
        } catch (Exception e) {
            e.printStackTrace();
            if (finishActivity) {
                closeOneKeyActivity();
            }
            ErrorLogger.newLog("getMobileNum--Exception_e=").append(e.toString()).toString();
            // Any exception, such as a JSON, encoding or substring error, is reported with code
            // 1014 and the exception's simple class name.
            h_2.a().a(1014, operator, PreferenceStore.getErrorMessage(1014, e.getClass().getSimpleName(), "getMobileNum--Exception_e=" + e.toString()), 3, "1014", e.getClass().getSimpleName(), uptimeMillis, startTime, processTime);
        }
    }

    public void startOneKeyLogin(String operator, String accessToken, String authCode, boolean finishActivity, long startTime, long processTime) {
        String statusMessage = "_getOneKeyLoginStatus_isFinish=" + finishActivity;
        String operatorType;
        // Only "CUCC" clears the tool cache first and gets type "2"; any other string, including
        // null, gets "3".
        if ("CUCC".equals(operator)) {
            ToolUtils.clearCache(this.context);
            operatorType = "2";
        } else {
            operatorType = "3";
        }
        requestLoginToken(operatorType, operator, accessToken, authCode, finishActivity, startTime, processTime);
    }
}
