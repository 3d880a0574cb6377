/*
 * Parses the body as text, like StringRequest, but is built with a RequestFuture. The result or
 * error therefore goes to that future for a caller waiting on it. No listener is set, so
 * notifyListener has no one to call.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;

public class CallbackStringRequest extends BaseHttpRequest<String> {
    public CallbackStringRequest(HttpRequest httpRequest, RequestFuture<String> callback) {
        super(httpRequest, callback);
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        notifyListener(response);
        String body = readBody(response);
        if (body.equals("ParseError")) {
            return Response.<String>error(new ParseError());
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }
}
