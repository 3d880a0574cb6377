/*
 * Builds a full-width PopupWindow holding a LunarDateTimeView preset to the current date and hour.
 * The picker's date-set callback is routed through a wrapper that dismisses the popup. Callers
 * show the window through the public popup field. Setting sticky to true keeps the window open
 * after a date is chosen, because the wrappers read sticky each time the callback fires.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.widget.LunarDateTimeView;

/**
 * <p/>
 * 用于弹出
 */
public class LunarDatePopup {
    public PopupWindow popup;
    public LunarDateTimeView picker;
    public LunarDateTimeView.onBaseDateSetListener listener;
    public boolean sticky = false;

    public LunarDatePopup(Context context, LunarDateTimeView.onBaseDateSetListener listener) {
        this.listener = listener;
        Calendar c = Calendar.getInstance();
        int startYear = c.get(Calendar.YEAR);
        picker = new LunarDateTimeView(context);
        c = Calendar.getInstance();
        // Calendar months are 0-based, so adding 1 gives 1 to 12 for the picker.
        int startMonth = c.get(Calendar.MONTH) + 1;
        int startDay = c.get(Calendar.DAY_OF_MONTH);
        int startHour = c.get(Calendar.HOUR_OF_DAY);
        picker.setDate(0, startYear, startMonth, startDay, startHour);
        // 如果是OnDateSetListener、OnDateSetListener2或OnDateSetListener3，则进行包装，让它们在设置完时间后自动消失popupWindow。
        if (this.listener != null) {
            // A listener that is none of the three types is kept in the field but never attached
            // to the picker.
            if (this.listener instanceof LunarDateTimeView.OnDateSetListener) {
                picker.setOnDateSetListener(new DismissOnSetListener(this, (LunarDateTimeView.OnDateSetListener) this.listener));
            } else if (this.listener instanceof LunarDateTimeView.OnDateSetListener2) {
                picker.setOnDateSetListener(new DismissOnSetListener2(this, (LunarDateTimeView.OnDateSetListener2) this.listener));
            } else if (this.listener instanceof LunarDateTimeView.OnDateSetListener3) {
                picker.setOnDateSetListener(new DismissOnSetListener3(this, (LunarDateTimeView.OnDateSetListener3) this.listener));
            }
        }

        // Width matches the parent and height wraps the picker. The final true makes the window
        // focusable.
        popup = new PopupWindow(picker, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setAnimationStyle(R.style.OMSMMCPopupWindowAnimalStyle);
    }

}
