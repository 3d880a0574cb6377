/*
 * Shows a coupon screen with a top bar whose left button goes back, and fills its container with a
 * PayCouponFragment.
 */
package com.talvavan.pay.coupon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvavan.pay.R;

import pay.coupon.BackClickListener;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayCouponActivity extends BaseFragmentActivity {
    public PayCouponFragment couponFragment;
    public MMCTopBarView topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_main_activity);
        topBar = findViewById(R.id.pay_top_bar);
        topBar.getLeftButton().setOnClickListener(new BackClickListener(this));
        topBar.getTopTextView().setText(R.string.pay_activity_coupon_title);
        topBar.getRightButton().setVisibility(View.GONE);
        Bundle args = getIntent().getExtras();
        // The launching intent's extras become the fragment's arguments, which
        // PayCouponFragment.readArguments reads for the pay parameters, currency and price.
        couponFragment = (PayCouponFragment) Fragment.instantiate(getActivity(), PayCouponFragment.class.getName(), args);
        replaceFragment(R.id.pay_container, couponFragment);
    }
}
