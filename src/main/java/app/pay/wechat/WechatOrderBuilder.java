/*
 * Builds the WeChat Pay add-order JSON through OrderContent.build with WeChat's pay mode id. Only
 * the fields that OrderContent.build takes reach the content, with the user and product values as
 * given.
 */
package app.pay.wechat;

import android.app.Activity;

import app.pay.OrderContent;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.MMCPayOnLineParams;

/**
 * The order server's add-order content for WeChat Pay.
 */
public class WechatOrderBuilder {
    public static String buildOrder(Activity activity, String username, String productId, String serverId, MMCPayController.ServiceContent content,
                                    String productName, String productContent, boolean wxPayV3, String prizeId, String onLineOrderId, int orderPlatformId) {
        return OrderContent.build(activity, MMCPayOnLineParams.WX_PAY_MODE_ID, username, productId, serverId, content, prizeId, onLineOrderId, orderPlatformId);
    }
}
