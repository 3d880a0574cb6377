package app.core.pay.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the Play account owns, by SKU.
 */
public class Inventory {
    /**
     * Keyed by SKU, so a later purchase of the same SKU replaces the earlier one.
     */
    public final Map<String, Purchase> purchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
