/*
 * Reports a payment's outcome: success or failure with an order id, or a cancel without one.
 */
package com.talvavan.pay.gm;

public interface GmPayCallback {
    void onSuccess(String orderId);
    void onFail(String orderId);
    void onCancel();
}
