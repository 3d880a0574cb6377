/*
 * Wheel-based date and time picker with type, year, month, day, hour and minute wheels that can
 * switch between solar and lunar calendars. The constructor inflates the layout, builds month and
 * day label tables from resources, and attaches one adapter per wheel, all using one item layout.
 * setDateTime is the one place that rebuilds the month list (inserting a leap month in lunar
 * years), cuts the day list to the month's length and positions every wheel. The scroll-finished
 * callback, registered on all six wheels, reads the wheels back and feeds them through it.
 * setDateType converts the current selection between calendars before redisplaying it, and
 * dateOpts decides which wheels are visible.
 */
package oms.mmc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import calendar.lunar.util.LunarCalendarUtil;
import app.ui.widget.MinuteTextAdapter;
import app.ui.widget.adapter.AbstractWheelAdapter;
import app.ui.widget.adapter.ArrayWheelAdapter;
import app.ui.widget.adapter.NumericWheelAdapter;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.numerology.Lunar;
import oms.mmc.widget.WheelView.OnWheelChangedListener;
import oms.mmc.widget.WheelView.OnWheelScrollListener;

public class DatePickerView extends FrameLayout
		implements WheelView.OnWheelScrollListener, WheelView.OnWheelChangedListener {

	public WheelView				typeWheel;
	public WheelView				yearWheel;
	public WheelView				monthWheel;
	public WheelView				dayWheel;
	public WheelView				hourWheel;
	public WheelView				minuteWheel;

	public MonthItem[]				solarMonths; // 阳历月份
	public MonthItem[]				lunarMonths; // 农历月份

	public String[]				dayNames; // 日数组
	public String[]				lunarDayNames;

	// 1：阳历，2：农历
	public int				dateType		= 1;

	/**
	 * Six hex nibbles, one per wheel, from type (highest) to minute (lowest); a wheel is shown
	 * only when its whole nibble is F, so the default 0xfffff0 shows every wheel but minute.
	 */
	public long				dateOpts		= 0xfffff0;

	public ArrayWheelAdapter<String>	dateTypeAdapter;
	public NumericWheelAdapter			yearAdapter;
	public MonthAdapter				monthAdapter;
	public ArrayWheelAdapter<String>	dayAdapter;
	public ArrayWheelAdapter<String>	hourAdapter;
	public NumericWheelAdapter			minuteAdapter;

	public DatePickerView(Context context) {
		this(context, null);
	}

	/**
	 * 在xml文件中，需要使用
	 */
	public DatePickerView(Context context, AttributeSet attrs) { // 一定要已有这个
		super(context, attrs);
		// These match-parent params are replaced if a parent adds this view with its own params,
		// as LunarDatePicker does.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		inflate(getContext(), R.layout.oms_mmc_base_timepicker, this);

		Resources res = context.getResources();

		typeWheel = (WheelView) findViewById(R.id.alc_timepick_type);
		yearWheel = (WheelView) findViewById(R.id.alc_timepick_year);
		monthWheel = (WheelView) findViewById(R.id.alc_timepick_month);
		dayWheel = (WheelView) findViewById(R.id.alc_timepick_day);
		hourWheel = (WheelView) findViewById(R.id.alc_timepick_hour);
		minuteWheel = (WheelView) findViewById(R.id.alc_timepick_minute);
		// Runs right after the wheels are looked up because it needs them non-null; it uses the
		// default dateOpts until setDateOpts is called.
		updateWheelVisibility();

		// 阳历月份
		String[] months = res.getStringArray(R.array.oms_mmc_calendar_month);
		solarMonths = new MonthItem[months.length];
		for (int i = 0; i < months.length; i++) {
			// Month numbers are 1-based list positions; setDateTime finds the selected month by
			// this number, not by index.
			solarMonths[i] = new MonthItem(months[i], i + 1);
		}

		// 农历月份
		months = res.getStringArray(R.array.oms_mmc_lunar_month);
		lunarMonths = new MonthItem[months.length];
		for (int i = 0; i < months.length; i++) {
			lunarMonths[i] = new MonthItem(months[i], i + 1);
		}

		// 阳历
		dayNames = new String[31];
		String day = res.getString(R.string.oms_mmc_day);
		// Always 31 labels; setDateTime copies only the first numMaxDay of them, for example 28
		// for February in a common year.
		for (int i = 1; i <= dayNames.length; i++) {
			dayNames[i - 1] = String.valueOf(i) + day;
		}

		// 农历
		lunarDayNames = res.getStringArray(R.array.oms_mmc_lunar_day);

		// Type
		dateTypeAdapter = new ArrayWheelAdapter<String>(context, res.getStringArray(R.array.oms_mmc_date_type));
		// Year
		yearAdapter = new NumericWheelAdapter(context, 1901, 2049);
		// Month
		monthAdapter = new MonthAdapter(context);
		// Day
		dayAdapter = new ArrayWheelAdapter<String>(getContext(), new String[] {});
		// Hour
		String[] hoursArrs = res.getStringArray(R.array.oms_mmc_time2);
		hourAdapter = new ArrayWheelAdapter<String>(context, hoursArrs);
		// Minute
		minuteAdapter = new MinuteTextAdapter(this, context, 0, 59, res);

		// All six adapters render with this same row layout and text view, so restyling rows means
		// changing this one layout.
		int itemLayoutId = R.layout.oms_mmc_lunar_date_layout_item;
		int itemDatableId = R.id.date_text;
		dateTypeAdapter.itemResource = itemLayoutId;
		dateTypeAdapter.itemTextResource = itemDatableId;
		yearAdapter.itemResource = itemLayoutId;
		yearAdapter.itemTextResource = itemDatableId;
		monthAdapter.itemResource = itemLayoutId;
		monthAdapter.itemTextResource = itemDatableId;
		dayAdapter.itemResource = itemLayoutId;
		dayAdapter.itemTextResource = itemDatableId;
		hourAdapter.itemResource = itemLayoutId;
		hourAdapter.itemTextResource = itemDatableId;
		minuteAdapter.itemResource = itemLayoutId;
		minuteAdapter.itemTextResource = itemDatableId;

		// typeWheel
		typeWheel.setViewAdapter(dateTypeAdapter);
		// The type wheel index is dateType minus 1 (solar 0, lunar 1); the scroll and change
		// callbacks add the 1 back.
		typeWheel.setCurrentItem(dateType - 1);
		typeWheel.addScrollingListener(this);
		// yearWheel
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.addScrollingListener(this);
		// Year, month, day, hour and minute wheels wrap around; the type wheel does not.
		yearWheel.setCyclic(true);
		// monthWheel
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.addScrollingListener(this);
		monthWheel.setCyclic(true);
		// dayWheel
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.addScrollingListener(this);
		dayWheel.setCyclic(true);
		// hourWheel
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.addScrollingListener(this);
		hourWheel.setCyclic(true);
		// minuteWheel
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.addScrollingListener(this);
		minuteWheel.setCyclic(true);
	}

	/**
	 * 设置时间的显示项
	 */
	public void setDateOpts(long dateOpts) {
		this.dateOpts = dateOpts;
		// Only visibility changes; hidden wheels keep their positions, so a hidden hour or minute
		// still feeds getTimeCalendar.
		updateWheelVisibility();
	}

	public final void updateWheelVisibility() {
		long opts = dateOpts;
		// For example, 0xffff00 has F in the type, year, month and day nibbles and 0 for hour and
		// minute, so only those four wheels stay visible.
		setWheelVisible(typeWheel, (opts & 0xF00000L) == 0xF00000L);
		setWheelVisible(yearWheel, (opts & 0x00F0000L) == 0x00F0000L);
		setWheelVisible(monthWheel, (opts & 0x000F000L) == 0x000F000L);
		setWheelVisible(dayWheel, (opts & 0x0000F00L) == 0x0000F00L);
		setWheelVisible(hourWheel, (opts & 0x00000F0L) == 0x00000F0L);
		setWheelVisible(minuteWheel, (opts & 0x000000FL) == 0x000000FL);
	}

	public final void setWheelVisible(View v, boolean visible) {
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置日期
	 */
	public void setDate(int year, int monthOfYear, int dayOfMonth) {
		// Keeps the current hour and minute by reading them off their wheels.
		setDateTime(year, monthOfYear, dayOfMonth, getHourOfDay(), getMinute());
	}

	/**
	 * 设置时间
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		// 初始化
		typeWheel.setCurrentItem(dateType - 1);

		// 年
		yearAdapter.maxValue = dateType == 1 ? 2049 : 2048;
		// The upper year was just set to 2049 for solar or 2048 for lunar; the notify makes the
		// wheel re-read its item count.
		yearAdapter.notifyDataChangedEvent();
		// The year wheel index is the year minus 1901, the inverse of getYear; for example, 1990
		// becomes index 89.
		yearWheel.setCurrentItem(year - 1901);

		// 月
		int numMaxDay; // 最大天数
		if (dateType == 1) {
			// Solar month length comes from Calendar: the 1-based month is shifted to Calendar's
			// 0-based MONTH, and day 1 is set so the current day of month cannot roll the date
			// into the next month before the maximum is read.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month - 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			numMaxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			// 设置月的显示
			monthAdapter.items = solarMonths;
			monthAdapter.notifyDataChangedEvent();
		} else {
			// A result of 0 or below is treated as a year with no leap month.
			int leapMonth = LunarCalendarUtil.getLeapMonth(year); // 闰月
			// 设置月份（如果有闰月，处理闰月）
			if (leapMonth > 0) { // 存在闰月
				// Example with twelve lunar month names and leapMonth 4: indexes 0–3 hold months
				// 1–4, index 4 holds the leap 4th month with number 16 (4 + 12), and indexes 5–12
				// hold months 5–12.
				MonthItem[] items = new MonthItem[13];
				System.arraycopy(lunarMonths, 0, items, 0, leapMonth);
				String[] leapMonthStr = monthAdapter.context.getResources()
						.getStringArray(R.array.oms_mmc_leap_month); // 生成闰月
				// Leap month names are looked up at leapMonth - 1.
				String month1 = leapMonthStr[leapMonth - 1];
				items[leapMonth] = new MonthItem(month1, leapMonth + 12);

				System.arraycopy(lunarMonths, leapMonth, items, leapMonth + 1, lunarMonths.length - leapMonth);
				monthAdapter.items = items;
			} else {
				monthAdapter.items = lunarMonths;
			}
			monthAdapter.notifyDataChangedEvent();

			// 判断月份是农历的12的哪个值，然后，计算选定天数
			boolean isLeapMonth = false;
			// A leap month is coded as number + 12. A value such as 16 stays leap only if this
			// year's leap month is 4; in a year whose leap month is 6 it folds back to ordinary
			// month 4.
			if (month > 12) { // 月大于12，说明是闰月
				if (month - 12 == leapMonth) {
					isLeapMonth = true;
				} else {
					month -= 12;
				}
			}

			if (isLeapMonth) {
				numMaxDay = LunarCalendarUtil.getLeapMonthDays(year);
			} else {
				numMaxDay = LunarCalendarUtil.getMonthDays(year, month);
			}
		}
		// 按月份编号查找位置，找不到时取第一项
		int monthIndex = 0;
		// Matching on number lets a leap month (for example 16) land on its inserted slot, and
		// puts the months after it one index later.
		for (int i = 0; i < monthAdapter.items.length; i++) {
			if (monthAdapter.items[i].number == month) {
				monthIndex = i;
				break;
			}
		}
		monthWheel.setCurrentItem(monthIndex);

		// 日
		day = day > numMaxDay ? numMaxDay : day;
		// The day has already been clamped, so 31 in a 30-day month becomes 30; when numMaxDay is
		// -1 the day list is not rebuilt.
		if (numMaxDay != -1) {
			String[] showDays = new String[numMaxDay];
			// Takes the first numMaxDay labels from the solar or the lunar day table, according to
			// the current type.
			System.arraycopy(dateType == 1 ? dayNames : lunarDayNames, 0, showDays, 0,
					showDays.length);
			dayAdapter.items = showDays;
			dayAdapter.notifyDataChangedEvent();
		}
		// Wheel positions are 0-based, so day 15 is index 14; hour and minute are passed unchanged
		// because their wheels start at 0.
		dayWheel.setCurrentItem(day - 1);

		// 时
		hourWheel.setCurrentItem(hour);

		// 分
		minuteWheel.setCurrentItem(minute);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A change of the type wheel goes to setDateType and returns, because the other wheels
		// still hold values from the old calendar.
		int newDateType = typeWheel.getCurrentItem() + 1;
		if (newDateType != dateType) {
			setDateType(newDateType);
			return;
		}
		int year = getYear();
		MonthAdapter adapter = monthAdapter;
		// The month comes from the item's number, not its index, so a leap month reaches
		// setDateTime as its number + 12.
		int month = adapter.items[monthWheel.getCurrentItem()].number;
		int day = getDayOfMonth();
		int hour = hourWheel.getCurrentItem();
		int minute = minuteWheel.getCurrentItem();
		// Re-running setDateTime clamps the day to the chosen month; for example, moving from
		// March 31 to April gives day 30.
		setDateTime(year, month, day, hour, minute);
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Same flow as onChanged; the constructor registers this on all six wheels, so it
		// re-validates the date after every user scroll.
		int newDateType = typeWheel.getCurrentItem() + 1;
		if (newDateType != dateType) {
			setDateType(newDateType);
			return;
		}
		int year = getYear();
		MonthAdapter adapter = monthAdapter;
		int month = adapter.items[monthWheel.getCurrentItem()].number;
		int day = getDayOfMonth();
		int hour = hourWheel.getCurrentItem();
		int minute = minuteWheel.getCurrentItem();
		setDateTime(year, month, day, hour, minute);
	}

	/**
	 * 设置精确时间的时候，转换界面试用的方法
	 *
	 * @param usePrecise
	 *            使用精确时间
	 */
	public void setAccurateHour(boolean usePrecise) {
		// Only the hour labels change; the hour wheel keeps its current index.
		String[] hours;
		if (usePrecise) {
			hours = getContext().getResources().getStringArray(R.array.oms_mmc_time2);
		} else {
			hours = getContext().getResources().getStringArray(R.array.oms_mmc_time3);
		}
		hourAdapter.items = hours;
		hourAdapter.notifyDataChangedEvent();
	}

	/**
	 * 设置日期的类型（阳历或农历）
	 */
	public void setDateType(int dateType) {
		// The new type is stored before setDate runs, so setDateTime already builds the target
		// calendar's months and days; the old date is read from the wheels, which still show the
		// previous calendar.
		int currentDateType = this.dateType;
		this.dateType = dateType;
		if (currentDateType != this.dateType) {
			if (currentDateType == 1) {
				// Solar to lunar: a solar month list has no leap slot, so wheel position + 1 is
				// the real month.
				Lunar lunar = LunarCalendarUtil.solarToLunar(getYear(), getMonthOfYear(), getDayOfMonth());
				setDate(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay());
			} else if (currentDateType == 2) {
				int year = getYear();
				int month = getMonthOfYear();
				int day = getDayOfMonth();
				int leapMonth = LunarCalendarUtil.getLeapMonth(year);
				// 从农历转到阳历 --->
				boolean isLeapMonth = leapMonth > 0 && month == leapMonth + 1;
				if (leapMonth != 0 && month > leapMonth) {
					month--;
				}
				if (isLeapMonth) {
					month = month + 12;
				}
				Calendar cal = LunarCalendarUtil.lunarToSolar(year, month, day);
				// 从农历转到阳历 <---
				setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
			}
		}
	}

	/**
	 * get current time Calendar
	 *
	 * @return current calendar
	 */
	public Calendar getTimeCalendar() {
		int year = getYear();
		int month = getMonthOfYear();
		int day = getDayOfMonth();
		int hour = getHourOfDay();
		int minute = getMinute();

		Calendar cal = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds so only the picked fields remain; the
		// wheel values are used as shown, with no lunar-to-solar conversion, and the month is
		// shifted to 0-based.
		cal.clear();
		cal.set(year, month - 1, day, hour, minute);
		return cal;
	}

	public long getTimeInMillions() {
		return getTimeCalendar().getTimeInMillis();
	}

	/**
	 * get year
	 *
	 * @return current year
	 */
	public int getYear() {
		// Index 0 is 1901, the year adapter's lower bound.
		return yearWheel.getCurrentItem() + 1901;
	}

	public int getMonthOfYear() {
		// Returns wheel position + 1, not the item's number; in a lunar leap year, positions after
		// the leap slot read one higher, which setDateType undoes.
		return monthWheel.getCurrentItem() + 1;
	}

	public int getDayOfMonth() {
		return dayWheel.getCurrentItem() + 1;
	}

	public int getHourOfDay() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}

	public int getDateType() {
		return dateType;
	}

	public AbstractWheelAdapter getYearAdapter() {
		return yearAdapter;
	}

	public AbstractWheelAdapter getHourAdapter() {
		return hourAdapter;
	}

	public AbstractWheelAdapter getMinuteAdapter() {
		return minuteAdapter;
	}

	public AbstractWheelAdapter getMonthAdapter() {
		return monthAdapter;
	}

	public WheelView getTypeView() {
		return typeWheel;
	}

	public WheelView getYearWheelView() {
		return yearWheel;
	}

	public WheelView getMonthWheelView() {
		return monthWheel;
	}

	public AbstractWheelAdapter getDayAdapter() {
		return dayAdapter;
	}

	public WheelView getDayWheelView() {
		return dayWheel;
	}

	public WheelView getHourView() {
		return hourWheel;
	}

	public WheelView getMinuteView() {
		return minuteWheel;
	}

	/**
	 * Only the type, year, month and day wheels get the listener; hour and minute do not.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		typeWheel.addChangingListener(listener);
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
		dayWheel.addChangingListener(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		typeWheel.removeChangingListener(listener);
		yearWheel.removeChangingListener(listener);
		monthWheel.removeChangingListener(listener);
		dayWheel.removeChangingListener(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		typeWheel.addScrollingListener(listener);
		yearWheel.addScrollingListener(listener);
		monthWheel.addScrollingListener(listener);
		dayWheel.addScrollingListener(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		typeWheel.removeScrollingListener(listener);
		yearWheel.removeScrollingListener(listener);
		monthWheel.removeScrollingListener(listener);
		dayWheel.removeScrollingListener(listener);
	}

	/**
	 * 月份数据
	 */
	public class MonthItem {

		public String	text;
		/**
		 * 1–12 for ordinary months; a lunar leap month uses its month + 12.
		 */
		public int		number;

		public MonthItem(String text, int number) {
			super();
			this.text = text;
			this.number = number;
		}
	}

	/**
	 * The adapter for month in wheel
	 */
	public class MonthAdapter extends AbstractWheelAdapter {

		public Context		context;
		public MonthItem[]	items;

		public MonthAdapter(Context context) {
			super(context);
			this.context = context;
			// Picks the initial list from dateType, so it must be created after solarMonths and
			// lunarMonths are filled, as the constructor does.
			items = (dateType == 1) ? solarMonths : lunarMonths;
		}

		@Override
		public CharSequence getItemText(int index) {
			// An index out of range, or a null list, yields null instead of throwing.
			if (index >= 0 && items != null && index < items.length) {
				return items[index].text;
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return items != null ? items.length : 0;
		}
	}
}
