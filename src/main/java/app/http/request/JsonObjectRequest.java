/*
 * Parses the text body into a JSONObject, with a cache entry from the response headers. A body
 * that is not a JSON object fails with a ParseError wrapping the JSONException. An unreadable gzip
 * body fails with a plain ParseError.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends BaseHttpRequest<JSONObject> {

    public JsonObjectRequest(HttpRequest httpRequest, HttpListener<JSONObject> httpListener) {
        super(httpRequest, httpListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        notifyListener(response);
        String body = readBody(response);
        if (body.equals("ParseError")) {
            return Response.<JSONObject>error(new ParseError());
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
