/*
 * Carries out each Volley request with OkHttp: it copies the request's headers, method, body and
 * timeout into an OkHttp call, runs it synchronously on the calling thread and turns the response
 * into Volley's HttpResponse. The Redirect interceptor is added once, at construction.
 */
package app.http.stack;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Redirect;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley's HTTP stack over OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client.newBuilder().addInterceptor(new Redirect()).build();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // A per-request client derived from the shared one applies Volley's timeout to both
        // connect and read, leaving the shared client unchanged.
        OkHttpClient call = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // Extra headers go in last, so they replace a request header of the same name.
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        String method;
        switch (request.getMethod()) {
            case Request.Method.POST: method = "POST"; break;
            case Request.Method.PUT: method = "PUT"; break;
            case Request.Method.DELETE: method = "DELETE"; break;
            // Any other Volley method is sent as GET with its body dropped, since OkHttp rejects a
            // body on GET.
            default: method = "GET"; body = null;
        }
        if (body == null && !method.equals("GET") && !method.equals("DELETE")) {
            // OkHttp requires a body for POST and PUT, so an empty one is sent instead of null.
            body = new byte[0];
        }
        builder.method(method, body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body));
        Response response = call.newCall(builder.build()).execute();
        List<Header> list = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            list.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        // A length of -1 means unknown; the body stream stays open for Volley to read.
        return new HttpResponse(response.code(), list, (int) response.body().contentLength(),
                response.body().byteStream());
    }
}
