/*
 * Turns the response into text through readBody, with a cache entry from the response headers. The
 * "ParseError" text that readBody returns for an unreadable gzip body becomes a ParseError.
 * FileDownloadRequest and MultipartRequest build on this parsing.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;

public class StringRequest extends BaseHttpRequest<String> {
    public StringRequest(HttpRequest httpRequest, HttpListener<String> httpListener) {
        super(httpRequest, httpListener);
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
