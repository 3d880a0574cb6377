package oms.mmc.pay.gmpay;

import oms.mmc.pay.OnPayLinstener;

/**
 * Adds Google Play callbacks to the general payment listener.
 */
public interface OnGmpayListener extends OnPayLinstener {
    /**
     * 当Gm SDK初始化结束时，返回
     */
    void onGMInitFinish();

    /**
     * 支付成功
     *
     * @param goodsId
     *            支付的商品ID
     * @param type
     *            支付的商品的绑定类型
     */
    void onGMPaySuccessed(final String orderid, int type, String goodsId, String payinfo);

}
