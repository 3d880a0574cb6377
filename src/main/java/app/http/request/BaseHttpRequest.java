/*
 * Adapts a request described by HttpRequest's builder to a Volley Request. Method, URL, headers,
 * params, content type, priority and retry policy are read from request.builder whenever Volley
 * asks for them. Subclasses implement parseNetworkResponse, which usually calls notifyListener
 * with the raw response and then readBody before turning the text into T. The result or error then
 * goes to the RequestFuture or HttpListener given to the constructor, and a listener gets onFinish
 * after either outcome.
 */
package app.http.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import app.http.HttpResponse;
import app.http.error.HttpError;
import com.android.volley.toolbox.RequestFuture;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public abstract class BaseHttpRequest<T> extends Request<T> {
    /**
     * Set only by the listener constructor. It receives onResponse with the raw response while
     * parsing, and onSuccess or onError followed by onFinish on delivery.
     */
    public HttpListener<T> listener;
    /**
     * Set only by the future constructor, for callers that wait on the result. It stays null
     * otherwise.
     */
    public RequestFuture<T> callback;
    public HttpRequest request;

    public BaseHttpRequest(HttpRequest httpRequest, HttpListener<T> httpListener) {
        // The Volley error listener is null because deliverError is overridden and reports errors
        // itself.
        super(httpRequest.builder.method, httpRequest.builder.url, null);
        request = httpRequest;
        listener = httpListener;
        // getRetryPolicy is overridden to return the builder's policy, so this also stores that
        // policy in Volley's own field.
        setRetryPolicy(getRetryPolicy());
    }

    public BaseHttpRequest(HttpRequest httpRequest, RequestFuture<T> callback) {
        super(httpRequest.builder.method, httpRequest.builder.url, null);
        request = httpRequest;
        this.callback = callback;
        setRetryPolicy(getRetryPolicy());
    }

    @Override
    public Map<String, String> getHeaders() {
        return request.builder.headers;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return request.builder.params;
    }

    @Override
    public String getBodyContentType() {
        return request.builder.contentType;
    }

    @Override
    public String getUrl() {
        try {
            if (getMethod() == Request.Method.GET && getParams() != null && getParams().size() > 0) {
                String paramsData = buildQueryString();
                StringBuilder builder = new StringBuilder();
                // If every param value is null, the query string is empty and the url is returned
                // unchanged.
                if (!TextUtils.isEmpty(paramsData)) {
                    if (!request.builder.url.endsWith("?")) {
                        builder.append("?");
                    }
                    builder.append(paramsData);
                }
                return request.builder.url + builder.toString();
            }
        } catch (AuthFailureError e) {
            // nothing
        }
        // Other methods, empty params, or an AuthFailureError from getParams all fall back to the
        // plain url.
        return request.builder.url;
    }

    /**
     * Keys and values are URL-encoded with the params encoding before joining. Null values
     * are skipped; for example {a=1, b=null, c=2} gives "a=1&c=2".
     */
    public String buildQueryString() throws AuthFailureError {
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
            }
            encodedParams.append('&');
        }
        if (encodedParams.length() > 0) {
            // Drops the & added after the last pair.
            encodedParams = new StringBuilder(encodedParams.substring(0, encodedParams.length() - 1));
        }
        return encodedParams.toString();
    }

    @Override
    public Priority getPriority() {
        // Maps the builder's priority onto Volley's Priority by constant name. valueOf throws
        // IllegalArgumentException if no constant has that name.
        return Priority.valueOf(request.builder.priority.name());
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return request.builder.retryPolicy;
    }

    // returns "ParseError" when a gzip body cannot be read
    public String readBody(NetworkResponse response) {
        StringBuilder body = new StringBuilder();
        String encoding = response.headers.get("Content-Encoding");
        // 解析body
        if (!TextUtils.isEmpty(encoding) && encoding.contains("gzip")) {
            try {
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
                BufferedReader streamReader = new BufferedReader(inputStreamReader);
                String readLine;
                // readLine strips line terminators, so a gzipped body with several lines comes
                // back joined with no separators.
                while ((readLine = streamReader.readLine()) != null) {
                    body.append(readLine);
                }
                streamReader.close();
                inputStreamReader.close();
                gzipInputStream.close();
            } catch (IOException e) {
                return "ParseError";
            }
        } else {
            body.append(new String(response.data));
        }
        return body.toString();
    }

    public void notifyListener(NetworkResponse response) {
        if (response == null) {
            return;
        }
        // Subclasses call this before parsing, so the listener sees the raw status, bytes and
        // headers even when parsing later fails.
        HttpResponse httpResponse = new HttpResponse(response.statusCode, response.data,
                response.headers, response.notModified, response.networkTimeMs);
        if (listener != null) {
            listener.onResponse(httpResponse);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The constructors set only one of callback and listener, so normally only one branch
        // runs.
        if (callback != null) {
            callback.onResponse(response);
        }
        if (listener != null) {
            listener.onSuccess(response);
            listener.onFinish();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            callback.onErrorResponse(error);
        }
        if (listener != null) {
            // A code of -1 means the error has no network response, as with a timeout. A null
            // message becomes the text "null".
            int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
            listener.onError(new HttpError(code, String.valueOf(error.getMessage())));
            listener.onFinish();
        }
    }
}
