/*
 * Holds one pending request as a URL, a method name and its form fields, stored as Serializable.
 */
package oms.mmc.pay;

import java.io.Serializable;
import java.util.Map;

/**
 * A request kept on disk by OrderCache until SaveOrderService sends it.
 */
public class OrderTask implements Serializable {
    private final String url;
    private final String method;
    private final Map<String, String> params;

    public OrderTask(String url, String method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        // The map is stored as passed, without a copy.
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
