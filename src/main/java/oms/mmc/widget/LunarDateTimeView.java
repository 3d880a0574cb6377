package oms.mmc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import calendar.lunar.util.LunarCalendarUtil;

import java.util.Calendar;

import oms.mmc.R;

/**
 * An OK button over a DatePickerView (type, year, month, day and hour wheels). OK reports the picked
 * date as a solar date (a lunar pick is converted), with the picked date's text as shown on the wheels.
 */
public class LunarDateTimeView extends LinearLayout implements View.OnClickListener {
	public final DatePickerView datePicker;
	public final Button okButton;
	public onBaseDateSetListener listener;

	public LunarDateTimeView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		// Added before the wheels, so the OK button sits above them.
		addView(okButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		datePicker = new DatePickerView(context);
		addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** calendarType 0 solar, 1 lunar (a leap month is numbered month + 12). */
	public void setDate(int calendarType, int year, int month, int day, int hour) {
		// DatePickerView numbers its types from 1: 0 solar becomes 1, 1 lunar becomes 2; onClick
		// subtracts 1 back.
		datePicker.setDateType(calendarType + 1);
		// The minute is always reset to 0.
		datePicker.setDateTime(year, month, day, hour, 0);
	}

	public void setOnDateSetListener(onBaseDateSetListener listener) {
		this.listener = listener;
	}

	/** The picked month's number: 1..12, or the leap month + 12. */
	public static int monthNumber(DatePickerView p) {
		// E.g. a leap second month gives 14.
		return p.monthAdapter.items[p.monthWheel.getCurrentItem()].number;
	}

	/** The picked date as the wheels show it, e.g. 农历2023年闰二月初五. */
	public static String dateText(DatePickerView p) {
		// The leading "" makes the whole expression string concatenation.
		return "" + p.dateTypeAdapter.getItemText(p.getDateType() - 1) + p.getYear()
				+ p.getResources().getString(R.string.oms_mmc_year)
				+ p.monthAdapter.getItemText(p.monthWheel.getCurrentItem())
				+ p.dayAdapter.getItemText(p.dayWheel.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		DatePickerView p = datePicker;
		int type = p.getDateType() - 1;
		// A lunar pick is converted with the leap-aware month number; a solar pick uses the
		// wheels' calendar as it is.
		Calendar c = type == 0 ? p.getTimeCalendar()
				: LunarCalendarUtil.lunarToSolar(p.getYear(), monthNumber(p), p.getDayOfMonth());
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so + 1 gives the listener 1..12.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The name is the date text followed by the hour wheel's text.
		String name = dateText(p) + p.hourAdapter.getItemText(p.getHourOfDay());
		// Only the first interface matched is called; a null listener, or one implementing none of
		// them, hears nothing.
		if (listener instanceof OnDateSetListener) {
			((OnDateSetListener) listener).onDateSet(this, year, month, day, p.getHourOfDay(), p.getMinute(), name);
		} else if (listener instanceof OnDateSetListener2) {
			((OnDateSetListener2) listener).onDateSet(this, year, month, day, p.getHourOfDay(), p.getMinute(), name, type == 1);
		} else if (listener instanceof OnDateSetListener3) {
			((OnDateSetListener3) listener).onDateSet(this, type, year, month, day, p.getHourOfDay(), p.getMinute(), name, type == 1);
		}
	}

	public interface onBaseDateSetListener {
	}

	/** year, month and day are solar; calravioName is the picked date's text. */
	public interface OnDateSetListener extends onBaseDateSetListener {
		void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int minute, String calravioName);
	}

	/** As OnDateSetListener; flag tells that the date was picked on the lunar calendar. */
	public interface OnDateSetListener2 extends onBaseDateSetListener {
		void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int minute, String calravioName, boolean flag);
	}

	/** As OnDateSetListener2, with the picked calendarType (0 solar, 1 lunar). */
	public interface OnDateSetListener3 extends onBaseDateSetListener {
		void onDateSet(LunarDateTimeView view, int calendarType, int year, int month, int day, int hour, int minute, String calravioName, boolean flag);
	}
}
