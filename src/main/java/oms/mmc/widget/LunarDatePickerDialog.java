package oms.mmc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog holding a LunarDatePicker; OK reports the date as picked (a lunar leap month as month + 12)
 * and its calendar type. The listener is the nested type that the first commit kept apart in
 * LunarDatePickerDialog$OnDateSetListener.java.
 */
public class LunarDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public final LunarDatePicker picker;
	public final OnDateSetListener listener;

	public LunarDatePickerDialog(Context context, OnDateSetListener listener) {
		super(context);
		this.listener = listener;
		picker = new LunarDatePicker(context);
		setView(picker);
		// Only OK is set; a cancelled dialog reports nothing.
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatePickerView p = picker.getDatePickerView();
		// The month is the wheel item's number, not picker.getMonth(), so a leap second month
		// arrives as 14; whichDay is the wheels' text.
		listener.onDateSet(picker, picker.getYear(), LunarDateTimeView.monthNumber(p), picker.getDayOfMonth(),
				picker.getType(), LunarDateTimeView.dateText(p));
	}

	public interface OnDateSetListener {
		/**
		 * calendarType:
		 * 0,阳历
		 * 1,农历
		 */
		void onDateSet(LunarDatePicker view, int year, int monthOfYear, int dayOfMonth, int calendarType, String whichDay);
	}
}
