/*
 * Click listener that re-runs the fragment's price and order load; showInfoState attaches it to
 * the info area.
 */
package com.talvavan.pay;

import android.view.View;

public class ReloadListener implements View.OnClickListener {
    private final PayFragment fragment;

    public ReloadListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadPriceInfo();
    }
}
