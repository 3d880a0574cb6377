/*
 * Wraps an OnDateSetListener3 so that, when a date is set, the owning LunarDatePopup's window is
 * dismissed unless owner.sticky is true. The wrapped listener then receives all arguments,
 * including calendarType and the flag, unchanged.
 */
package app.ui.widget;

import oms.mmc.widget.LunarDateTimeView;

public class DismissOnSetListener3 implements LunarDateTimeView.OnDateSetListener3 {
    public final LunarDateTimeView.OnDateSetListener3 listener;
    public final LunarDatePopup owner;
    public DismissOnSetListener3(LunarDatePopup owner, LunarDateTimeView.OnDateSetListener3 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDateSet(LunarDateTimeView view, int calendarType, int year, int month, int day, int hour, int minute, String calravioName, boolean flag) {
        if (!owner.sticky) {
            owner.popup.dismiss();
        }
        listener.onDateSet(view, calendarType, year, month, day, hour, minute, calravioName, flag);
    }
}
