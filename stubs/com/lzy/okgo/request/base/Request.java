// Stand-in for OkGo 3's request base (com.lzy.okgo.request.base.Request): builds an OkHttp request, runs it on
// OkGo's client, answers from the cache when the CacheMode allows, and calls back on the main thread. A non-2xx
// status is an error whose Result keeps the unread response.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.result.Result;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builder calls gather headers, params, cache settings and an optional JSON body; execute builds
 * the OkHttp request, may answer from the cache under a key, else enqueues the call, stores the
 * converted value for modes with an expiry rule, and posts one success or error then onFinish.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private final String url;
    private final String method;
    private Object tag;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private String cacheKey;
    private long cacheTime = -1;
    private CachePolicy<T> cachePolicy;
    protected String json;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * Only text params are copied; files in the given HttpParams are dropped here, whereas OkGo
     * copies them too.
     */
    public R params(HttpParams params) {
        if (params != null) this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    /**
     * isReplace is ignored: a repeated key always overwrites, whereas OkGo given false keeps both
     * values.
     */
    public R params(String key, Object value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /**
     * Only stored; execute never consults it, whereas OkGo runs a set policy instead of the
     * cacheMode one.
     */
    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    private okhttp3.Request build() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            if (e.getValue() != null) builder.header(e.getKey(), e.getValue());
        }
        if (method.equals("GET")) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
            return builder.url(u.build()).get().build();
        }
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        } else if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : params.fileParamsMap.entrySet()) {
                form.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(HttpParams.MEDIA_TYPE_STREAM, e.getValue()));
            }
            body = form.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            body = form.build();
        }
        return builder.url(url).method(method, body).build();
    }

    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request = build();
        // GET keys include the query, but POST and PUT key on the bare url, so two posts differing
        // only in params share one entry; OkGo's default key adds the params.
        String key = cacheKey != null ? cacheKey : request.url().toString();
        Object[] hit = OkGo.getInstance().cache.get(key);
        if (cacheMode.expire != null && hit != null
                && !cacheMode.expire.cacheExpire((Long) hit[0], cacheTime, System.currentTimeMillis())) {
            main.post(() -> {
                callback.onCacheSuccess(Result.success(true, (T) hit[1], null, null));
                callback.onFinish();
            });
            return;
        }
        OkGo.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(Result.failure(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    done(Result.failure(false, call, response, new IOException("HTTP " + response.code())));
                    return;
                }
                try {
                    T value = callback.convertResponse(response);
                    if (cacheMode.expire != null) {
                        OkGo.getInstance().cache.put(key, new Object[]{System.currentTimeMillis(), value});
                    }
                    done(Result.success(false, value, call, response));
                } catch (Throwable t) {
                    done(Result.failure(false, call, response, t));
                }
            }

            private void done(Result<T> result) {
                main.post(() -> {
                    if (result.isSuccessful()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                    callback.onFinish();
                });
            }
        });
    }
}
