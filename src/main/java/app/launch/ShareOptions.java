package app.launch;

import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

/** One platform entry of assets/ShareSDK.xml: Enable, SortId and ShareByAppClient. */
public class ShareOptions {
    public PlatformType platform;
    public boolean enabled;
    public int position;
    public boolean visible;
}
