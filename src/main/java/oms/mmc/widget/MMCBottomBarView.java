package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom bar below the content of the MMC screens; screens add their own buttons to it.
 */
public class MMCBottomBarView extends LinearLayout {

    public MMCBottomBarView(Context context) {
        super(context);
    }

    /**
     * Layout XML inflation calls this two-argument constructor, so the bar can be placed in a
     * layout file.
     */
    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
