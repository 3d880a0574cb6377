// Stand-in plumbing for the app's servers: an OkHttp interceptor, carried by every OkHttp client of the app (OkGo,
// Volley's OkHttpStack, Rx over OkGo), that sends each request to the local BackendServer when the system property
// askheart.backend is set. Path, query, headers and body stay as they are.
package backend;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class Redirect implements Interceptor {
    public static final String PROPERTY = "askheart.backend";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String target = System.getProperty(PROPERTY);
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl to = HttpUrl.get(target);
        HttpUrl url = request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
