/*
 * Turns the result of the payment screen into callbacks on the listener inherited from
 * VersionListenerHolder. handleResult reads PayIntentParams from the returned intent and routes by
 * result code: 1001 to success, 1002 to failure and 1003 to cancel. A missing intent or missing
 * params counts as failure. When the runtime object also implements OnOrderResult2, the
 * four-argument form carrying the order id is used; otherwise the three-argument form is called.
 */
package app.web;

import android.content.Intent;
import android.os.Bundle;

import app.support.VersionListenerHolder;
import app.util2.Logger;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;

public class WebPayResultHandler extends VersionListenerHolder implements MMCPayController.OnOrderResult {

    public void restoreState(Bundle inState) {

    }

    /**
     * When params are present but the code is not 1001, 1002 or 1003, no callback runs.
     */
    public void handleResult(int resultCode, Intent data) {
        if (data == null) {
            if (this instanceof MMCPayController.OnOrderResult2) {
                ((MMCPayController.OnOrderResult2) this).onPayFailture(null, null, null, null);
            } else {
                onPayFailture(null, null, null);
            }
        } else {
            PayIntentParams params = data.getParcelableExtra("com_velviria_pay_intent_params");
            if (params == null) {
                // The log carries the result code to help trace an empty return.
                Logger.error("i.a.l.a", "支付界面返回的数据为空,resultCode=" + resultCode);
                if (this instanceof MMCPayController.OnOrderResult2) {
                    ((MMCPayController.OnOrderResult2) this).onPayFailture(null, null, null, null);
                } else {
                    onPayFailture(null, null, null);
                }
            } else {
                if (resultCode == 1001) {
                    if (this instanceof MMCPayController.OnOrderResult2) {
                        ((MMCPayController.OnOrderResult2) this).onPaySuccessed(params.orderId, params.productid, params.serverid, params.serviceContent);
                    } else {
                        // params.serverid fills the userId slot, so onPaySuccess receives the
                        // server id.
                        onPaySuccessed(params.productid, params.serverid, params.serviceContent);
                    }
                } else if (resultCode == 1002) {
                    if (this instanceof MMCPayController.OnOrderResult2) {
                        ((MMCPayController.OnOrderResult2) this).onPayFailture(params.orderId, params.productid, params.serverid, params.serviceContent);
                    } else {
                        onPayFailture(params.productid, params.serverid, params.serviceContent);
                    }
                } else if (resultCode == 1003) {
                    if (this instanceof MMCPayController.OnOrderResult2) {
                        ((MMCPayController.OnOrderResult2) this).onPayCancel(params.orderId, params.productid, params.serverid, params.serviceContent);
                    } else {
                        onPayCancel(params.productid, params.serverid, params.serviceContent);
                    }
                }
            }
        }
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccessed(String productId, String userId, MMCPayController.ServiceContent content) {
        // Forwards only when a listener is set; otherwise the result is ignored.
        if (null != listener) {
            listener.onPaySuccess(userId);
        }
    }


    /**
     * 支付失败
     */
    @Override
    public void onPayFailture(String productId, String userId, MMCPayController.ServiceContent content) {
        // Failure and cancel drop all arguments and signal only the event itself.
        if (null != listener) {
            listener.onPayFailture();
        }
    }


    /**
     * 支付取消
     */
    @Override
    public void onPayCancel(String productId, String userId, MMCPayController.ServiceContent content) {
        if (null != listener) {
            listener.onPayCancel();
        }
    }
}
