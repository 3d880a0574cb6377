/*
 * Parses the text body into a JSONArray, with a cache entry from the response headers. Text that
 * is not a JSON array, such as an object, fails with a ParseError carrying the JSONException. An
 * unreadable gzip body gives a ParseError with no cause.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends BaseHttpRequest<JSONArray> {
    public JsonArrayRequest(HttpRequest httpRequest, HttpListener<JSONArray> httpListener) {
        super(httpRequest, httpListener);
    }

    @Override
    public Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        notifyListener(response);
        String body = readBody(response);
        if (body.equals("ParseError")) {
            return Response.<JSONArray>error(new ParseError());
        }
        try {
            JSONArray jsonArray = new JSONArray(body);
            return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.<JSONArray>error(new ParseError(e));
        }
    }
}
