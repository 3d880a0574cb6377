/*
 * Callback for a payment's three outcomes: success, failure or cancel.
 */
package com.talvavan.pay;

public interface InnerPayCallback {
    void onPaySuccess();

    void onPayFailture();

    void onPayCancel();
}
