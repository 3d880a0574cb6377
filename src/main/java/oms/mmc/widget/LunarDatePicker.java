/*
 * Frame wrapper that creates a DatePickerView, hides its hour and minute wheels, starts it at
 * today's solar date and centres it. Its setters and getters forward to the inner picker. They
 * translate the calendar type between this class's 0-based form (0 solar, 1 lunar) and the
 * picker's 1-based dateType.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * 农历使用的选择日期的控件
 */
public class LunarDatePicker extends FrameLayout {
	public DatePickerView	datePicker;

	public LunarDatePicker(Context context) {
		super(context);
		init(context);
	}

	public LunarDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void init(Context context) {
		datePicker = new DatePickerView(context);
		datePicker.setDateOpts(0xffff00); // 不显示时和分
		Calendar nowCal = Calendar.getInstance();
		// Type 0 selects solar mode, so today's Calendar fields go straight in, with the month
		// shifted to 1-based.
		setDate(0, nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH) + 1,
				nowCal.get(Calendar.DAY_OF_MONTH));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(datePicker, params);
	}


	/**
	 * 设置时间的显示项
	 */
	public void setDateOpts(long dateOpts) {
		datePicker.setDateOpts(dateOpts);
	}

	public void setDateType(int dateType) {
		datePicker.setDateType(dateType);
	}

	/**
	 * 显示日历的时候，设置初始时间值
	 */
	public void setDate(int calendarType, int year, int monthOfYear, int dayOfMonth) {
		// Only 1 selects lunar (picker type 2); any other value falls back to solar. The switch
		// converts what the wheels held, and setDate then overwrites it.
		if (calendarType + 1 == 2) {
			datePicker.setDateType(2);
		} else {
			datePicker.setDateType(1);
		}
		datePicker.setDate(year, monthOfYear, dayOfMonth);
	}

	/**
	 * 获取当前的年
	 *
	 * @return year
	 */
	public int getYear() {
		return datePicker.getYear();
	}

	/**
	 * 获取当前月，这里的月实际值为普通月，默认从1开始
	 *
	 * @return month
	 */
	public int getMonthOfYear() {
		// This is the inner picker's wheel position + 1; in a lunar year with a leap month,
		// positions after the leap slot read one higher than the month they show.
		return datePicker.getMonthOfYear();
	}

	/**
	 * 获取当前天
	 *
	 * @return day
	 */
	public int getDayOfMonth() {
		return datePicker.getDayOfMonth();
	}

	public int getType() {
		// Converts back to 0-based: 0 solar, 1 lunar.
		return datePicker.getDateType() - 1;
	}

	public void addScrollingListener(WheelView.OnWheelScrollListener listener) {
		// A null listener is ignored instead of being registered.
		if (listener != null) {
			datePicker.addScrollingListener(listener);
		}
	}

	public DatePickerView getDatePickerView() {
		return datePicker;
	}

}
