/*
 * Callback that receives order status results as a list of PayIntentParams in one call.
 */
package oms.mmc.pay;

import java.util.List;

/**
 * 用于接收微信订单状态
 */
public interface WechatOrderCheck$WxOrderStatusCallBack {

    void onResult(List<PayIntentParams> wxPayResults);
}
