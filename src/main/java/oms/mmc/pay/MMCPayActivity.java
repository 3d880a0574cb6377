/*
 * Hosts the payment screen by placing an MMCPayFragment in the frame container and handing it the
 * launching Intent as an argument. Activity-result, back-press, restart and state-restore events
 * are passed on to that fragment. They only reach it when isFragmentReady holds, which needs
 * onCreate to have stored the fragment. The top bar shows the pay title, hides the right button
 * and wires back to onBackPressed.
 */
package oms.mmc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;

public class MMCPayActivity extends BaseMMCFragmentActivity {
    public MMCPayFragment fragment;

    @Override
    public void initTopTextView(TextView topText) {
        topText.setText(R.string.com_velviria_pay_act_name);
    }

    @Override
    public void initRightButton(Button btnRight) {
        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void setBackButton(Button btnBack) {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFragmentReady()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the back key; true means it consumed the event,
        // otherwise the default back handling runs.
        if (isFragmentReady() && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_velviria_frame_layout);
        //隐藏广告条目和底部的
        requestAds(false);
        requestBottomView(false);
        //设置当前内容
        Intent i = getIntent();
        MMCPayFragment fragment = new MMCPayFragment();
        Bundle args = new Bundle();
        // The whole launching Intent is stored as a Parcelable; with no Intent the fragment
        // receives no arguments.
        if (i != null) {
            args.putParcelable("com_velviria_pay_intent_params", i);
            fragment.setArguments(args);
        }
        this.fragment = fragment;
        replaceFragment(R.id.com_velviria_frame_container, this.fragment);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isFragmentReady()) {
            fragment.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The fragment restores its state before the superclass does.
        if (isFragmentReady()) {
            fragment.onRestoreInstanceState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public boolean isFragmentReady() {
        // A fragment that does not implement ActivityLifeCallback is never sent the forwarded
        // callbacks, so they are dropped without notice.
        return (fragment != null && fragment instanceof ActivityLifeCallback);
    }
}
