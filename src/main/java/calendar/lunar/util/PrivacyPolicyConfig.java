package calendar.lunar.util;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * Solar term (节气) table; the class name is a leftover of renaming.
 */
public final class PrivacyPolicyConfig {

    // Minutes after 小寒 for each of the 24 terms, starting with 小寒 (id 0) and ending with 冬至 (id 23).
    private static final int[] TERM_MINUTES = {
            0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693,
            263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758
    };

    private static final long MINUTE = 60_000L;
    private static final long DAY = 86_400_000L;
    // 1900-01-06 02:05, the 小寒 of 1900, relative to the epoch. The formula is nominally UTC, but read
    // as China wall-clock time it lands on the right day far more often than with +8h added.
    private static final long BASE = -25_567L * DAY + 5 * DAY + (2 * 60 + 5) * MINUTE;
    /**
     * 365.2422 days in milliseconds: 365.2422 × 86,400,000 ≈ 31,556,925,974.7.
     */
    private static final double TROPICAL_YEAR = 31556925974.7;

    /** [year - 1900][termId]: minutes from 1 January 00:00 (China time) of that year, 1900..2100. */
    public static final int[][] solarTermData = new int[201][24];

    static {
        // 201 rows cover 1900 to 2100; the row index is year - 1900.
        for (int y = 0; y < solarTermData.length; y++) {
            // Epoch day × DAY reads 1 January as UTC midnight, which matches BASE being read as
            // wall-clock time.
            long jan1 = LocalDate.of(1900 + y, 1, 1).toEpochDay() * DAY;
            for (int n = 0; n < 24; n++) {
                // Term instant = BASE + y tropical years + the term's offset. TERM_MINUTES[n] *
                // MINUTE is computed in long.
                long t = (long) (TROPICAL_YEAR * y) + TERM_MINUTES[n] * MINUTE + BASE;
                // floorDiv rounds down even if a term fell before 1 January. A year has at most
                // 527,040 minutes, so the value fits an int.
                solarTermData[y][n] = (int) Math.floorDiv(t - jan1, MINUTE);
            }
        }
    }

    private PrivacyPolicyConfig() {
    }

    /**
     * data is minutes from 1 January 00:00, as in solarTermData. For example, 7,000 minutes is 4
     * days 20 h 40 min, so the result is 5 January 20:40.
     */
    public static Calendar toCalendar(int year, int data) {
        Calendar c = Calendar.getInstance();
        // Clears the current time's seconds and milliseconds, which would otherwise carry over.
        c.clear();
        // Lenient minute overflow keeps the result on the wall clock of the default time zone.
        c.set(year, Calendar.JANUARY, 1, 0, data, 0);
        c.get(Calendar.YEAR); // normalize the overflowed fields now
        return c;
    }
}
