/*
 * Wraps an OnDateSetListener2 so that, when a date is set, the owning LunarDatePopup's window is
 * dismissed unless owner.sticky is true. The wrapped listener then receives all arguments,
 * including the flag, unchanged.
 */
package app.ui.widget;

import oms.mmc.widget.LunarDateTimeView;

public class DismissOnSetListener2 implements LunarDateTimeView.OnDateSetListener2 {
    public final LunarDateTimeView.OnDateSetListener2 listener;
    public final LunarDatePopup owner;
    public DismissOnSetListener2(LunarDatePopup owner, LunarDateTimeView.OnDateSetListener2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDateSet(LunarDateTimeView view, int year, int month, int day, int hour, int minute, String calravioName, boolean flag) {
        if (!owner.sticky) {
            owner.popup.dismiss();
        }
        listener.onDateSet(view, year, month, day, hour, minute, calravioName, flag);
    }
}
