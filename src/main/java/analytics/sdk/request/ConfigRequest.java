package analytics.sdk.request;

/**
 * Builder handed out by StatisticsAgent.newConfigRequestBuilder; nothing in the app uses it yet.
 */
public class ConfigRequest {
    /**
     * Holds no fields, so it carries nothing into a request.
     */
    public static class ConfigRequestBuilder {
    }
}
