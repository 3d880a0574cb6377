/*
 * Holds the process-wide push setup: the message handler and the push id register, behind a lazily
 * created single instance. The constructor adds the default register to the registers list, and
 * setMessageHandler keeps the handler in step with the static one on PlatformScheduler.
 */
package app.push;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.push.core.bizs.register.IRegister;

import lib.push.ImageCache;
import app.push.register.impl.DefaultRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息推送类
 *
 */
public class PushManager {

    public static final int[] lock = new int[0];
    public static volatile PushManager instance;

    public static PushManager getInstance() {
        // Double-checked locking: because the field is volatile, the second null check under the
        // lock sees a fully built instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * 页面数据处理类
     */
    public IMessageHandlerBiz messageHandler = new ImageCache();
    /**
     * push id 注册类
     */
    public IRegister register = new DefaultRegister();

    public List<IRegister> registers = new ArrayList();

    /**
     * 设置消息处理类，传入 null 时不变
     */
    public void setMessageHandler(IMessageHandlerBiz handler) {
        if (handler != null) {
            this.messageHandler = handler;
            PlatformScheduler.messageHandler = handler;
        }
    }

    public PushManager(){
        registers.add(register);
    }
}
