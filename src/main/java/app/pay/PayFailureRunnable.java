/*
 * Carries one failed order's ids to the controller's result listener as a Runnable, so the report
 * can run later or on another thread.
 */
package app.pay;

import oms.mmc.pay.MMCPayController;

/**
 * Tells the controller's result listener that the payment failed.
 */
public class PayFailureRunnable implements Runnable {
    private final MMCPayController controller;
    private final String orderId;
    private final String productId;
    private final String serviceId;
    private final MMCPayController.ServiceContent serviceContent;

    public PayFailureRunnable(MMCPayController controller, String orderId, String productId, String serviceId, MMCPayController.ServiceContent serviceContent) {
        this.controller = controller;
        this.orderId = orderId;
        this.productId = productId;
        this.serviceId = serviceId;
        this.serviceContent = serviceContent;
    }

    @Override
    public void run() {
        MMCPayController.OnOrderResult listener = controller.resultListener;
        // With no result listener set, the failure goes unreported.
        if (listener == null) return;
        // An OnOrderResult2 listener also gets the order id, while a plain OnOrderResult gets only
        // the product id, service id and content.
        if (listener instanceof MMCPayController.OnOrderResult2) {
            ((MMCPayController.OnOrderResult2) listener).onPayFailture(orderId, productId, serviceId, serviceContent);
        } else {
            listener.onPayFailture(productId, serviceId, serviceContent);
        }
    }
}
