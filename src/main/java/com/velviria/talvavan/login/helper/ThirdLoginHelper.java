/*
 * Runs third-party sign-in through ShareSDK and turns the result into a ThirdUserInFo. authorize
 * stores the listener, initializes the SDK, empties a share cache folder, drops any valid earlier
 * authorization, registers this object for callbacks and asks for the user's info. Each outcome
 * calls loginListener.loginComplete: with built info on completion, or with null on cancel or
 * error after a toast and account removal. login() always uses Sina Weibo, while authorize takes
 * any platform name.
 */
package com.velviria.talvavan.login.helper;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.http.ThirdUserInFo;

import login.ui.common.ToastHelper;
import common.share.ShareInitializer;

import java.io.File;
import java.util.HashMap;

/**
 * 描述 第三方登录
 */

public class ThirdLoginHelper implements PlatformActionListener {

    /**
     * 调用登录后，根据成功、失败或取消返回相应结果<br/>
     * 在{@link PlatformActionListener#onComplete(Platform, int, HashMap)}方法中进行调用<br/>
     * 在{@link PlatformActionListener#onCancel(Platform, int)}方法中进行调用<br/>
     * 在{@link PlatformActionListener#onError(Platform, int, Throwable)}方法中进行调用
     */
    public interface IThirdLoginListener {
        void loginComplete(ThirdUserInFo userInFo);
    }

    public IThirdLoginListener loginListener;
    /**
     * Set only by login(). If authorize is called directly, context stays null and cancel or error
     * skip the toast and account removal.
     */
    public Context context;

    /**
     * 登录，默认是新浪登录。
     *
     * @param context       参数
     * @param loginListener 登录监听回调
     */
    public void login(Context context, IThirdLoginListener loginListener) {
        this.context = context;
        authorize(context, SinaWeibo.NAME, loginListener);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        if (context != null) {
            ToastHelper.getInstance().showTextRes(context, R.string.talvavan_login_hint_third_cancel);
            // Removes the stored authorization so that the next attempt starts fresh.
            arg0.removeAccount(true);//删除登录账号
        }
        if (loginListener != null) {
            // A null result tells the caller the sign-in did not finish.
            loginListener.loginComplete(null);
        }
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        ThirdUserInFo info = buildUserInfo(arg0, arg2);
        if (loginListener != null) {
            loginListener.loginComplete(info);
        }
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        if (context != null) {
            ToastHelper.getInstance().showTextRes(context, R.string.talvavan_login_hint_third_error);
            arg0.removeAccount(true);//删除登录账号
        }
        if (loginListener != null) {
            loginListener.loginComplete(null);
        }
    }

    /**
     * 根据平台进行授权登录
     *
     * @param context       参数
     * @param platformName  平台
     * @param loginListener 登录接口
     */
    public void authorize(Context context, String platformName, IThirdLoginListener loginListener) {
        this.loginListener = loginListener;


        ShareInitializer.init(context,"YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");

        final File lockDir = new File(context.getExternalFilesDir(null), "mmc_share_sdk");
        // Deletes each entry directly inside the share cache folder under the app's external files
        // directory.
        if (lockDir.exists() || lockDir.isDirectory()) {
            File[] files = lockDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

        Platform plat = ShareSDK.getPlatform(platformName);
        // An existing valid authorization is removed first, so the user is asked to authorize
        // again.
        if (plat.isAuthValid())
            plat.removeAccount(true);
        plat.SSOSetting(false);

        plat.setPlatformActionListener(this);
        // Passing null asks for the authorized user's own info; the result arrives later through
        // onComplete, onError or onCancel.
        plat.showUser(null);
    }

    public final ThirdUserInFo buildUserInfo(Platform platform, HashMap<String, Object> hashMap) {
        PlatformDb platDB = platform.getDb();//获取数平台数据DB
        String token = platDB.getToken(); // 获取授权token
        String openId = platDB.getUserId(); // 获取用户在此平台的ID
        String nickname = platDB.getUserName(); // 获取用户昵称
        String gender = platDB.getUserGender(); // 获取用户性别
        String icon = platDB.getUserIcon(); // 获取用户头像

        ThirdUserInFo info = new ThirdUserInFo();
        // Platform codes are 1 for WeChat, 2 for QQ and 3 for Sina Weibo. Other platform names
        // leave the code unset, which SendErrorFragment sends as type "other".
        if (platform.getName().equals(Wechat.NAME)) {
            info.setPlatform(1);
        } else if (platform.getName().equals(QQ.NAME)) {
            info.setPlatform(2);
        } else if (platform.getName().equals(SinaWeibo.NAME)) {
            info.setPlatform(3);
        }
        info.setToken(token);
        info.setOpenid(openId);
        info.setNickName(nickname);
        // Only "m" maps to "1"; any other value, including null, maps to "0".
        info.setGender(("m".equals(gender) ? "1" : "0"));
        info.setAvatar(icon);
        // Copied only when the response map contains a "unionid" key; otherwise the union id is
        // left unset.
        if (hashMap.containsKey("unionid")) {
            info.setUnionid((String) hashMap.get("unionid"));
        }
        return info;
    }
}
