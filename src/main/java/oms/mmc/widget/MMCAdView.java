package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for an ad banner at the bottom of the MMC screens.
 */
public class MMCAdView extends FrameLayout {

    public MMCAdView(Context context) {
        super(context);
    }

    /**
     * Layout XML inflation calls this two-argument constructor.
     */
    public MMCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
