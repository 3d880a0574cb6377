/*
 * Decodes the text body as JSON into T with the supplied Gson. It uses either a Class or a full
 * Type, such as a generic list type, depending on which constructor was called. Any exception from
 * Gson is printed and becomes a ParseError, as does an unreadable gzip body.
 */
package app.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpListener;
import com.velviria.base.http.HttpRequest;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonRequest<T> extends BaseHttpRequest<T> {
    public Gson gson;
    public Class<T> clazz;
    public Type type;

    public GsonRequest(Gson gson, Class<T> clazz, HttpRequest httpRequest, HttpListener<T> httpListener) {
        super(httpRequest, httpListener);
        this.gson = gson;
        this.clazz = clazz;
    }

    public GsonRequest(Gson gson, Type type, HttpRequest httpRequest, HttpListener<T> httpListener) {
        super(httpRequest, httpListener);
        this.gson = gson;
        this.type = type;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        notifyListener(response);
        String body = readBody(response);
        if (body.equals("ParseError")) {
            return Response.<T>error(new ParseError());
        }
        // type is null only when the Class constructor was used, so clazz is set on this path.
        if (type == null) {
            try {
                return Response.success(gson.fromJson(body, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                e.printStackTrace();
                return Response.<T>error(new ParseError());
            }
        }
        try {
            return Response.success(gson.fromJson(body, type), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.<T>error(new ParseError());
        }
    }
}
