/*
 * Callback that receives the year, month and day picked on a WheelDatePicker.
 */
package oms.mmc.widget;

public interface DatePickerWheelDialog$OnDateSetListener {
	void onDateSet(WheelDatePicker view, int year, int monthOfYear, int dayOfMonth);
}
