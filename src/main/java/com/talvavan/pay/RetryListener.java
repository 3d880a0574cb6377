/*
 * Click listener that re-requests payment channels; showListState attaches it to the channel
 * list's state view.
 */
package com.talvavan.pay;

import android.view.View;

public class RetryListener implements View.OnClickListener {
    private final PayFragment fragment;

    public RetryListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadChannels();
    }
}
