// Stand-in for OkGo 3's CachePolicy (com.lzy.okgo.cache.policy.CachePolicy): how a request uses its cache. Here the
// request's CacheMode does that work; a policy set with Request.cachePolicy is kept with the request.
package com.lzy.okgo.cache.policy;

public interface CachePolicy<T> {
}
