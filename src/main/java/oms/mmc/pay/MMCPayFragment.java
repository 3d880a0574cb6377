package oms.mmc.pay;

import android.os.Bundle;

import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.app.fragment.BaseFragment;

/**
 * The legacy (v1) pay screen's fragment: only the members its callers use (MMCPayActivity,
 * PayDialogManager). Its body (pay channel list, MMCPayController) is the legacy pay issue's.
 */
public class MMCPayFragment extends BaseFragment implements ActivityLifeCallback {
    /** Request code of the READ_PHONE_STATE permission. */
    public static final int M = 100;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void reloadUrl() {
    }
}
