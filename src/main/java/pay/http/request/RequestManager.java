package pay.http.request;

import com.lzy.okgo.OkGo;

/**
 * Cancels the pay screens' requests by tag when a screen goes away.
 */
public class RequestManager {
    /**
     * The instance is created on the first use of Holder.
     */
    public static class Holder {
        public static final RequestManager INSTANCE = new RequestManager();
    }

    public void cancelTag(Object tag) {
        // The tag must be the one the requests were made with.
        OkGo.getInstance().cancelTag(tag);
    }
}
