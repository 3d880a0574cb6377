// Stand-in for MobTools' AsyncImageView (com.mob.tools.gui, ShareSDK's base library): an ImageView that loads a URL,
// here through Glide, with rounded corners. a(url, defaultRes, errorRes) keeps the name its caller uses.
package com.mob.tools.gui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /** Shows defaultRes, then the picture at url (errorRes when it can't be had); a null url keeps defaultRes. */
    public void a(String url, int defaultRes, int errorRes) {
        setImageResource(defaultRes);
        if (url != null) {
            Glide.with(getContext()).load(url).placeholder(defaultRes).error(errorRes).into(this);
        }
    }
}
