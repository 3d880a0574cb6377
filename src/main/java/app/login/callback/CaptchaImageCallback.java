/*
 * Network callback for an image captcha request. On success it unwraps the nested JSON, decodes
 * the Base64 image and hands the bitmap with its verify key to the holder's callback. On error it
 * shows the parsed server message. Both paths stop early when the holder's context is no longer
 * valid, and otherwise dismiss the loading dialog first.
 */
package app.login.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.talvavan.login.helper.LoginUIHelper;

import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaImageCallback extends StringCallback {

    public final LoginUIHelper.CaptchaHolder captchaHolder;
    public final String verifyKey;

    public CaptchaImageCallback(LoginUIHelper.CaptchaHolder captchaHolder, String verifyKey) {
        this.captchaHolder = captchaHolder;
        this.verifyKey = verifyKey;
    }

    @Override
    public void onSuccess(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(captchaHolder.context)) return;
        captchaHolder.helper.dismissDialog();
        try {
            JSONObject jo = new JSONObject(t.value);
            String data = jo.getString("data");
            jo = new JSONObject(data);
            String base64Image = jo.getString("image");

            // The image field is a header and a payload joined by a comma, so "prefix,QUJD" gives
            // split[1] "QUJD"; without a comma nothing is delivered.
            String[] split = base64Image.split(",");
            if(split.length > 1)
            {
                byte[] decode = Base64.decode(split[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                if (bitmap != null) {
                    if(captchaHolder.callback != null) {
                        captchaHolder.callback.getPicVerifyCode(bitmap, verifyKey);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Result<String> t) {
        if(LoginUIHelper.isContextInvalid(captchaHolder.context)) return;
        captchaHolder.helper.dismissDialog();
        String message = PlatformScheduler.parseResponseBody(t).message;
        captchaHolder.errorHandler.showText(captchaHolder.context, message);
    }
}
