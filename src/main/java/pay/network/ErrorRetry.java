/*
 * Runnable posted after a failed order poll. It polls the same order again with the retry count
 * raised by one, reusing the callback's context, tag, handler and result callback.
 */
package pay.network;

public class ErrorRetry implements Runnable {
    public final OrderPollCallback orderPollCallback;

    public ErrorRetry(OrderPollCallback orderPollCallback) {
        this.orderPollCallback = orderPollCallback;
    }

    @Override
    public void run() {
        PayApi.pollOrder(orderPollCallback.context, orderPollCallback.tag, orderPollCallback.handler, orderPollCallback.orderId, orderPollCallback.retryCount + 1, orderPollCallback.callback);
    }
}
