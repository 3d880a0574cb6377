/*
 * Takes the order server's answer to an add-order request and starts the channel chosen in
 * MMCPayController.payFlow, passing it the returned order and the controller's pay listener. A
 * refused or empty answer, or an unknown channel, reports failure through the controller with the
 * ids kept in payParams.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.gmpay.GooglePayExtra;

/**
 * Runs the chosen channel once the order server has added the order; a refused order fails.
 */
public class PayCallback implements MMCPayController.OnOrderCallBack {
    private final MMCPayController controller;
    private final Activity activity;
    private final String orderJson;

    public PayCallback(MMCPayController controller, Activity activity, String orderJson) {
        this.controller = controller;
        this.activity = activity;
        this.orderJson = orderJson;
    }

    @Override
    public void callback(String order, int status) {
        PayIntentParams p = controller.payParams;
        // Status 1 together with a non-empty order is the only way to reach a channel.
        if (status != 1 || TextUtils.isEmpty(order)) {
            controller.notifyPayFailture(p.orderId, p.productid, p.serverid, p.serviceContent);
            return;
        }
        switch (MMCPayController.payFlow) {
            case ALIPAY:
                controller.alipayService.pay(activity, order, controller.payListener);
                break;
            case WECHAT:
                controller.wechatPayService.pay(activity, order, controller.payListener);
                break;
            case UNIONPAY:
                controller.unionPayService.pay(activity, order, controller.payListener);
                break;
            case GMPAY:
                // Google Play gets no order string: its extra is rebuilt from payParams' product
                // id, server id, order id and content, then handed to handleGmPay with the
                // platform id.
                GooglePayExtra extra = new GooglePayExtra(p.productid, p.serverid, p.orderId, p.serviceContent);
                MMCPayController.handleGmPay(controller, activity, controller.gmPayManager, p.orderPlatformid, p.productid, extra);
                break;
            default:
                controller.notifyPayFailture(p.orderId, p.productid, p.serverid, p.serviceContent);
        }
    }
}
