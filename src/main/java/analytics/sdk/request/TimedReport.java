package analytics.sdk.request;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

import analytics.sdk.StatisticsAgent;

/**
 * A named custom event; if a timer of the same name was started, its time goes with it.
 */
public class TimedReport {
    public final String name;
    public final ArrayMap<String, String> properties;

    public TimedReport(String name, ArrayMap<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    public void onEnd() {
        StatisticsAgent.getInstance().trackAutoWithId(name, name, new JSONObject(properties));
    }

    public static class TimedRequest {
        public final String name;
        public ArrayMap<String, String> properties = new ArrayMap<>();

        public TimedRequest(String name) {
            this.name = name;
        }

        public TimedReport build() {
            // The builder's map is passed on, not copied, so puts on the builder before onEnd
            // still show in this report.
            return new TimedReport(name, properties);
        }
    }
}
