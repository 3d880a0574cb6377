// Stand-in for OkGo 3 (com.lzy.okgo.OkGo, not served): holds the one OkHttp client and the in-memory response cache.
package com.lzy.okgo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Redirect;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Redirect()).build();
    /** cache key -> {stored time (Long), value} */
    public final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Cancels the queued and running calls made with this tag. */
    public void cancelTag(Object tag) {
        // A null tag throws here; OkGo returns without cancelling anything.
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }
}
