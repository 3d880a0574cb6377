/*
 * ListView that measures itself at its full content height, so all rows lay out when it sits
 * inside a scrolling parent.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

 public class ListViewForScrollerView extends ListView {

    public ListViewForScrollerView(Context context) {
        super(context);
    }

    public ListViewForScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, and AT_MOST with it lets
    	// ListView measure all of its rows.
    	int Maxhight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, Maxhight);
    }
}
