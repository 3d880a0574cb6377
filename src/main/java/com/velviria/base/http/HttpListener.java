/*
 * Callback for one request: a typed success value, an HttpError on failure, an end notice, and the
 * raw HttpResponse.
 */
package com.velviria.base.http;

import app.http.HttpResponse;
import app.http.error.HttpError;

/**
 * 相应回调接口
 */
public interface HttpListener<T> {
    /**
     * 请求成功
     */
    void onSuccess(T response);

    /**
     * 请求失败
     */
    void onError(HttpError error);

    /**
     * 请求结束
     */
    void onFinish();

    void onResponse(HttpResponse response);
}
