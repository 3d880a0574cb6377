package app.pay;

import android.app.Activity;

import app.core.pay.util.ChannelUtils;
import lib.common.utils.ActivityUtils;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;

/**
 * Builds the add-order JSON the way MMCPayController does for MM pay, with the channel's pay id.
 */
public class OrderContent {
    public static String build(Activity activity, String payId, String username, String productId, String serverId,
                               MMCPayController.ServiceContent content, String prizeId, String onLineOrderId, int orderPlatformId) {
        // Arguments are positional and must follow buildOrderContent's order. Every channel's
        // builder comes through here, differing in payId.
        return OrderAsync.buildOrderContent("1", productId, serverId, content.toEncodedString(), ChannelUtils.getChannel(activity), payId,
                username, ActivityUtils.getDeviceId(activity), "CN", prizeId, onLineOrderId, orderPlatformId).toString();
    }
}
