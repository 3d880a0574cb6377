/*
 * Implements HttpListener with all four callbacks as empty no-ops, for callers that need to pass a
 * listener but ignore every result.
 */
package app.http;

import app.http.error.HttpError;

import com.velviria.base.http.HttpListener;

public class EmptyHttpListener<T> implements HttpListener<T> {
    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(HttpError e) {
    }

    @Override
    public void onResponse(HttpResponse response) {
    }
}
