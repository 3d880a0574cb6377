/*
 * Wraps an OnDateSetListener so that, when a date is set, the owning LunarDatePopup's window is
 * dismissed first unless owner.sticky is true. The wrapped listener then receives the same
 * arguments unchanged.
 */
package app.ui.widget;

import oms.mmc.widget.LunarDateTimeView;

public class DismissOnSetListener implements LunarDateTimeView.OnDateSetListener {
    public final LunarDateTimeView.OnDateSetListener listener;
    public final LunarDatePopup owner;
    public DismissOnSetListener(LunarDatePopup owner, LunarDateTimeView.OnDateSetListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
    @Override
    public void onDateSet(LunarDateTimeView view, int year, int month, int day,
                          int hour, int minute, String calravioName) {
        if (!owner.sticky) {
            owner.popup.dismiss();
        }
        listener.onDateSet(view, year, month, day, hour, minute, calravioName);
    }
}
