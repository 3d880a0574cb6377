/*
 * Callback that receives a date picked on a LunarDatePicker, its calendar type, and an extra
 * string.
 */
package oms.mmc.widget;

public interface LunarDatePickerDialog$OnDateSetListener {
	/**
	 * calendarType:
	 * 0,阳历
	 * 1,农历
	 */
	void onDateSet(LunarDatePicker view, int year, int monthOfYear, int dayOfMonth, int calendarType, String whichDay);
}
