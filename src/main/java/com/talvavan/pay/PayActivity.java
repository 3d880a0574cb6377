/*
 * Hosts the payment screen. It sets up a top bar and places a PayFragment, whose arguments are the
 * launching intent's extras, in the container. Activity results and restarts are relayed to that
 * fragment. A back press opens a confirmation dialog unless exitConfirmed is already true.
 * reportGoBack sends the user's choice to two analytics calls.
 */
package com.talvavan.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.umeng.analytics.MobclickAgent;

import pay.analytics.AnalyticsUtil;
import pay.coupon.BackClickListener;
import pay.dialog.ExitConfirmListener;
import pay.dialog.PrivacyPolicyConfig;
import pay.dialog.SureDialog;

import oms.mmc.app.fragment.BaseFragmentActivity;
import oms.mmc.widget.MMCTopBarView;

public class PayActivity extends BaseFragmentActivity {
    /**
     * Once true, the next back press finishes normally without the dialog.
     */
    public boolean exitConfirmed = false;

    public MMCTopBarView topBar;
    public PayFragment payFragment;

    /**
     * Sends the same event name and choice label to both the Umeng agent and PlatformScheduler.
     */
    public static void reportGoBack(PayActivity payActivity, boolean confirmed) {
        String choice = confirmed ? "确定" : "取消";
        MobclickAgent.onEvent(payActivity.getActivity(), "V3_Pay_GoBack", choice);
        PlatformScheduler.reportPaymentEvent("V3_Pay_GoBack", choice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, so payFragment must already exist; onCreate creates it.
        this.payFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (this.exitConfirmed) {
            super.onBackPressed();
            return;
        }
        SureDialog sureDialog = new SureDialog(getActivity());
        sureDialog.setContentText(R.string.pay_user_cancel_tip);
        // Both dialog listeners receive this activity and the dialog instance.
        sureDialog.setSureListener(new ExitConfirmListener(this, sureDialog));
        sureDialog.setCancelListener(new PrivacyPolicyConfig(this, sureDialog));
        sureDialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pay_main_activity);
        this.topBar = (MMCTopBarView) findViewById(R.id.pay_top_bar);
        getActivity();
        // Analytics is initialized only when the PlatformScheduler.isAnalyticsMissing() check fails. Any failure is
        // swallowed so the payment page still opens.
        if (!PlatformScheduler.isAnalyticsMissing()) {
            try {
                AnalyticsUtil.getInstance().init();
            } catch (Exception ignored) {
                // 失败时忽略，不影响支付页面
            }
        }
        // The top bar's left button gets its own listener, separate from onBackPressed.
        this.topBar.getLeftButton().setOnClickListener(new BackClickListener(this));
        this.topBar.getTopTextView().setText(R.string.pay_activity_title);
        this.topBar.getRightButton().setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        // The intent extras become the fragment's arguments; they are null when the intent carried
        // none.
        this.payFragment = (PayFragment) Fragment.instantiate(getActivity(), PayFragment.class.getName(), extras);
        replaceFragment(R.id.pay_container, this.payFragment);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Fragments have no onRestart callback, so the activity calls the fragment's method
        // directly.
        this.payFragment.onRestart();
    }

    /**
     * Empty, and super is not called, so no instance state is saved, fragment state included.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }
}
