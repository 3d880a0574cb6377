package oms.mmc.pay;

/**
 * Result callbacks shared by every pay channel.
 */
public interface OnPayLinstener {
    void onInitFinished();

    void onPaySuccessed(String orderId);

    /**
     * Failure also carries the channel's result code, as a String.
     */
    void onPayFailture(String orderId, String resultCode);

    void onPayCancel(String orderId);
}
