/*
 * Wraps PlayBillingService calls for setup, buying, consuming and listing owned items. Each public
 * operation calls the service on the caller's thread and then posts the listener call to a
 * main-looper Handler. Listeners therefore run on the main thread and only after the method has
 * returned. Failures while reading purchase data become a PayResult with code -1002 and are never
 * thrown.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayBillingService;

import app.core.pay.billing.Inventory;
import app.core.pay.billing.PayResult;
import app.core.pay.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play billing service: buys, consumes and lists owned items, answering on the main
 * thread.
 */
public class IabHelper {
    /**
     * Item type strings passed to PlayBillingService; ITEM_TYPE_INAPP is the type checked in
     * startSetup.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Becomes true only when in-app billing reports RESULT_OK. It is set before the setup listener
     * is posted, so it is already current when that listener runs.
     */
    public boolean setupDone = false;
    public final Context context;
    public final String publicKey;
    /**
     * Every listener callback in this class is posted through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context context, String publicKey) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /** Connects to the billing service; setupDone once it supports in-app items. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        final int code = PlayBillingService.isBillingSupported(ITEM_TYPE_INAPP);
        setupDone = code == PlayBillingService.RESULT_OK;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new PayResult(code, "Setup: " + code));
            }
        });
    }

    public boolean subscriptionsSupported() {
        return PlayBillingService.isBillingSupported(ITEM_TYPE_SUBS) == PlayBillingService.RESULT_OK;
    }

    /**
     * Both launch methods go through purchase and differ only in the item type they pass.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        purchase(sku, ITEM_TYPE_INAPP, listener, payload);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        purchase(sku, ITEM_TYPE_SUBS, listener, payload);
    }

    private void purchase(String sku, String type, final OnIabPurchaseFinishedListener listener, String payload) {
        final int code = PlayBillingService.buy(sku, type, payload);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The Purchase argument is always null here, so the caller learns only the result
                // code.
                listener.onIabPurchaseFinished(new PayResult(code, "Purchase: " + code), null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The consume happens synchronously; only the listener call is deferred.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        final PayResult result = consume(purchase);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void consumeMultiAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        final List<PayResult> results = new ArrayList<>();
        // Results line up by index with purchases. One bad item yields -1002 and the loop goes on.
        // An empty list still posts the listener with an empty result list.
        for (Purchase p : purchases) {
            results.add(consume(p));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    private PayResult consume(Purchase purchase) {
        try {
            // A null purchase or an exception from the service ends up in the catch below.
            int code = PlayBillingService.consume(purchase.token);
            return new PayResult(code, "Consume " + purchase.sku + ": " + code);
        } catch (Exception e) {
            return new PayResult(-1002, "Bad purchase data: " + e.getMessage());
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        final Inventory inventory = new Inventory();
        PayResult ok = new PayResult(PlayBillingService.RESULT_OK, "Inventory refresh successful.");
        try {
            // In-app items are read first, then subscriptions.
            for (String type : new String[]{ITEM_TYPE_INAPP, ITEM_TYPE_SUBS}) {
                for (String[] item : PlayBillingService.getPurchases(type)) {
                    Purchase p = new Purchase(type, item[1], item[2]);
                    // Keyed by sku, so a later item with the same sku, such as a subscription
                    // sharing an in-app sku, replaces the earlier one.
                    inventory.purchases.put(p.sku, p);
                }
            }
        } catch (Exception e) {
            // Purchases put before the failure stay in the inventory, so the listener may get a
            // partial inventory together with the -1002 result.
            ok = new PayResult(-1002, "Bad purchase data: " + e.getMessage());
        }
        final PayResult result = ok;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(PayResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(PayResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, PayResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<PayResult> results);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(PayResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }
}
