/*
 * Lists the calls a page can make into the app. Most come in pairs that differ only by one
 * trailing string, the getters hand back a String, and the rest return nothing.
 */
package oms.mmc.web;

/** The calls a web page makes through lingjiWebApp; the String parameter after the data is the callback id. */
public interface IJsCallJavaCallBack {
    String getLastUserInfoFromApp();
    String getLastUserInfoFromApp(String callBackId);
    /**
     * showAd, MMCLogout and MMCDownLoadApp each have a single form, with no callback-id variant.
     */
    void showAd();
    void MMCCloseWindow();
    void MMCCloseWindow(String p1);
    void MMCComment();
    void MMCComment(String p1);
    /**
     * For MMCDailySign, MMCGoto, MMCShare, MMCOpenWindow, MMCLocalNotification and the Qiming
     * calls, even the shorter form already takes one string.
     */
    void MMCDailySign(String p1);
    void MMCDailySign(String p1, String p2);
    void MMCDownLoadApp(String url);
    String MMCGetCommonParams();
    String MMCGetCommonParams(String callBackId);
    void MMCGoto(String p1);
    void MMCGoto(String p1, String p2);
    void MMCLocalNotification(String p1);
    void MMCLocalNotification(String p1, String p2);
    void MMCLogin();
    void MMCLogin(String p1);
    void MMCLogout();
    String MMCOnlineGetUserInfo(String params);
    String MMCOnlineGetUserInfo(String params, String callBackId);
    void MMCOnlinePay(String params);
    void MMCOnlinePay(String params, String callBackId);
    void MMCOnlineUserInfo(String params);
    void MMCOnlineUserInfo(String params, String callBackId);
    void MMCOpenWindow(String p1);
    void MMCOpenWindow(String p1, String p2);
    void MMCRegist();
    void MMCRegist(String p1);
    void MMCShare(String p1);
    void MMCShare(String p1, String p2);
    String getAppInfo();
    String getAppInfo(String callBackId);
    String getDeviceInfo();
    String getDeviceInfo(String callBackId);
    String getUserInfo();
    String getUserInfo(String callBackId);
    void QimingShowPaidTipsDialog(String p1);
    void QimingShowPaidTipsDialog(String p1, String p2);
    void QimingDashiMsg(String p1);
    void QimingDashiMsg(String p1, String p2);
    void QimingAskForWechat(String p1);
    void QimingAskForWechat(String p1, String p2);
}
