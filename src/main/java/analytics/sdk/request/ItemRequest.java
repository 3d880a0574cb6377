package analytics.sdk.request;

/**
 * Builder handed out by StatisticsAgent.newItemRequestBuilder; nothing in the app uses it yet.
 */
public class ItemRequest {
    /**
     * Empty builder: there are no fields to carry into a request.
     */
    public static class ItemRequestBuilder {
    }
}
