/*
 * Builds the click event from the params a builder has collected and submits it when execute is
 * called.
 */
package analytics.sdk.request;

import androidx.collection.ArrayMap;

import java.util.Map;

import sdk.analytics.event.EventRecord;

/**
 * The "$Click" event: a tap on a module.
 */
public class HttpRequest extends EventRecord {
    public HttpRequest(Map<String, String> params) {
        eventName = "$Click";
        values.putAll(params);
    }

    public void execute() {
        submit();
    }

    public static class HttpRequestBuilder {
        public ArrayMap<String, String> params = new ArrayMap<>();

        /**
         * Each call makes a new event from the params gathered so far, so one builder can yield
         * several events.
         */
        public HttpRequest build() {
            return new HttpRequest(params);
        }
    }
}
