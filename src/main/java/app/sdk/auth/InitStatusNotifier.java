/*
 * Runnable that hands an init status code and message to the session's InitListener once, then
 * clears the listener so a later run with the same session does nothing.
 */
package app.sdk.auth;

import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * 初始化状态通知任务
 * <p>
 * 将初始化状态回调给应用层，回调后清除监听器
 */
public class InitStatusNotifier implements Runnable {
    public final OneKeyAuthManager session;
    public final int statusCode;
    public final String statusMessage;

    public InitStatusNotifier(OneKeyAuthManager session, int statusCode, String statusMessage) {
        this.session = session;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public void run() {
        InitListener listener = session.initListener;
        if (listener != null) {
            listener.getInitStatus(statusCode, statusMessage);
            // Clearing after the call means only the first notifier to run for this session
            // reaches the listener.
            session.initListener = null;
        }
    }
}
