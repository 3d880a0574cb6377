package oms.mmc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog holding a WheelDatePicker; OK reports the picked solar date. The listener is the nested type
 * that the first commit kept apart in DatePickerWheelDialog$OnDateSetListener.java.
 */
public class DatePickerWheelDialog extends AlertDialog implements DialogInterface.OnClickListener {
	public final WheelDatePicker picker;
	public final OnDateSetListener listener;

	public DatePickerWheelDialog(Context context, OnDateSetListener listener) {
		super(context);
		this.listener = listener;
		picker = new WheelDatePicker(context);
		setView(picker);
		// Only OK is set, so the listener hears nothing when the dialog is cancelled.
		setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The picker's values pass through unconverted; a null listener throws here on OK.
		listener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
	}

	public interface OnDateSetListener {
		/**
		 * Reports the date picked on a WheelDatePicker; month is named monthOfYear.
		 */
		void onDateSet(WheelDatePicker view, int year, int monthOfYear, int dayOfMonth);
	}
}
