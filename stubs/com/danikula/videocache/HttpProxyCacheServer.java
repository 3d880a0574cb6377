// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) HttpProxyCacheServer: no local proxy and no cache; the
// app plays the URL itself.
package com.danikula.videocache;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Config config) {
    }

    /**
     * allowCachedFileUri is ignored; the real server gives a file URI for an already cached URL.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }
}
