package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

/**
 * 登录中的消息提示
 *
 */
public interface ILoginMsgClick {

	/**
	 * Hooks the host app supplies so the login module can navigate and read app settings without
	 * depending on it.
	 */
	void goKeFu(Context context);

    void goRelogin(Context context);

    /**
     * Variant that reports success or failure through the callback once refreshing finishes.
     */
    void refreshToken(Context context, String access_token, String refresh_token,
			LoginMsgHandler.IRefresh iRefresh);

	void refreshToken(Context context, String access_token, String refresh_token);

    /**
     * 跳转到个人中心
	 *
     * @param context 上下文
     */
    void goUserCenter(Context context);

    /**
     * 跳转到用户订单界面
     * @param context
     */
    void goUserOrder(Context context);

	/**
	 * These let the host turn each third-party login option on or off.
	 */
	boolean enableWXLogin(Context context);
	boolean enableQQLogin(Context context);
	boolean enableWeiboLogin(Context context);

    public void goOldLogin(Context context);

    /**
     * 获取 渠道
     * @return
     */
    String getChannel();

    /**
     * 获取 Appid
     * @return
     */
    String getAppid();

    /**
     * 获取App账号
     * @return
     */
    String getAppAccount(Context context, boolean refresh);

    /**
     * 跳转登录界面
	 *
     * @param context
     */
    void goLogin(Context context);

    /**
     * 获取旧的个人信息
     * @param context
     * @return
     */
    String getOldUserInfo(Context context);

    /**
     * 跳转到修改手机号界面
     * @param context
     */
    void goModified(Context context);
    /**
     * requestCode lets the caller tell this result apart in onActivityResult.
     */
    void goPhoneModified(Context context, boolean isNewBindWx, int requestCode);

    /**
     * web 加载界面
     * @param context
     * @param url
     */
	void goToWeb(Context context, String url);

    /**
     * 前往隐私界面
     * @param context
     */
	void goPrivacy(Context context);

    /**
     * 跳转到个人中心界面
     * @param context
     */
    void goProfile(Context context, boolean isOther);

    /**
     * 前往注册界面
	 *
     * @param context 上下文
     */
    void goRegist(Context context);

    /**
     * 前往忘记密码的手机验证界面
     * @param context
     */
    void goForgot(Context context);

    /**
     * 前往忘记密码的邮箱验证界面
     * @param context
     */
    void goEmailForgot(Context context);

    /**
     * 前往绑定邮箱界面
     * @param activity
     */
    void goBindEmail(Activity activity);

    /**
     * 跳转到APP首页
     * @param context
     */
    void goAppMain(Context context);

    /**
     * 获取其他APP包名
     * @param context
     * @return
     */
    ArrayMap<String, String> getOtherPackages(Context context);

    /**
     * 前往隐私同意界面
     * @param activity
     * @param requestCode
     */
    void goToPrivacyActivity(Activity activity, int requestCode);

    /**
     * 获取APP名称
     * @param context
     * @return
     */
    String getAppName(Context context);

    /**
     * 跳转到头像裁剪界面
     * @param activity
     * @param pathUri
     * @param requestCode
     */
    void goCropHeadImg(Activity activity, String pathUri, int requestCode);
}
