/*
 * Fetches a per-app parameter document over HTTP after a random delay, saves the response text as
 * one preference entry, and lets callers read single string values out of that saved JSON.
 * getInstance hands out one shared object, so the callback, context and requesting flag are shared
 * by all callers. requestData schedules loadData; loadData notifies the callback on a network or
 * cache hit, and the request's onFinish clears the flag that blocks overlapping requests outside
 * debug mode. getCachedString only sees data after a network success has been stored.
 */
package oms.mmc.tools;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.base.util.ActivityUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import app.result.Result;
import app.util2.AppUtils;
import app.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineData {

    public static OnlineData instance;
    public String cacheKey = "onlineData";
    public OnlineDataCallback callback;
    public Context context;
    public boolean requesting = false;

    public static OnlineData getInstance() {
        if (instance == null) {
            synchronized (OnlineData.class) {
                if (instance == null) {
                    instance = new OnlineData();
                }
            }
        }
        return instance;
    }


    public String getCachedString(Context context, String key, String defValue) {
        // Appending "" turns a null preference into the text "null", which then fails to parse and
        // falls through to defValue, the same result as a missing key or bad JSON.
        String value = AppUtils.getPreference(context, cacheKey, "") + "";
        if(TextUtils.isEmpty(value)) {
            return defValue;
        }
        String resultValue = defValue;
        try {
            JSONObject json = new JSONObject(value);
            if(json.has(key)) {
                resultValue = json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    /**
     * The callback and context replace any earlier ones, so the most recent caller loads and is
     * notified even if an earlier request is still in flight.
     */
    public void requestData(Context context, String appId, final OnlineDataCallback callback) {
        this.callback = callback;
        this.context = context;
        final String requestUrl = "https://api.example/app/parameter?appid=" + appId;
        if (Logger.debug) {
            Logger.log(requestUrl);
        }
        // 正在请求时不重复请求（调试模式除外）
        if(requesting && !Logger.debug) return;
        // Cleared again by the request's onFinish, or in the delayed runnable when the latest
        // context is finishing.
        requesting = true;

        // Delay of 1 to 5 whole seconds: a Math.random() of 0.73 gives 3.65, truncated to 3, plus
        // 1 is 4 s.
        int random = 1 + (int) (Math.random() * 5);
        // new Handler() binds to the calling thread's Looper, so requestData has to be called on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A finishing latest caller skips the load and lets the next call request again.
                if (ActivityUtils.isFinishing(OnlineData.this.context)) {
                    requesting = false;
                    return;
                }
                loadData(OnlineData.this.context, requestUrl);
            }
        }, random * 1000);
    }

    public final void loadData(final Context context, String requestUrl) {
        // 读取缓存处理
        CacheMode cacheMode = CacheMode.IF_NONE_CACHE_REQUEST;
        // Two hours in milliseconds (7,200,000); the cache key is the URL, so each appId caches
        // separately.
        long cacheTime = 1000 * 60 * 60 * 2;
        GetRequest<String> request = new GetRequest<String>(requestUrl)
                .cacheMode(cacheMode)
                .cacheTime(cacheTime)
                .cacheKey(requestUrl);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Result<String> response) {
                if (ActivityUtils.isFinishing(context)) {
                    return;
                }
                AppUtils.putPreferenceValue(context, cacheKey, response.value);
                if(callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onCacheSuccess(Result<String> response) {
                if(callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onFinish() {
                requesting = false;
            }
        });
    }

    public interface OnlineDataCallback {
        void onFinish();
    }
}
