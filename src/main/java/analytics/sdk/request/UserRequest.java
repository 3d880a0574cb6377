/*
 * Builds the order-placed event from the given properties and submits it when onProfileSet is
 * called; the constructor ignores its second argument, and the builder only holds a property map.
 */
package analytics.sdk.request;

import androidx.collection.ArrayMap;

import java.util.Map;

import sdk.analytics.event.EventRecord;

/**
 * The "$Order" event: an order was placed.
 */
public class UserRequest extends EventRecord {
    public UserRequest(Map<String, String> properties, Object unused) {
        eventName = "$Order";
        values.putAll(properties);
    }

    public void onProfileSet() {
        submit();
    }

    public static class UserRequestBuilder {
        public ArrayMap<String, String> properties = new ArrayMap<>();
    }
}
