package pay.network;

import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.request.base.Request;

/**
 * Cache policy of the introducer image request: its CacheMode (a cached copy answers, else the
 * network) decides.
 */
public class IntroducerCachePolicy<T> implements CachePolicy<T> {
    /**
     * The request whose cache mode this policy follows.
     */
    public final Request request;

    public IntroducerCachePolicy(Request request) {
        this.request = request;
    }
}
