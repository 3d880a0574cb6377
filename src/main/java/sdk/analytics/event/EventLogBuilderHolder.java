package sdk.analytics.event;

import androidx.collection.ArrayMap;

/**
 * Holder of the builder that StatisticsAgent.newEventBuilder hands out.
 */
public class EventLogBuilderHolder {
    public static class EventLogBuilder {
        public ArrayMap<String, String> properties = new ArrayMap<>();

        /** The event of that name (e.g. "$Login") with the properties put so far. */
        public EventRecord build(String eventName) {
            EventRecord record = new EventRecord();
            record.eventName = eventName;
            // Entries are copied, and the builder is not cleared, so a second build repeats the
            // same properties.
            record.values.putAll((java.util.Map<String, String>) properties);
            return record;
        }
    }
}
