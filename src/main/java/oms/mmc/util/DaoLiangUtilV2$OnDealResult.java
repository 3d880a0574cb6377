package oms.mmc.util;

import android.content.Context;

/**
 * Implemented by callers to open the given url in the given context.
 */
public interface DaoLiangUtilV2$OnDealResult {

    /**
     * 打开连接
     *
     * @param context 上下文
     * @param url     url
     */
    void openUrl(Context context, String url);
}
