package pay.analytics;

import analytics.sdk.StatisticsAgent;

/**
 * Starts the app's analytics agent for the pay screens, whose events it records.
 */
public class AnalyticsUtil {
    private static final AnalyticsUtil INSTANCE = new AnalyticsUtil();

    public static AnalyticsUtil getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Obtaining the agent instance is the only thing init does.
        StatisticsAgent.getInstance();
    }
}
