package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * Top bar: back button on the left, title in the middle, a right button. setLayout swaps in another
 * layout holding the same three ids.
 */
public class MMCTopBarView extends FrameLayout {

    public MMCTopBarView(Context context) {
        this(context, null);
    }

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated in the constructor, so the getters work right after creation.
        setLayout(R.layout.mmcbase_top_bar);
    }

    public void setLayout(int layout) {
        // The old views go first, so the getters find only the new layout's ids; a layout without
        // one of them makes that getter return null.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    public TextView getTopTextView() {
        return (TextView) findViewById(R.id.oms_mmc_top_title);
    }

    public Button getLeftButton() {
        return (Button) findViewById(R.id.oms_mmc_top_left);
    }

    public Button getRightButton() {
        return (Button) findViewById(R.id.oms_mmc_top_right);
    }
}
