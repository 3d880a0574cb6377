package com.talvavan.pay;

import android.content.Context;

/**
 * 接管处理支付时的客服反馈和VIP介绍
 */

public interface IPayEventHandle {
    /**
     * 处理VIP介绍点击事件
     * @param context
     */
    void onHandleVipClick(Context context);
    /**
     * 处理客服反馈点击事件
     * @param context
     */
    void onHandleFeedBack(Context context);
}
