// Stand-in for OkGo 3's AbsCallback (also imported as app.net.http.callback.BaseCallback). Results come as
// app.result.Result, the project's copy of OkGo's Response. Everything but convertResponse runs on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import app.result.Result;

public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Result<T> result);

    public void onCacheSuccess(Result<T> result) {
    }

    public void onError(Result<T> result) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Runs on the network thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
