/*
 * Callback that receives either an error message or a fetched ProductDetail.
 */
package oms.mmc.pay.model;

import app.core.pay.product.ProductDetail;

public interface ProductInfo$InfoInterface {
    /**
     * 产品信息获取失败
     */
    public void onError(String msg);

    /**
     * 产品信息获取成功
     */
    public void onSuccess(ProductDetail cItem);
}
