package oms.mmc.versionhelper;

/**
 * 支付监听接口
 */
public interface VersionPayListener {

    /**
     * 支付成功
     *
     * @param result result
     */
    void onPaySuccess(String result);

    /**
     * 支付失败
     */
    void onPayFailture();

    /**
     * 支付取消
     */
    void onPayCancel();
}
