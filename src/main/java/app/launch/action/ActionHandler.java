package app.launch.action;

import android.content.Context;

import com.velviria.core.action.messagehandle.IMessageHandlerBiz;

/**
 * Runs a launch image's action: "1" opens its url, "2" opens an inner module; others do nothing.
 */
public class ActionHandler {

    public IMessageHandlerBiz messageHandler;

    public void handle(Context context, String action, String content) {
        // Actions are compared as text, and a null action does nothing. messageHandler must be set
        // before action "1" or "2" arrives.
        if ("1".equals(action)) {
            messageHandler.openInnerUrl(context, content);
        } else if ("2".equals(action)) {
            messageHandler.openInnerMoudle(context, content);
        }
    }
}
