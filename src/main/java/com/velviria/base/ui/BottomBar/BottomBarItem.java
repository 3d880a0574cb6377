/*
 * Builds a vertical, centred pair of an ImageView over a TextView in code. The two icons, the two
 * text colours and the title are read once from the styled attributes. setStatus then swaps the
 * icon and text colour between the normal and selected sets. The item starts unselected; its
 * parent bar flips it.
 */
package com.velviria.base.ui.BottomBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.base.R;

/**
 * One tab of the bottom bar: an icon over a title, with normal and selected icon and text colour set from XML
 * (attrs iconNormal, iconSelected, itemText, textColorNormal, textColorSelected).
 */
public class BottomBarItem extends LinearLayout {

    private final ImageView icon;
    private final TextView title;
    private final Drawable iconNormal;
    private final Drawable iconSelected;
    private final int textColorNormal;
    private final int textColorSelected;

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        iconNormal = a.getDrawable(R.styleable.BottomBarItem_iconNormal);
        iconSelected = a.getDrawable(R.styleable.BottomBarItem_iconSelected);
        // Colours not set in XML fall back to these ARGB values. An unset icon attribute leaves a
        // null drawable, so the ImageView shows nothing in that state.
        textColorNormal = a.getColor(R.styleable.BottomBarItem_textColorNormal, 0xFF999999);
        textColorSelected = a.getColor(R.styleable.BottomBarItem_textColorSelected, 0xFF333333);
        String text = a.getString(R.styleable.BottomBarItem_itemText);
        // Every attribute is read into fields before recycle, because the TypedArray must not be
        // used afterwards.
        a.recycle();
        icon = new ImageView(context);
        title = new TextView(context);
        title.setText(text);
        addView(icon);
        addView(title);
        setStatus(false);
    }

    public void setStatus(boolean selected) {
        icon.setImageDrawable(selected ? iconSelected : iconNormal);
        title.setTextColor(selected ? textColorSelected : textColorNormal);
    }
}
