/*
 * Converts between solar dates and lunar dates for lunar years 1900 to 2100, using a per-year
 * table of month lengths and leap months. Both directions count days from the solar day of lunar
 * 1900-01-01. solarToLunar subtracts whole years and then months, with the leap month after its
 * normal month, and lunarToSolar adds them up in the same order. Leap months are written as month
 * + 12 on the way in and out. Dates are reduced to LocalDate epoch days from Calendar's year,
 * month and day fields.
 */
package calendar.lunar.util;

import java.time.LocalDate;
import java.util.Calendar;

import oms.mmc.numerology.Lunar;

public final class LunarCalendarUtil {

    // One entry per lunar year 1900..2100: low 4 bits = leap month (0 if none), bits 0x8000 >> (m - 1)
    // set for a 30-day month m, bit 0x10000 set when the leap month has 30 days.
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    // Lunar 1900-01-01 fell on solar 1900-01-31.
    private static final long BASE_EPOCH_DAY = LocalDate.of(1900, 1, 31).toEpochDay();

    /**
     * No instances; every member is static.
     */
    private LunarCalendarUtil() {
    }

    public static Lunar solarToLunar(Calendar solar) {
        // Example: solar 1900-01-31 gives offset 0. Both loops then stop at once, and the result
        // is lunar year 1900, month 1, day 1.
        long offset = toEpochDay(solar) - BASE_EPOCH_DAY;
        int year = 1900;
        // Whole lunar years are removed while the remainder still covers them. year stops at 2100,
        // the table's last entry.
        while (year < 2100 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leap = getLeapMonth(year);
        int month = 1;
        boolean inLeap = false;
        // Each pass measures normal month number month, or the leap copy of it when inLeap is set.
        while (true) {
            int len = inLeap ? getLeapMonthDays(year) : monthDays(year, month);
            // month > 12 ends the walk once the year's months are used up, leaving the rest in
            // offset.
            if (offset < len || month > 12) {
                break;
            }
            offset -= len;
            // The leap month follows the normal month of the same number.
            if (!inLeap && month == leap) {
                inLeap = true;
            } else {
                inLeap = false;
                month++;
            }
        }
        Lunar l = new Lunar();
        // Example: with leap month 4, an offset that lands in the second month 4 leaves inLeap
        // true and month 4, so 16 is passed. offset counts from 0, so adding 1 gives the day of
        // the month.
        l.set(solar, year, inLeap ? month + 12 : month, (int) offset + 1,
                Lunar.getLunarTime(solar.get(Calendar.HOUR_OF_DAY)));
        return l;
    }

    /** @param month 1-based solar month, as DatePickerView passes it */
    public static Lunar solarToLunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so the hour handed to getLunarTime is 0.
        c.clear();
        c.set(year, month - 1, day);
        return solarToLunar(c);
    }

    /** @param month 1..12, or leap month + 12 */
    public static Calendar lunarToSolar(int year, int month, int day) {
        long offset = 0;
        // Adds the lengths of all lunar years before the target year.
        for (int y = 1900; y < year; y++) {
            offset += yearDays(y);
        }
        int leap = getLeapMonth(year);
        boolean isLeap = month > 12;
        int m = isLeap ? month - 12 : month;
        // Adds normal months 1 to m-1 of the target year.
        for (int i = 1; i < m; i++) {
            offset += monthDays(year, i);
        }
        // A leap month before m (or the leap month itself) comes after its normal month.
        if (isLeap) {
            // For a leap month, normal month m comes first. Example: month 16 in a year whose leap
            // month is 4 adds months 1 to 4, then day - 1.
            offset += monthDays(year, m);
        } else if (leap > 0 && leap < m) {
            // A leap month below m falls inside the span already counted, so its days are added
            // too. A leap month equal to m comes after normal m and is left out.
            offset += getLeapMonthDays(year);
        }
        // offset counts the days before the 1st, hence day - 1. lunarToSolar(1900, 1, 1) gives
        // offset 0 and solar 1900-01-31.
        LocalDate date = LocalDate.ofEpochDay(BASE_EPOCH_DAY + offset + day - 1);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        return c;
    }

    public static long daysBetween(Calendar from, Calendar to) {
        // Counts whole calendar days and ignores time of day. The result is negative when to is
        // earlier than from.
        return toEpochDay(to) - toEpochDay(from);
    }

    public static int getLeapMonth(int year) {
        // The low 4 bits give 0 for a year without a leap month, or the leap month's number.
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    public static int getLeapMonthDays(int year) {
        if (getLeapMonth(year) == 0) {
            return 0;
        }
        // A year without a leap month counts 0 days for it, which yearDays relies on.
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    /** @param month 1..12, or leap month + 12; -1 when the month does not exist that year */
    public static int getMonthDays(int year, int month) {
        if (month > 12) {
            // Example: month 16 returns the leap month's length only when that year's leap month
            // is 4; otherwise it returns -1.
            return month - 12 == getLeapMonth(year) ? getLeapMonthDays(year) : -1;
        }
        // Month 0 or below gives -1, and months 1 to 12 give 29 or 30.
        return month < 1 ? -1 : monthDays(year, month);
    }

    private static int monthDays(int year, int month) {
        // The test bit is 0x10000 >> month, so month 1 tests 0x8000 and month 12 tests 0x10.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        // The loop visits the 12 bits from 0x8000 down to 0x10, one per normal month, and adds a
        // day for each 30-day month. The total is 348 to 360, plus 0, 29 or 30 for the leap month.
        int sum = 348; // 12 months of 29 days
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[year - 1900] & bit) != 0) {
                sum++;
            }
        }
        return sum + getLeapMonthDays(year);
    }

    private static long toEpochDay(Calendar c) {
        // Calendar.MONTH counts from 0, hence + 1. Hours and the time zone offset play no part.
        return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                .toEpochDay();
    }
}
