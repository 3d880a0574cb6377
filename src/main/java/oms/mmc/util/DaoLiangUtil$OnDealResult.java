package oms.mmc.util;

import android.content.Context;

/**
 * 处理返回的内容的结果
 */
public interface DaoLiangUtil$OnDealResult {

    /**
     * 打开连接
     *
     * @param context 上下文
     * @param url     url
     */
    void openUrl(Context context, String url);
}
