/*
 * Declares a payment callback with two outcomes: a failure that carries no data, or a success that
 * carries a result string.
 */
package com.velviria.base.core;

public interface PayManager$IPayCallback {
    void onFail();

    void onSuccess(String result);
}
