/*
 * Builds the Google Play add-order JSON through OrderContent.build with the Google Play pay mode
 * id. The user, product, server, content, prize, online order and platform values pass through
 * unchanged.
 */
package app.pay.gmpay;

import android.app.Activity;

import app.pay.OrderContent;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayOnLineParams;

/**
 * The order server's add-order content for Google Play.
 */
public class GmPayOrderBuilder {
    public static String buildOrder(Activity activity, String username, String productId, String serverId, MMCPayController.ServiceContent content,
                                    String prizeId, String onLineOrderId, int orderPlatformId) {
        return OrderContent.build(activity, MMCPayOnLineParams.GM_PAY_MODE_ID, username, productId, serverId, content, prizeId, onLineOrderId, orderPlatformId);
    }
}
