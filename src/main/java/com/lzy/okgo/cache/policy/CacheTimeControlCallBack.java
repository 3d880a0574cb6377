/*
 * Declares one callback that takes three long timestamps and returns a boolean saying whether a
 * cache entry has expired.
 */
package com.lzy.okgo.cache.policy;

public interface CacheTimeControlCallBack {
    boolean cacheExpire(long cacheTime, long localExpire, long nowTime);
}
