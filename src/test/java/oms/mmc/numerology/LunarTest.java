/*
 * Converts Gregorian dates to Lunar through LunarCalendarUtil and checks the lunar date text, leap
 * months and the four stem-and-branch pillars. The Lunar static helpers format those pillars,
 * using a Context for their strings. Calendars are cleared first so minutes, seconds and
 * milliseconds are zero, and months are given 1-based and shifted to Calendar's 0-based field.
 */
package oms.mmc.numerology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import calendar.lunar.util.LunarCalendarUtil;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LunarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Lunar lunar(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return LunarCalendarUtil.solarToLunar(c);
    }

    /**
     * Joins the year, month, day and hour pillars into one eight-character string of two
     * characters each, so substring(0, 4) is the year plus the month.
     */
    private String pillars(Lunar l) {
        return Lunar.getLunarYearGanzhi(context, l) + Lunar.getLunarMonthGanzhi(context, l)
                + Lunar.getLunarDayGanzhi(context, l) + Lunar.getLunarTimeGanzhi(context, l);
    }

    @Test
    public void solarDateGivesLunarDateWithStemsAndBranches() {
        // Spring Festival 2024, noon.
        Lunar l = lunar(2024, 2, 10, 12);
        assertEquals("甲辰年正月初一", Lunar.getLunarDateString(context, l));
        assertEquals("甲辰丙寅甲辰庚午", pillars(l));
    }

    @Test
    public void leapMonthIsNumberedAboveTwelve() {
        // 2020 had a leap 4th month from 23 May; 5th month started 21 June.
        Lunar leap = lunar(2020, 5, 23, 0);
        // A leap month is reported as its number plus 12, so leap month 4 is 16. lunarToSolar
        // takes the same numbering back to 23 May.
        assertEquals(16, leap.getLunarMonth());
        assertEquals(1, leap.getLunarDay());
        // isLeapYear is true for the leap-month date and false for the next month's date in the
        // same year, so it follows the month, not the year.
        assertTrue(leap.isLeapYear());
        assertEquals("闰四月", Lunar.getLunarMonthString(context, leap));
        Lunar after = lunar(2020, 6, 21, 0);
        assertEquals(5, after.getLunarMonth());
        assertEquals(1, after.getLunarDay());
        assertFalse(after.isLeapYear());
        Calendar back = LunarCalendarUtil.lunarToSolar(2020, 16, 1);
        assertEquals(Calendar.MAY, back.get(Calendar.MONTH));
        assertEquals(23, back.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void cyclicalYearAndMonthChangeAtStartOfSpring() {
        // 立春 2024 falls on the afternoon of 4 February.
        assertEquals(4, Lunar.getSolarTermDay(2024, 2));
        // 10:00 falls before the term and 20:00 after it, so the year and month pillars both
        // switch within that single day.
        Lunar before = lunar(2024, 2, 4, 10);
        assertFalse(before.isOverSpring());
        assertEquals("癸卯乙丑", pillars(before).substring(0, 4));
        Lunar after = lunar(2024, 2, 4, 20);
        assertTrue(after.isOverSpring());
        assertEquals("甲辰丙寅", pillars(after).substring(0, 4));
    }

    @Test
    public void cyclicalDayCountsFromJiaXuOn1900() {
        assertEquals("戊午", Lunar.getLunarDayGanzhi(context, lunar(2000, 1, 1, 0)));
        // By default hour 23 belongs to the next day, across the year end.
        assertEquals("戊午", Lunar.getLunarDayGanzhi(context, lunar(1999, 12, 31, 23)));
    }
}
