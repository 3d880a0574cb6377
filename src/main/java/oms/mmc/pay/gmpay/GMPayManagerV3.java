/*
 * Drives in-app billing through IabHelper and turns its callbacks into OnPayLinstener events. The
 * constructor requires the GM_KEY manifest meta-data. Inventory queries, purchases and
 * consumptions each report through a listener field. That listener sorts the SKU into the
 * consumable, non-consumable or subscription list and ends in notifyPaySuccess, notifyPayFailure
 * or onPayCancel. A consumable is reported as paid only after its consumption succeeds, while
 * listed non-consumables and subscriptions are reported at once. Each success or failure also
 * sends the accumulated flowLog as an analytics event, and each listener quits early once
 * iabHelper is null.
 */
package oms.mmc.pay.gmpay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import app.core.pay.billing.Inventory;
import app.core.pay.billing.PayResult;
import app.core.pay.billing.Purchase;
import app.core.pay.billing.ToastRunnable;

import app.core.pay.util.ChannelUtils;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.OnPayLinstener;

/**
 * Besides handling billing callbacks, it reacts to inventory-changed broadcasts by re-querying
 * through the same queryInventoryListener.
 */
public class GMPayManagerV3 implements IabBroadcastReceiver.IabBroadcastListener {
    public IabHelper iabHelper;
    public OnPayLinstener payListener;
    public IabBroadcastReceiver broadcastReceiver;
    public GMSub subListener;
    public GMPromoCode promoCode;

    public final String[] consumableSkus;
    public final String[] nonConsumableSkus;
    public final String[] subscriptionSkus;
    public Context context;
    /**
     * Grows with each step of a flow and is not reset in this class, so each analytics event
     * carries every step logged so far.
     */
    public StringBuilder flowLog = new StringBuilder();
    public String orderId;

    public GMPayManagerV3(Context mContext, String[] consumableSKUsTemp, String[] nonconsumableSKUsTemp, String[] subscriptionSKUsTemp, OnPayLinstener payListener, GMPromoCode promoCode) {
        // A missing or empty GM_KEY throws IllegalArgumentException before any field is assigned.
        String key = ChannelUtils.getMetaData(mContext, "GM_KEY");
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("请检查你的Manifest里是否设置了GM_KEY的mete-data!");
        }
        this.context = mContext;

        this.consumableSkus = consumableSKUsTemp;
        this.nonConsumableSkus = nonconsumableSKUsTemp;
        this.subscriptionSkus = subscriptionSKUsTemp;

        this.payListener = payListener;
        this.promoCode = promoCode;

        // The SKU arrays are stored as given and any of them may be null; each loop below checks
        // for null first.
        this.iabHelper = new IabHelper(context, key);
    }

    public final void logDebug(String msg) {
        Logger.debug("GMPayManagerV3", msg, null);
    }


    //region -- Listener相关
    public IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On failure it shows the mapped error toast and still signals init finished, so callers
        // waiting on init are released either way; an OnGmpayListener gets onGMInitFinish instead
        // of onInitFinished.
        public void onQueryInventoryFinished(PayResult result, Inventory inventory) {
            logDebug("Query inventory finished.");

            if (iabHelper == null) return;

            if (!result.isSuccess()) {
                logError("Failed to query inventory: " + result);
                handleBillingError(result);
                if (payListener != null) {
                    if (payListener instanceof OnGmpayListener) {
                        ((OnGmpayListener) payListener).onGMInitFinish();
                    } else {
                        payListener.onInitFinished();
                    }
                }

                return;
            }
            logDebug("Query inventory was successful.");

            // 处理不可消费商品
            if (nonConsumableSkus != null && nonConsumableSkus.length > 0) {

                for (int i = 0; i < nonConsumableSkus.length; i++) {
                    // Each owned non-consumable is reported as paid again on every inventory
                    // query.
                    boolean b = inventory.hasPurchase(nonConsumableSkus[i]);
                    if (b) {
                        Purchase pm = inventory.getPurchase(nonConsumableSkus[i]);
                        notifyPaySuccess(pm);
                    }
                }
            }
            // 处理可以消耗的
            if (consumableSkus != null && consumableSkus.length > 0) {
                List<Purchase> purchaseList = new ArrayList<>();
                for (int i = 0; i < consumableSkus.length; i++) {
                    // A SKU starting with "online_" is collected even when hasPurchase is false;
                    // getPurchase may then return null, and the null check drops it.
                    if (inventory.hasPurchase(consumableSkus[i]) || consumableSkus[i].startsWith("online_")) {
                        Purchase purchase = inventory.getPurchase(consumableSkus[i]);
                        if (purchase != null) {
                            purchaseList.add(purchase);
                        }

                    }
                }

                if (!purchaseList.isEmpty()) {
                    // 有推广码
                    if (promoCode != null) {
                        // With a promo code handler, the purchases are consumed only if
                        // PromoCodeManage returns true; otherwise they stay unconsumed and no
                        // success is reported for them here.
                        if (promoCode.PromoCodeManage(purchaseList)) { //需要消耗订单
                            try {
                                // Success for these comes later from consumeMultiListener; if
                                // another async operation is running, the exception is only logged
                                // and the purchases wait for a later query.
                                iabHelper.consumeMultiAsync(purchaseList, consumeMultiListener);
                            } catch (IabHelper.IabAsyncInProgressException ex) {
                                logError("Error consuming ... Another async operation in progress.");
                            }
                        }
                    } else {
                        try {
                            iabHelper.consumeMultiAsync(purchaseList, consumeMultiListener);
                        } catch (IabHelper.IabAsyncInProgressException ex) {
                            logError("Error consuming ... Another async operation in progress.");
                        }
                    }

                }

            }

            // 处理订阅的
            if (subscriptionSkus != null && subscriptionSkus.length > 0) {
                for (int i = 0; i < subscriptionSkus.length; i++) {
                    boolean b = inventory.hasPurchase(subscriptionSkus[i]);
                    if (b) {
                        Purchase pm = inventory.getPurchase(subscriptionSkus[i]);
                        // When a GMSub is set, it receives owned subscriptions instead of the
                        // success callback.
                        if (subListener != null) {
                            subListener.hasSub(pm);
                        } else {
                            notifyPaySuccess(pm);
                        }

                    }
                }
            }

            // Reached as soon as consumption has been started, so init-finished can arrive before
            // those purchases' success callbacks.
            if (payListener != null) {
                if (payListener instanceof OnGmpayListener) {
                    ((OnGmpayListener) payListener).onGMInitFinish();
                } else {
                    payListener.onInitFinished();
                }
            }
        }
    };

    public IabHelper.OnConsumeMultiFinishedListener consumeMultiListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<PayResult> results) {
            if (iabHelper == null) return;

            logDebug("start multi consumption flow");

            // purchases and results are read at the same index, so the two lists must be the same
            // length; each entry is reported on its own.
            for (int i = 0; i < purchases.size(); i++) {
                Purchase p = purchases.get(i);
                PayResult ret = results.get(i);

                logDebug("Consumption finished. Purchase: " + p + ", result: " + ret);

                if (ret.isSuccess()) {
                    logDebug("Consumption successful. Provisioning.");
                    notifyPaySuccess(p);
                } else {
                    logDebug("Error while consuming: " + ret);
                    if (p != null) {
                        notifyPayFailure(p.productId, ret);
                    } else {
                        notifyPayFailure(null, ret);
                    }
                }
            }

            logDebug("End multi consumption flow.");
        }
    };

    public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(PayResult result, Purchase purchase) {
            logDebug("Purchase finished: " + result + ", purchase: " + purchase);
            String sku;

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            if (!result.isSuccess()) {
                flowLog.append("购买失败===>");
                logDebug("Error purchasing: " + result);
                handleBillingError(result);
                // Gm支付取消订单表示为：-1005和1
                if (result.responseCode == -1005 || result.responseCode == 1) {
                    // Cancellation skips notifyPayFailure and goes to onPayCancel, passing a null
                    // product id when no purchase came back.
                    flowLog.append("onGMPayCancel:" + orderId);
                    MobclickAgent.onEvent(context, "mmc_gm_pay_flow", flowLog.toString());
                    if (payListener != null) {
                        String productId = null;
                        if (purchase != null) {
                            productId = purchase.productId;
                        }
                        payListener.onPayCancel(productId);
                    }
                } else {
                    if (purchase != null) {
                        notifyPayFailure(purchase.productId, result);
                    } else {
                        notifyPayFailure(null, result);
                    }
                }
                return;
            }
            // A successful result without a purchase ends here with no callback.
            if (purchase == null) return;
            logDebug("Purchase successful.");

            // 具体的业务实现
            sku = purchase.sku;

            // Matching below uses purchase.sku while the callbacks report purchase.productId; an
            // empty sku ends the flow with no callback.
            if (TextUtils.isEmpty(sku)) return;

            // The lists are checked in the order consumable, non-consumable, subscription, and the
            // first match returns, so a SKU listed twice is handled by the earliest list.
            if (consumableSkus != null) {
                for (int i = 0; i < consumableSkus.length; i++) {
                    if (sku.equals(consumableSkus[i])) {
                        logDebug("Purchase 是可以消耗的");
                        try {
                            flowLog.append("购买可消耗成功,去消费===>");
                            // Success is not reported here; consumeListener reports it once
                            // consumption succeeds, and a busy helper leaves the purchase
                            // unconsumed with only a log entry.
                            iabHelper.consumeAsync(purchase, consumeListener);
                        } catch (IabHelper.IabAsyncInProgressException ex) {
                            logError("Error consuming ... Another async operation in progress.");
                        }
                        return;
                    }
                }
            }

            // 不可消耗回调
            if (nonConsumableSkus != null) {
                for (int i = 0; i < nonConsumableSkus.length; i++) {
                    if (sku.equals(nonConsumableSkus[i])) {
                        logDebug("Purchase 是不可消耗的");
                        flowLog.append("购买不可消耗成功===>");
                        notifyPaySuccess(purchase);
                        return;
                    }
                }
            }

            // 订阅回调
            if (subscriptionSkus != null) {
                for (int i = 0; i < subscriptionSkus.length; i++) {
                    if (sku.equals(subscriptionSkus[i])) {
                        logDebug("Purchase 是订阅");
                        flowLog.append("购买订阅成功===>");
                        notifyPaySuccess(purchase);
                        return;
                    }
                }
            }

            // 未匹配到的商品：通知成功后消耗掉
            try {
                // An unlisted SKU is reported as paid before consumption starts, and
                // consumeListener calls notifyPaySuccess again if consumption succeeds.
                notifyPaySuccess(purchase);
                iabHelper.consumeAsync(purchase, consumeListener);
            } catch (IabHelper.IabAsyncInProgressException ex) {
                logError("Error consuming ... Another async operation in progress.");
            }

        }
    };

    public IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, PayResult result) {
            logDebug("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (iabHelper == null) return;

            // On failure, notifyPayFailure gets the purchase's productId, or null when there is no
            // purchase, plus the response code.
            if (result.isSuccess()) {
                logDebug("Consumption successful. Provisioning.");
                flowLog.append("消费成功===>");
                notifyPaySuccess(purchase);
            } else {
                flowLog.append("消费失败===>");
                logDebug("Error while consuming: " + result);
                if (purchase != null) {
                    notifyPayFailure(purchase.productId, result);
                } else {
                    notifyPayFailure(null, result);
                }
            }

            logDebug("End consumption flow.");
        }
    };
    // endregion

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has
        // changed
        logDebug("Received broadcast notification. Querying inventory.");
        try {
            // When another async operation is in progress this is only logged, so the inventory
            // change is picked up only by a later query.
            iabHelper.queryInventoryAsync(queryInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Logger.error("oms.mmc.pay.gmpay.GMPayManagerV3", "Error querying inventory. Another async operation in progress.");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("[GMPay]onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // A false return means IabHelper did not handle this result, and nothing else is done with
        // it here.
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            logDebug("onActivityResult handled by IABUtil.");
        }
    }

    //   region-- 辅助方法
    public final void logError(String message) {
        Logger.error("GMPayManagerV3", message);
    }

    public final void showToast(int resId) {
        String msg = context.getString(resId);
        // Toasts have to be shown on the main thread, so a call from any other thread is posted to
        // the main looper instead.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new ToastRunnable(this, msg));
        }
    }

    public void notifyPaySuccess(Purchase paySuccessPurchase) {
        flowLog.append("onGMPaySuccessed:" + orderId);
        MobclickAgent.onEvent(context, "mmc_gm_pay_flow", flowLog.toString());
        // The purchase is read whenever payListener is set, so it must not be null then; an
        // OnGmpayListener gets productId, extraInfo, extraId and extraValue, and a plain listener
        // gets only productId.
        if (payListener != null) {
            if (payListener instanceof OnGmpayListener) {
                OnGmpayListener gmpaylistener = (OnGmpayListener) payListener;
                String productId = paySuccessPurchase.productId;
                String meiqiaValue = paySuccessPurchase.extraValue;
                String errororId = paySuccessPurchase.extraId;
                gmpaylistener.onGMPaySuccessed(productId, paySuccessPurchase.extraInfo, errororId, meiqiaValue);
            } else {
                payListener.onPaySuccessed(paySuccessPurchase.productId);
            }
        }

    }

    public void notifyPayFailure(String skuId, PayResult ret) {
        flowLog.append("onGMPayFailture:" + orderId);
        MobclickAgent.onEvent(context, "mmc_gm_pay_flow", flowLog.toString());
        if (payListener != null) {
            // Stays null when no PayResult is given; otherwise it is the response code as text, so
            // -1002 becomes "-1002".
            String errorCode = null;
            if (ret != null) {
                errorCode = String.valueOf(ret.responseCode);
            }
            payListener.onPayFailture(skuId, errorCode);
        }
    }

    public final void handleBillingError(PayResult result) {
        // -1 means no mapped message, so a null result or any unlisted code, including the cancel
        // codes -1005 and 1, shows no toast.
        int errorRes = -1;
        switch (result != null ? result.responseCode : -1) {
            case 3:
                errorRes = R.string.com_velviria_pay_gm_error_code_3;
                break;
            case 4:
                errorRes = R.string.com_velviria_pay_gm_error_code_4;
                break;
            case 5:
                errorRes = R.string.com_velviria_pay_gm_error_code_5;
                break;
            case 6:
                errorRes = R.string.com_velviria_pay_gm_error_code_6;
                break;
            case 7:
                errorRes = R.string.com_velviria_pay_gm_error_code_7;
                break;
            case 8:
                errorRes = R.string.com_velviria_pay_gm_error_code_8;
                break;

            case -1001:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1001;
                break;
            case -1002:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1002;
                break;
            case -1003:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1003;
                break;
            case -1004:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1004;
                break;
            case -1006:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1006;
                break;
            case -1007:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1007;
                break;
            case -1008:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1008;
                break;
            case -1009:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1009;
                break;
            case -1010:
                errorRes = R.string.com_velviria_pay_gm_error_code_m1010;
                break;
            default:
                break;

        }
        if (errorRes != -1) {
            showToast(errorRes);
        }
    }
    //   endregion

    public interface GMSub {
        /**
         * Called for each owned subscription that an inventory query finds, replacing
         * notifyPaySuccess for it.
         */
        void hasSub(Purchase purchase);
    }

    public interface GMPromoCode {
        /**
         * Returning true has the given purchases consumed; false leaves them unconsumed and
         * unreported.
         */
        boolean PromoCodeManage(List<Purchase> purchases);
    }
}
