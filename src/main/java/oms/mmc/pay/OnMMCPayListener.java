package oms.mmc.pay;

import java.util.HashMap;

import oms.mmc.pay.gmpay.OnGmpayListener;

/**
 * The Google Play callbacks plus the MM SDK ones that MMCPayController.PayResultListener answers.
 */
public interface OnMMCPayListener extends OnGmpayListener {
    /**
     * The MM SDK callbacks start here; the ones above come from OnGmpayListener.
     */
    void onInitFinish(String msg);

    void onBillingFinish(String prodid, HashMap<String, Object> para);

    void onQueryFinish(String prodid, HashMap<String, Object> para);

    void onBeforeApply();

    void onAfterApply();

    void onBeforeDownload();

    void onAfterDownload();
}
