package data.cache.local.store;

import com.lzy.okgo.OkGo;

/**
 * The request cache: removing a key makes the next request with that cache key go to the network.
 */
public class CacheManager {

    /**
     * The nested holder gives one shared instance, created on first use.
     */
    public static class Holder {
        public static final CacheManager INSTANCE = new CacheManager();
    }

    public void remove(String key) {
        OkGo.getInstance().cache.remove(key);
    }
}
