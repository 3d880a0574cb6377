/*
 * Holds one moment as a solar date and time plus a lunar date and hour index, and derives
 * sixty-cycle indices for year, month, day and hour. set copies the solar fields out of a Calendar
 * and then runs setupCyclicalData. That method places the year and month boundaries with solar
 * term times taken from PrivacyPolicyConfig and counts days from 1900-01-01. It then derives the
 * hour value from the day stem. The static helpers turn these indices into text from string-array
 * resources: stem index is value % 10 and branch index is value % 12.
 */
package oms.mmc.numerology;

import android.content.Context;

import calendar.lunar.util.LunarCalendarUtil;
import calendar.lunar.util.PrivacyPolicyConfig;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import oms.mmc.R;

public class Lunar implements Serializable {
    /**
     * solarMonth is Calendar.MONTH, so it is 0-based (January is 0), which is why toString adds 1.
     */
    public int solarYear, lunarYear;
    public int solarMonth, lunarMonth;
    public int solarDay, lunarDay;
    public int solarHour, solarMinute;

    /**
     * Hour index from getLunarTime: 0..11, with 12 reserved for the 23:00 hour so it can be told
     * apart from the 0:00 hour.
     */
    public int lunarTime;

    /**
     * Each is 0..59 after setupCyclicalData; until set is called they stay 0.
     */
    public int cyclicalYear = 0;
    public int cyclicalMonth = 0;
    public int cyclicalDay = 0;
    public int cyclicalTime = 0;


    /**
     * True when lunarMonth is above 12, the encoding used for a leap month.
     */
    public boolean isLeapYear;
    /**
     * True when the solar moment is at or after the term 2 time of its solar year.
     */
    public boolean isOverSpring;

    public static Lunar getInstance() {
        // Builds the instance for the current moment via LunarCalendarUtil.solarToLunar.
        return LunarCalendarUtil.solarToLunar(Calendar.getInstance());
    }

    /**
     * Pairs clock hours: 0 gives 0, 1 and 2 give 1, 13 and 14 give 7, 22 gives 11, and 23 gives
     * 12.
     */
    public static int getLunarTime(int hour) {
        if (hour == 23) {
            return 12;
        }
        return (hour + 1) / 2;
    }

    /**
     * 根据农历日期获取中文日期描述
     */
    public static String getLunarDateString(Context context, Lunar calendarTime) {
        // Joins year text plus the year suffix resource, then month text and day text; a null
        // month string is appended as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(getLunarYearString(context, calendarTime.getLunarYear())).append(
                context.getString(R.string.oms_mmc_year));
        sb.append(getLunarMonthString(context, calendarTime));
        sb.append(getLunarDayString(context, calendarTime));
        return sb.toString();
    }

    /**
     * 获取月的干支
     */
    public static String getLunarMonthGanzhi(Context context, Lunar mLunar) {
        return getCyclicalString(context, mLunar.getCyclicalMonth());
    }

    /**
     * 获取年的干支
     */
    public static String getLunarYearGanzhi(Context context, Lunar mLunar) {
        return getCyclicalString(context, mLunar.getCyclicalYear());
    }

    /**
     * 获取日的干支
     */
    public static String getLunarDayGanzhi(Context context, Lunar mLunar) {
        return getCyclicalString(context, mLunar.getCyclicalDay());
    }

    /**
     * 农历的时辰
     *
     * @param hour 时辰
     */
    @Deprecated
    public static String getLunarTimeString(Context context, int hour) {
        // Index 12 is folded to 0 so both midnight hours share the first array entry.
        if (hour == 12) {
            hour = 0;
        }
        String[] times = context.getResources().getStringArray(R.array.oms_mmc_time);
        return times[hour];
    }

    public static String getLunarTimeGanzhi(Context context, Lunar mLunar) {
        return getCyclicalString(context, mLunar.getCyclicalTime());
    }

    /**
     * 获取时辰的字符串，同时根据类型，添加是早子时还是晚子时
     *
     * @param hour       时
     * @param isZaoZiShi 是否早子时
     * @return XX时
     */
    public static String getLunarTimeStringZaowan(Context context, int hour,
                                                  boolean isZaoZiShi) {
        // Maps clock hour to index, e.g. 13 gives 7. Only with isZaoZiShi does hour 0 become 13
        // and hour 23 become 12; otherwise 23 wraps to 0. The resource array therefore needs 14
        // entries in that mode.
        int h = (hour + 1) / 2;
        h = h % 12;
        if (isZaoZiShi || hour != 12) {
            if (isZaoZiShi && hour == 0) {
                h = 13;
            } else if (isZaoZiShi && hour == 23) {
                h = 12;
            }
        }
        String[] times = context.getResources().getStringArray(R.array.oms_mmc_time);
        return times[h];
    }

    /**
     * 根据索引获取生肖
     *
     * @param index 生肖索引
     */
    public static String getAnimal(Context context, int index) {
        String[] animals = context.getResources().getStringArray(R.array.oms_mmc_animals);
        return animals[index];
    }

    public static int getAnimalIndex(int year) {
        // Java's % keeps the sign, so years below 4 give a negative index; e.g. 2024 gives 2020 %
        // 12 = 4.
        return (year - 4) % 12;
    }

    public static String getRiganWuxing(Context context, int i) {
        String[] items = context.getResources().getStringArray(R.array.oms_mmc_rigan_wuxing);
        return items[i];
    }

    /**
     * 获取月的中文字符串
     *
     * @param month 月，大于12为闰月
     */
    public static String getLunarMonthString(Context context, int month) {
        String month_str = null;
        String[] months;
        // A value above 12 selects the leap-month array after subtracting 12, so 14 gives that
        // array's second entry. Values of 0 or less, or past the array's end, return null.
        if (month > 12) {
            months = context.getResources().getStringArray(R.array.oms_mmc_leap_month);
            month -= 12;
        } else {
            months = context.getResources().getStringArray(R.array.oms_mmc_lunar_month);
        }
        if (month > 0 && (month - 1) < months.length) {
            month_str = months[month - 1];
        }
        return month_str;
    }

    /**
     * 月的中文字符串
     */
    public static String getLunarMonthString(Context context, Lunar calendarTime) {
        return getLunarMonthString(context, calendarTime.lunarMonth);
    }

    /**
     * 获取日的中文字符串
     *
     * @param day 日
     */
    public static String getLunarDayString(Context context, int day) {
        String[] days = context.getResources().getStringArray(R.array.oms_mmc_lunar_day);
        // day is 1-based; 0 or a value past the array's length throws
        // ArrayIndexOutOfBoundsException.
        return days[day - 1];
    }

    /**
     * 日的中文字符串
     */
    public static String getLunarDayString(Context context, Lunar calendarTime) {
        return getLunarDayString(context, calendarTime.lunarDay);
    }

    /**
     * 获取年的中文字符串
     *
     * @param year 年
     */
    public static String getLunarYearString(Context context, int year) {
        // Offsets the year so that 1984 gives 120, whose stem 120 % 10 = 0 and branch 120 % 12 = 0
        // are both the first entries; the value is not reduced mod 60.
        int start = year - 1900 + 36;
        return getCyclicalString(context, start);
    }

    /**
     * 年的中文字符串
     */
    public static String getLunarYearString(Context context, Lunar calendarTime) {
        return getLunarYearString(context, calendarTime.lunarYear);
    }

    /**
     * 取天干的中文
     *
     * @param cyclical 六十甲子
     */
    public static String getTianGanString(Context context, int cyclical) {
        String[] gans = context.getResources().getStringArray(R.array.oms_mmc_tian_gan);
        String gan_str = gans[getTianGanIndex(cyclical)];
        return gan_str;
    }


    /**
     * 取地支的中文
     *
     * @param cyclical 六十甲子
     */
    public static String getDiZhiString(Context context, int cyclical) {
        String[] dizhis = context.getResources().getStringArray(R.array.oms_mmc_di_zhi);
        String dizhi_str = dizhis[getDiZhiIndex(cyclical)];
        return dizhi_str;
    }

    /**
     * 以田历周期算(60年一个周期，60进制)
     *
     * @param cyclical 计算的序列
     */
    public static String getCyclicalString(Context context, int cyclical) {
        StringBuilder sb = new StringBuilder();
        sb.append(getTianGanString(context, cyclical));
        sb.append(getDiZhiString(context, cyclical));
        return sb.toString();
    }

    /**
     * 取六十甲子天干部分获取天干
     *
     * @return <b>0</b> 甲 ... <b>9</b> 癸
     */
    public static int getTianGanIndex(int cyclical) {
        // Not normalized, so a negative cyclical value gives a negative index.
        return cyclical % 10;
    }

    /**
     * 取六十甲子地支部分获取地支
     *
     * @return <b>0</b> 子 ... <b>11</b> 亥
     */
    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12;
    }

    /**
     * 取六十甲子纳音
     *
     * @param calendarTime 六十甲子序号
     */
    public static String getNaYingWuXingFromCyclica(Context context, int calendarTime) {
        // Two consecutive cycle values share one entry: 0 and 1 map to 0, and 37 maps to 18.
        int index = calendarTime % 60;
        int real_index = (index - index % 2) / 2;
        String[] arrays = context.getResources().getStringArray(R.array.oms_mmc_nayin_wuxing);
        return arrays[real_index];
    }

    /**
     * 获取纳音五行的中文
     */
    public static String getNaYingWuXing(Context context, int index) {
        String[] arrays = context.getResources().getStringArray(R.array.oms_mmc_nayin_wuxing);
        return arrays[index];
    }

    /**
     * 获取日支的五行
     *
     * @param index 地支所在索引
     */
    public static String getRiZhiWuxing(Context context, int index) {
        String[] arrays = context.getResources().getStringArray(R.array.oms_mmc_rizhi_wuxing);
        return arrays[index];
    }

    /**
     * 根据公历年计算年的六十甲子序号
     *
     * @param start 公历年
     */
    public static int getCyclicalYear(int start) {
        // Same offset as getLunarYearString, reduced mod 60, e.g. 2000 gives 136 % 60 = 16.
        // Math.abs makes years before 1864 positive instead of wrapping them.
        return Math.abs((start - 1900 + 36) % 60);
    }

    /**
     * 根据日干支计算时辰的六十甲子序号
     *
     * @param hour 时辰，12 按 0 计算
     */
    public static int getCyclicalTime(Lunar calendarTime, int hour) {
        if (hour == 12) {
            hour = 0;
        }
        // The hour stem starts from twice the day stem mod 5. Example: cyclicalDay 1 and hour 3
        // give start 5 and offset 3, and the result is 15, whose stem is 5 and branch is 3.
        return getSixtyYearCyclica(calendarTime.cyclicalDay % 10 % 5 * 2 + hour, hour);
    }

    /**
     * 根据日干支计算时辰的六十甲子序号
     *
     * @param hour 时辰，12 按 0 计算
     */
    @Deprecated
    public static int getCyclicalTime(Context context, Lunar calendarTime, int hour) {
        return getCyclicalTime(calendarTime, hour);
    }

    /**
     * 计算60进制
     * <p/>
     * start、offset能小于0,会去绝对值计算
     *
     * @param start  ：田历
     * @param offset ：现在的地支转换成阵列的，索引。比如子是0
     */
    public static int getSixtyYearCyclica(int start, int offset) {
        // Adds a multiple of 10 (or of 12) before the modulus so a negative input still yields
        // 0..9 (or 0..11); e.g. -3 gives 27 % 10 = 7.
        int tiangan = (Math.abs(start) * 10 + start) % 10;
        int dizhi = (Math.abs(offset) * 12 + offset) % 12;
        // 有点绕,目的是为了防止为负值,其实就是算子是从甲子来数的,用以计算时辰
        int firstNum = (tiangan - dizhi) / 2;
        firstNum = (6 + firstNum) % 6;
        return firstNum * 10 + tiangan;
    }

    /**
     * 获取日的干支五行
     */
    public static String getRiganWuxingFromLunar(Context context, Lunar calendarTime) {
        // Uses the stem part of the day's cycle value to index the day-stem element array.
        int tian_index = getTianGanIndex(calendarTime.getCyclicalDay());
        return getRiganWuxing(context, tian_index);
    }

    /**
     * 24节气
     *
     * @param i 下标索引
     */
    public static String getJieQiString(Context context, int i) {
        String[] jieqi = context.getResources().getStringArray(R.array.oms_mmc_jieqi);
        return jieqi[i];
    }

    /**
     * 获取指定时间那一年的指定节气的日
     *
     * @param year    要查询年的时间
     * @param jieqiId 节气的Id
     * @return 日
     * @see PrivacyPolicyConfig
     */
    public static int getSolarTermDay(int year, int jieqiId) {
        // Converts the term's instant to a Calendar in the default time zone and returns only its
        // day of month.
        long timeInMillis = getSolarTermTimeInMillis(year, jieqiId);
        Calendar c = Calendar.getInstance();
        c.clear();

        c.setTimeInMillis(timeInMillis);

        return c.get(Calendar.DAY_OF_MONTH);


    }

    public static long getSolarTermTimeInMillis(int year, int jieqiId) {
        // The table row is year - 1900, so years before 1900 give a negative index and throw.
        Calendar c = PrivacyPolicyConfig.toCalendar(year, PrivacyPolicyConfig.solarTermData[year - 1900][jieqiId]);
        return c.getTimeInMillis();
    }

    /***
     * 获取传入时间的节气日历信息
     *
     * @param year    年
     * @param jieqiId 节气的Id
     */
    public static Calendar getSolarTermCalendar(int year, int jieqiId) {
        int jiedi = PrivacyPolicyConfig.solarTermData[year - 1900][jieqiId];
        return PrivacyPolicyConfig.toCalendar(year, jiedi);
    }

    /**
     * 计算年、月、日、时的六十甲子序号
     *
     * @param isZaoZiShi 时辰为12时，是否按次日计算日干支
     */
    private void setupCyclicalData(boolean isZaoZiShi) {
        // Reads solarYear, solarMonth, solarDay, solarHour and lunarTime, so set must fill them
        // first.
        int day, month, year, time, num;
        boolean over = true;

        // 1.1 通过节气算年
        // 立春是一年的开始
        Calendar jieqi = getSolarTermCalendar(solarYear, 2);
        jieqi.set(Calendar.SECOND, 0);
        jieqi.set(Calendar.MILLISECOND, 0);

        int lsc_day = jieqi.get(Calendar.DAY_OF_MONTH);// 立春日
        int lsc_hour = jieqi.get(Calendar.HOUR_OF_DAY);// 立春时刻

        // (2 - 1) is February in 0-based months. The comparison goes month, then day, then hour;
        // the boundary hour itself counts as past, and minutes are ignored.
        if (solarMonth < (2 - 1)) {
            over = false;
        } else if (solarMonth > (2 - 1)) {
            over = true;
        } else {// if (solarMonth == 2 - 1)
            if (solarDay < lsc_day) {
                over = false;
            } else if (solarDay > lsc_day) {
                over = true;
            } else {
                if (solarHour < lsc_hour) {
                    over = false;
                } else {
                    over = true;
                }
            }
        }

        // 1984 after term 2 gives 120, so year is 0; before it the count drops to 119, so year is
        // 59.
        if (over) {
            num = (solarYear - 1900) + 36;
            isOverSpring = true;
        } else {
            num = (solarYear - 1900) + 36 - 1;
            isOverSpring = false;
        }
        year = num % 60;

        // 1.2 通过节气算月
        Calendar ii = getSolarTermCalendar(solarYear, solarMonth * 2);
        // Term index solarMonth * 2 gives each solar month its own boundary term, e.g. January
        // uses 0 and March uses 4; the same day and hour rule applies.
        ii.set(Calendar.SECOND, 0);
        ii.set(Calendar.MILLISECOND, 0);
        day = ii.get(Calendar.DAY_OF_MONTH);// 节气日
        int hour = ii.get(Calendar.HOUR_OF_DAY);// 节气时刻

        if (solarDay < day) {
            over = false;
        } else if (solarDay > day) {
            over = true;
        } else {
            if (solarHour < hour) {
                over = false;
            } else {
                over = true;
            }
        }
        if (over) {
            // Counts months since 1900: January 1900 gives 13 once past its term and 12 before it,
            // then reduced mod 60.
            num = (solarYear - 1900) * 12 + solarMonth + 13;
        } else {
            num = (solarYear - 1900) * 12 + solarMonth + 12;
        }
        num = num % 60;
        month = num;

        // 1.3 通过天数计算
        // 1900年1月1号的Cyclical是10
        Calendar base = Calendar.getInstance();
        base.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar n = Calendar.getInstance();
        // With lunarTime 12 and isZaoZiShi the day moves to the next date; a lenient Calendar
        // rolls a day past month's end into the next month.
        n.set(solarYear, solarMonth, solarDay + ((lunarTime == 12 && isZaoZiShi) ? 1 : 0));
        int days = (int) LunarCalendarUtil.daysBetween(base, n);// 算得距离1900年1月1日公历，相差天数
        // One day after the base date gives 11.
        day = days + 10;
        day = day % 60;

        cyclicalYear = year;
        cyclicalMonth = month;
        cyclicalDay = day;

        // 1.4 通过日干支计算时辰
        time = Lunar.getCyclicalTime(this, lunarTime);
        cyclicalTime = time;
    }

    public void set(Calendar solarCal, int lunarYear, int lunarMonth, int lunarDay, int lunarHour, boolean zaowan) {
        // Keeps a reference to the caller's Calendar instead of copying it.
        this.solar = solarCal;
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarHour;

        // The solar fields must be filled before setupCyclicalData, which reads them; zaowan is
        // passed on as isZaoZiShi.
        isLeapYear = this.lunarMonth > 12;
        solarYear = solar.get(Calendar.YEAR);
        solarMonth = solar.get(Calendar.MONTH);
        solarDay = solar.get(Calendar.DAY_OF_MONTH);
        solarHour = solar.get(Calendar.HOUR_OF_DAY);
        solarMinute = solar.get(Calendar.MINUTE);
        setupCyclicalData(zaowan);
    }


    /**
     * Defaults zaowan to true, so the 23:00 hour counts toward the next day's day value.
     */
    public void set(Calendar calendar, int lunarYear, int lunarMonth, int lunarDay, int lunarHour) {
        set(calendar, lunarYear, lunarMonth, lunarDay, lunarHour, true);
    }

    //- ---------GET 和 SET-------    

    public int getAnimal() {
        // Unlike getAnimalIndex, this uses the previous year before term 2: January 1984 gives 11,
        // while a date after term 2 gives 0.
        if (isOverSpring) {
            return (solarYear - 4) % 12;
        } else {
            return (solarYear - 5) % 12;
        }
    }

    public int getCyclicalYear() {
        return this.cyclicalYear;
    }

    public int getCyclicalMonth() {
        return this.cyclicalMonth;
    }

    public int getCyclicalDay() {
        return this.cyclicalDay;
    }

    public int getCyclicalTime() {
        return this.cyclicalTime;
    }

    public int getLunarYear() {
        return this.lunarYear;
    }

    public int getLunarMonth() {
        return this.lunarMonth;
    }

    public int getLunarDay() {
        return this.lunarDay;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getSolarYear() {
        return this.solarYear;
    }

    public int getSolarMonth() {
        return this.solarMonth;
    }

    public int getSolarDay() {
        return this.solarDay;
    }

    public int getSolarHour() {
        return this.solarHour;
    }

    public int getSolarMinute() {
        return this.solarMinute;
    }

    public boolean isLeapYear() {
        return isLeapYear;
    }

    public int getNaYinWuXing() {
        // Same pairing as getNaYingWuXingFromCyclica, applied to cyclicalYear.
        int num = this.cyclicalYear % 60;
        return (num - num % 2) / 2;
    }

    public Calendar solar;

    public boolean isOverSpring() {
        return isOverSpring;
    }

    @Override
    public String toString() {
        // Adds 1 to the 0-based solarMonth; lunarMonth is printed raw, so a leap month shows as 13
        // or more.
        return String.format(Locale.getDefault(), "公历:%d年%d月%d日\n农历:%d年%d月%d日", solarYear, (solarMonth + 1), solarDay, lunarYear, lunarMonth, lunarDay);
    }

}
