package com.velviria.tarot.view.RoundedImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar image view of the item and person layouts. The app rounds the pictures through its image loader
 * (loadUrlImageToRound), so the view itself draws as a plain ImageView.
 */
public class RoundedImageView extends AppCompatImageView {
    /**
     * Only the XML-inflation constructor exists, so code that creates this view must pass an
     * AttributeSet.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
