/*
 * Wraps a date picker in a frame layout that fills the width and centers it, and starts it on the
 * current date; the getters read the chosen day, month and year back from it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Calendar;

public class WheelDatePicker extends FrameLayout {
	public DatePickerView datePicker;

	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPicker(context);
	}

	public WheelDatePicker(Context context) {
		super(context);
		initPicker(context);
	}

	/**
	 * Both constructors run this, so datePicker is set before any getter can be called.
	 */
	public final void initPicker(Context context) {
		datePicker = new DatePickerView(context);
		datePicker.setDateOpts(1048320L);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so March yields 2 and is passed on as 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePicker.setDate(year, month, day);

		FrameLayout.LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;

		addView(datePicker, params);
	}

	/**
	 * 获得选择的天数
	 */
	public int getDayOfMonth() {
		return datePicker.getDayOfMonth();
	}

	/**
	 * 获得选择的月份
	 */
	public int getMonth() {
		return datePicker.getMonthOfYear();
	}

	/**
	 * 获得选择的年份
	 */
	public int getYear() {
		return datePicker.getYear();
	}

}
