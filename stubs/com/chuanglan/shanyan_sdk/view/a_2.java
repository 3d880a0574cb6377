// Stand-in for an internal class of the ShanYan one-key login SDK (obfuscated view.a: the auth page's background
// video view), a plain VideoView.
package com.chuanglan.shanyan_sdk.view;

import android.content.Context;
import android.widget.VideoView;

public class a_2 extends VideoView {
    public a_2(Context context) {
        super(context);
    }
}
