/*
 * Pulls the introduction image URL out of a JSON array of service pages and hands it on. Cached
 * and network answers take the same path; a dead context stops delivery.
 */
package pay.network;

import android.content.Context;

import com.lzy.okgo.callback.StringCallback;
import com.talvavan.pay.OnDataCallBack;

import org.json.JSONArray;

import app.result.Result;
import pay.ContextChecker;

/**
 * Hands on the image of the first service page listed ("image"), from the cache or the network;
 * none on an error.
 */
public class IntroducerRequestCallback extends StringCallback {
    public final Context context;
    public final OnDataCallBack callback;

    public IntroducerRequestCallback(Context context, OnDataCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Result<String> result) {
        // Nothing is delivered once the activity is finishing or destroyed.
        if (ContextChecker.isInvalid(context)) {
            return;
        }
        String image = null;
        try {
            JSONArray pages = new JSONArray(result.value);
            // An empty array hands on null.
            if (pages.length() > 0) {
                image = pages.getJSONObject(0).optString("image", null);
            }
        } catch (Exception e) {
            // Malformed JSON also ends with null handed on.
            e.printStackTrace();
        }
        callback.onCallBack(image);
    }

    @Override
    public void onCacheSuccess(Result<String> result) {
        // A cached answer is parsed and delivered just like a network answer.
        onSuccess(result);
    }

    @Override
    public void onError(Result<String> result) {
        // Unlike the order callbacks, an error here is not reported through PayApi.
        if (!ContextChecker.isInvalid(context)) {
            callback.onCallBack(null);
        }
    }
}
