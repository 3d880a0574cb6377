/*
 * Keeps the login session for the whole process in one lazily created instance: the parsed token,
 * the parsed user info, a working directory and the ILoginMsgClick callbacks. init restores token
 * and user info from strings stored in the "talvavan_login_db_we_new" preferences and keeps the
 * analytics consent flag matched to whether a token is present, as saveToken, clear2 and exitLogin
 * also do. isLoggedIn and getPhone read only the in-memory fields, so they report logged out until
 * init or the save methods fill them.
 */
package com.velviria.talvavan.login.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;

import app.login.request.AccountRequests;
import analytics.sdk.StatisticsAgent;
import analytics.sdk.config.PrivacyPolicyConfig;
import analytics.sdk.request.AttrRequest;
import app.login.util.LoginUtils;

import java.io.File;

/**
 * 登录消息提示
 *
 */
public class LoginMsgHandler {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public volatile static LoginMsgHandler instance;

    public static LoginMsgHandler getInstance() {
        if (instance == null) {
            synchronized (LoginMsgHandler.class) {
                if (instance == null) {
                    instance = new LoginMsgHandler();
                }
            }
        }
        return instance;
    }

    public File                 loginDir;
    public TokenModel           tokenModel;
    public TalvavanUserInFo        userInfo;
    public ILoginMsgClick       loginMsgClick;



    /**
     * 获取 TokenModel 的Json
     * @param context
     */
	public String getLoginKey(Context context) {
		// A missing key yields an empty string, which init treats as no stored token.
		SharedPreferences mSPLogin = context.getSharedPreferences("talvavan_login_db_we_new", Activity.MODE_PRIVATE);
		String todayDate = mSPLogin.getString("talvavan_login_login_key", "");
		return todayDate;
	}

    /**
     * 获取 UserInfo 的Json
     * @param context
     */
    public String getLoginUserKey(Context context) {
        SharedPreferences mSPLogin = context.getSharedPreferences("talvavan_login_db_we_new", Activity.MODE_PRIVATE);
        String todayDate = mSPLogin.getString("talvavan_login_login_user_key", "");
        return todayDate;
    }


	public void init(Context context) {
        AccountRequests.loading = false;
		String loginKey = getLoginKey(context);
		// Fields are assigned only when a string is stored, so with none they keep their earlier
		// values, null on first use.
		if (!TextUtils.isEmpty(loginKey)) {
			tokenModel = LoginUtils.parseToken(loginKey);
		}
		// A kept login carries the privacy policy the user accepted to log in: analytics may upload.
		PrivacyPolicyConfig.Policy.Consent.granted = tokenModel != null;
        String userInfoKey = getLoginUserKey(context);
        if (!TextUtils.isEmpty(userInfoKey)) {
            userInfo = LoginUtils.parseUserInfo(userInfoKey);
        }
        File filesDir = context.getExternalFilesDir(null);
        loginDir = new File(filesDir, "talvavan_login");
        // A fresh directory is created when absent; otherwise its files are deleted, so nothing in
        // it carries over from one init to the next.
        if (!loginDir.exists()) {
            loginDir.mkdirs();
        } else {
            File[] files = loginDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
	}

	/**
     * 清空数据
     * @param context
	 */
    public void clear2(Context context) {
        tokenModel = null;
        userInfo = null;
        PrivacyPolicyConfig.Policy.Consent.granted = false;
        SharedPreferences mSPLogin = context.getSharedPreferences("talvavan_login_db_we_new", Activity.MODE_PRIVATE);
        // Clears the whole preferences file, token and user-info strings alike, and commit writes
        // synchronously before returning.
        mSPLogin.edit().clear().commit();
    }

	/**
	 * Token 存入sp
	 * @param context
	 * @param tokenModel
	 */
	public synchronized void saveToken(Context context, String loginKey, TokenModel tokenModel) {
		// A null model is ignored entirely: nothing is stored, and the current token and consent
		// flag stay as they are; the raw loginKey string is what gets persisted.
		if (tokenModel != null) {
			SharedPreferences mSPLogin = context.getSharedPreferences("talvavan_login_db_we_new", Activity.MODE_PRIVATE);
            mSPLogin.edit().putString("talvavan_login_login_key", loginKey).commit();
			this.tokenModel = tokenModel;
			PrivacyPolicyConfig.Policy.Consent.granted = true;
		}
	}

	public String getAccessToken() {
		return tokenModel != null ? tokenModel.getAccessToken() : null;
	}

    /**
     * 用户信息 存入sp
     * @param context
     * @param userInfo
     */
    public synchronized void saveUserInfo(Context context, String loginUserKey, TalvavanUserInFo userInfo) {
        if (userInfo != null) {
            LoginUtils.saveLoginUserKey(context, loginUserKey);
            this.userInfo = userInfo;
        }
    }

    /**
     * 退出登录
     * 清空原数据
     */
	public void exitLogin(Context context) {
		// The broadcast (type 2, with this package name) and the attribution request go out only
		// when a token was held, while the local data is cleared in every case.
		if (!TextUtils.isEmpty(LoginMsgHandler.getInstance().getAccessToken())) {
			Intent intent = new Intent();
			intent.setAction("mmc.talvavan.login.action");
            intent.putExtra("talvavan_login_pkg", context.getPackageName());
            intent.putExtra("talvavan_login_type", 2);
			context.sendBroadcast(intent);
			if(!LoginUtils.isClassMissing()){
				AttrRequest.AttrRequestBuilder config = StatisticsAgent.getInstance().newAttrRequestBuilder();
				new AttrRequest(config.params, null).execute();
			}
		}
		LoginMsgHandler.getInstance().clear2(context);
	}

    public void setLoginMsgClick(ILoginMsgClick loginMsgClick) {
		this.loginMsgClick = loginMsgClick;
	}

    /**
     * 是否已经登录
     *
     * @return
     */
    public boolean isLoggedIn() {
        // Needs both a token and user info, plus an age within expireTime seconds minus one hour;
        // expireTime 7200 gives 7,200,000 − 3,600,000 = 3,600,000 ms, so only the first hour after
        // login counts, and any expireTime under 3600 never passes.
        return (tokenModel != null && userInfo != null) && (tokenModel != null
                && System.currentTimeMillis() - tokenModel.getLoginTime() <= tokenModel.getExpireTime() * 1000L - 60 * 60 * 1000);
    }

    /**
     * Result callback passed to ILoginMsgClick.refreshToken, reporting whether the refresh
     * succeeded.
     */
    public interface IRefresh {
        void onRefreshFinish(boolean success);
    }


    /**
     * 获取手机号
     * @return
     */
    public String getPhone() {
        // Returns null when logged out or when LoginUtils.isInvalidValue rejects the stored phone.
        if (isLoggedIn()) {
            String phone = userInfo.getPhone();
            if (!LoginUtils.isInvalidValue(phone)) {
                return phone;
            }
        }
        return null;
    }

}
