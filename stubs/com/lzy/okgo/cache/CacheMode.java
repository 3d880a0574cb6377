// Stand-in for OkGo 3's CacheMode (vendor fork with VALID_FOR_TODAY). Modes with an expiry rule read a fresh
// cached value instead of requesting, and store what the network returns.
package com.lzy.okgo.cache;

import com.lzy.okgo.cache.policy.CacheTimeControlCallBack;

import java.util.TimeZone;

public enum CacheMode {
    DEFAULT(null),
    NO_CACHE(null),
    /** cached value while cacheTime has not run out (-1: never) */
    IF_NONE_CACHE_REQUEST((time, expire, now) -> expire != -1 && time + expire < now),
    /** cached value while it was stored on the same local day */
    VALID_FOR_TODAY((time, expire, now) -> day(time) != day(now));

    public final CacheTimeControlCallBack expire;

    CacheMode(CacheTimeControlCallBack expire) {
        this.expire = expire;
    }

    private static long day(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
    }
}
