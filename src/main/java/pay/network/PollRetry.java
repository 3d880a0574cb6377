/*
 * Runnable posted after an unpaid poll result. It polls the same order again with the retry count
 * raised by one, through the same handler and result callback.
 */
package pay.network;

public class PollRetry implements Runnable {

    public final OrderPollCallback orderPollCallback;

    public PollRetry(OrderPollCallback orderPollCallback) {
        this.orderPollCallback = orderPollCallback;
    }

    @Override
    public void run() {
        PayApi.pollOrder(orderPollCallback.context, orderPollCallback.tag, orderPollCallback.handler, orderPollCallback.orderId, orderPollCallback.retryCount + 1, orderPollCallback.callback);
    }
}
