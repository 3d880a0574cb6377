/*
 * Builds the payment-result event from the given properties and submits it on onEvent; the second
 * constructor argument is not read, and the builder only collects properties.
 */
package analytics.sdk.request;

import androidx.collection.ArrayMap;

import java.util.Map;

import sdk.analytics.event.EventRecord;

/**
 * The "$Pay" event: the result of a payment.
 */
public class DeviceRequest extends EventRecord {
    public DeviceRequest(Map<String, String> properties, Object unused) {
        eventName = "$Pay";
        values.putAll(properties);
    }

    public void onEvent() {
        submit();
    }

    public static class DeviceRequestBuilder {
        public ArrayMap<String, String> properties = new ArrayMap<>();
    }
}
