// Stand-in for OkGo 3's PostRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * POST request; an upJson body replaces the form params.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }
}
