package app.core.pay.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned Play item, read from the purchase JSON: productId holds the developer payload,
 * extraInfo the purchase state, extraId the purchase JSON and extraValue its signature.
 */
public class Purchase {
    public final String itemType;
    public final String sku;
    public final String productId;
    public final String token;
    public final int extraInfo;
    public final String extraId;
    public final String extraValue;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        // Malformed json throws JSONException. Missing fields become "" or 0 through optString and
        // optInt.
        JSONObject o = new JSONObject(json);
        this.itemType = itemType;
        sku = o.optString("productId");
        productId = o.optString("developerPayload");
        token = o.optString("purchaseToken");
        extraInfo = o.optInt("purchaseState");
        // The raw json and signature are kept exactly as given, so the signature still matches the
        // text.
        extraId = json;
        extraValue = signature;
    }

    @Override
    public String toString() {
        return "Purchase(type:" + itemType + "):" + extraId;
    }
}
