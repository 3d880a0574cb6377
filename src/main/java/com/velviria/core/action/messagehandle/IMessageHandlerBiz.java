package com.velviria.core.action.messagehandle;

import android.content.Context;

/**
 * Opens what a launch image or a push message points at.
 */
public interface IMessageHandlerBiz {

    /**
     * Set through MMCLaunchImageTools.setMessageHandler: type 1 for the launch image, any other
     * type for the dialog image.
     */
    void openInnerUrl(Context context, String url);

    void openInnerMoudle(Context context, String content);
}
