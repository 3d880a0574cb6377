package common.util.store;

import java.util.Date;
import java.util.Locale;

/**
 * Time checks for the ad countdown.
 */
public class PreferenceStore {

    /**
     * A time equal to now already counts as passed.
     */
    public static boolean isPassed(Date time) {
        return !time.after(new Date());
    }

    /** Time left from now to end as "[d天]HH:mm:ss", "00:00:00" once passed. */
    public static String getCountdownText(Date end, Date now) {
        // Truncated to whole seconds and negatives clamped to 0; e.g. 90061 s gives "1天01:01:01".
        long s = Math.max(0, (end.getTime() - now.getTime()) / 1000);
        String hms = String.format(Locale.US, "%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        return s >= 86400 ? s / 86400 + "天" + hms : hms;
    }
}
