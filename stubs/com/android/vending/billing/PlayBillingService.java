// Stands in for the Google Play Store's in-app billing service: nothing can be bought (a purchase
// answers "user canceled", unpaid) and the account owns nothing; only a test's own call to own(...)
// gives it a purchase, which getPurchases then lists and consume removes.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned items: {itemType, purchase JSON, signature}. */
    private static final List<String[]> owned = new ArrayList<>();

    public static synchronized void own(String itemType, String purchaseJson, String signature) {
        owned.add(new String[]{itemType, purchaseJson, signature});
    }

    public static int isBillingSupported(String itemType) {
        return RESULT_OK;
    }

    public static int buy(String sku, String itemType, String payload) {
        return RESULT_USER_CANCELED;
    }

    public static synchronized List<String[]> getPurchases(String itemType) {
        List<String[]> list = new ArrayList<>();
        for (String[] item : owned) {
            if (item[0].equals(itemType)) list.add(item);
        }
        return list;
    }

    public static synchronized int consume(String purchaseToken) throws JSONException {
        for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
            if (new JSONObject(it.next()[1]).optString("purchaseToken").equals(purchaseToken)) {
                it.remove();
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
