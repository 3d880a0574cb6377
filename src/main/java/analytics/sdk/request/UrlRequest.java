package analytics.sdk.request;

import androidx.collection.ArrayMap;

import org.json.JSONObject;

import analytics.sdk.StatisticsAgent;

/**
 * Leaving a page: sends the "$Scan" event with the time since StatisticsAgent.beginTimer(page).
 */
public class UrlRequest {
    /**
     * The event is sent from the constructor. page is both the timer id and the $title.
     */
    public UrlRequest(String page) {
        ArrayMap<String, String> values = new ArrayMap<>();
        values.put("$title", page);
        values.put("$url", "");
        StatisticsAgent.getInstance().trackAutoWithId(page, "$Scan", new JSONObject(values));
    }
}
