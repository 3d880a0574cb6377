/*
 * Builds the logout event from the given params and sends it when execute is called; the
 * constructor ignores its second argument.
 */
package analytics.sdk.request;

import androidx.collection.ArrayMap;

import java.util.Map;

import sdk.analytics.event.EventRecord;

/**
 * The "$Logout" event.
 */
public class AttrRequest extends EventRecord {
    public AttrRequest(Map<String, String> params, Object unused) {
        eventName = "$Logout";
        values.putAll(params);
    }

    public void execute() {
        submit();
    }

    public static class AttrRequestBuilder {
        public ArrayMap<String, String> params = new ArrayMap<>();
    }
}
