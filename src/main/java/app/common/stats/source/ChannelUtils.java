package app.common.stats.source;

/**
 * How the app was started this time, for the analytics events; null until a start source sets it.
 */
public class ChannelUtils {
    /**
     * A process-wide static; it keeps its value until reassigned.
     */
    public static String startWay;
}
