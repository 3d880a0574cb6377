/*
 * Listener told of a payment's success or failure, along with its order model.
 */
package com.talvavan.pay;

import com.talvavan.pay.model.PayOrderModel;

public interface TalvavanPayListener {
    void onPaySuccess(PayOrderModel orderModel);

    void onPayFail(PayOrderModel orderModel);
}
