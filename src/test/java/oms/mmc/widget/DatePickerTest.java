/*
 * Drives LunarDatePopup and LunarDatePickerDialog on a plain activity, setting dates directly on
 * their pickers and pressing their buttons. Each listener appends one line to got, so comparing
 * whole lists checks both the calls and their order. Lunar months use the leap-plus-12 numbering,
 * so 14 is the leap second month.
 */
package oms.mmc.widget;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;

import app.ui.widget.LunarDatePopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> got = new ArrayList<>();

    @Test
    public void popupPickerReportsLunarAndSolarDates() {
        LunarDatePopup popup = new LunarDatePopup(activity, (LunarDateTimeView.OnDateSetListener)
                (view, y, m, d, h, min, name) -> got.add(y + "-" + m + "-" + d + " " + h + " " + name));
        popup.popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Leap 2nd month of 2023, day 5, is solar 2023-03-26.
        popup.picker.setDate(1, 2023, 14, 5, 8);
        // The first OK also dismisses the popup. A second OK after setDateType(1) still reports,
        // now with the solar name.
        popup.picker.okButton.performClick();
        assertFalse(popup.popup.isShowing());
        popup.picker.datePicker.setDateType(1);
        popup.picker.okButton.performClick();
        // The popup's listener gets the same solar year, month, day and hour for both presses;
        // only the name string changes with the shown type.
        assertEquals(asList("2023-3-26 8 农历2023年闰二月初五8时", "2023-3-26 8 公历2023年3月26日8时"), got);
    }

    @Test
    public void leapMonthTakesAPlaceInTheLunarMonthWheel() {
        LunarDatePickerDialog dialog = new LunarDatePickerDialog(activity,
                (view, y, m, d, type, whichDay) -> got.add(y + "-" + m + "-" + d + " " + type + " " + whichDay));
        dialog.show();
        LunarDatePicker picker = dialog.picker;
        picker.setDate(1, 2023, 5, 1);
        DatePickerView p = picker.getDatePickerView();
        // In a year with a leap month, the month wheel holds 13 entries, with the leap month right
        // after its own month at index 2. After switching to solar there are 12 again.
        assertEquals(13, p.monthAdapter.getItemsCount());
        assertEquals("闰二月", p.monthAdapter.getItemText(2));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled before checking so any callback the button posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("2023-5-1 1 农历2023年五月初一"), got);
        // The 5th month sits at wheel place 6 after the leap month; switching still gives 2023-06-18.
        picker.setDateType(1);
        assertEquals(asList(2023, 6, 18), asList(picker.getYear(), picker.getMonthOfYear(), picker.getDayOfMonth()));
        assertEquals(12, p.monthAdapter.getItemsCount());
        // Scrolling the type wheel back to lunar converts the date too: the 5th month, day 1, at place 6.
        p.typeWheel.setCurrentItem(1);
        // After moving the type wheel, the test calls onScrollingFinished itself, as the end of a
        // scroll would.
        p.onScrollingFinished(p.typeWheel);
        assertEquals(asList(2023, 6, 1), asList(picker.getYear(), picker.getMonthOfYear(), picker.getDayOfMonth()));
    }
}
