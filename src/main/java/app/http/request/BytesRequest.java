/*
 * Delivers the body as the raw bytes received, without readBody's gzip handling or any text
 * decoding. The listener first gets the raw response, and the cache entry comes from the response
 * headers.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;

public class BytesRequest extends BaseHttpRequest<byte[]> {
    public BytesRequest(HttpRequest httpRequest, HttpListener<byte[]> httpListener) {
        super(httpRequest, httpListener);
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        notifyListener(response);
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
