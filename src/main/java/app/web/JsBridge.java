/*
 * Bridges JavaScript in the page to native code through the two callback interfaces. Many methods
 * have empty bodies; the rest start payments, download and open an APK, read or save user rows
 * through OrderStore, show toasts, or build a JSON object and return it as a string. The JSON
 * getters also push the result to the page through sendJsCallback when they are given a
 * callBackId. postMessage is a generic entry point that picks one of these methods by name through
 * reflection. Everything works on the activity, WebView, pay class and WebIntentParams passed to
 * the constructor.
 */
package app.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import app.util2.AppUtils;
import app.util2.Logger;
import app.order.db.OrderStore;

import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import app.result.Result;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ut.device.UTDevice;

import lib.common.util.ActivityUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import oms.mmc.R;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.IJsCallJavaCallBack;
import oms.mmc.web.IJsCallJavaCallBackV2;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements IJsCallJavaCallBack, IJsCallJavaCallBackV2 {

    /**
     * Builds {"status":status,"data":data}, with data stored as a JSON string, and sends it only
     * when callBackId is non-empty. A non-empty nwVersion routes it through
     * MMCWKEventWeb.callJsFunc(id, json); otherwise callBackId is called as a global function.
     * Example: id cb1, status 1, data x and no nwVersion load
     * javascript:cb1('{"status":1,"data":"x"}').
     */
    public static void sendJsCallback(WebView view, String callBackId, int status, String data, String nwVersion) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(callBackId)) {
            if (!TextUtils.isEmpty(nwVersion)) {
                view.loadUrl(String.format("javascript:MMCWKEventWeb.callJsFunc('%s', '%s');", callBackId, result.toString()));
            } else {
                view.loadUrl("javascript:" + callBackId + "('" + result.toString() + "')");
            }
        }
    }

    /**
     * Context for toasts, dialogs, OrderStore, app info and starting the pay screens.
     */
    public Activity activity;
    /**
     * Class handed to both pay starters, PayParams.startPay and PayIntentParams.startPayActivity.
     */
    public Class<?> payClass;
    /**
     * Page settings read by the pay and info methods: product, user, coupon, pay flags, birthday
     * and nwVersion.
     */
    public WebIntentParams params;
    /**
     * Target of every JS callback and of the script that showAd runs.
     */
    public WebView webView;

    public JsBridge(Activity activity, Class<?> payClass, WebView webView, WebIntentParams params) {
        this.activity = activity;
        this.payClass = payClass;
        this.webView = webView;
        this.params = params;
    }

    /**
     * MMCOnlinePay calls this when payVersion is not 1. It builds PayParams from the product id
     * and order id, adds the user id when one is set, and may switch on coupon use before it
     * starts the pay activity.
     */
    public void startPay(String orderId, JSONObject payJson) {
        try {
            // This only checks that the pay activity class is on the classpath; if it is not, the
            // stack trace is printed and no payment starts.
            Class.forName("com.talvavan.pay.PayActivity");
            PayParams payParams = PayParams.genPayParams(this.params.getProductId(), orderId);
            boolean isCoupon = false;
            if (!TextUtils.isEmpty(this.params.getUserId())) {
                payParams.setUserId(this.params.getUserId());
            }
            String typeStr = payJson.optString("order_platform_id");
            // order_platform_id defaults to 1 when it is missing or not a number: "abc" stays 1,
            // while "2" gives 2.
            int type = 1;
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.parseInt(typeStr);
                } catch (Exception e) {
                }
            }
            // Coupons apply only to type 1 and only when both bussinessId and userId are set; the
            // rule id is copied and both extend fields are set empty.
            if (type == 1) {
                if (!TextUtils.isEmpty(this.params.getBussinessId()) && !TextUtils.isEmpty(this.params.getUserId())) {
                    isCoupon = true;
                }
                if (isCoupon) {
                    payParams.setUseCoupon(true);
                    payParams.setCouponAppId(this.params.getBussinessId());
                    payParams.setCouponRule(this.params.getRuleId());
                    payParams.setCouponExtend("");
                    payParams.setCouponExtend2("");
                }
            }
            PayParams.startPay(this.activity, payParams, this.payClass);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Empty overrides satisfy the interfaces, so calls to them, including calls routed through
     * postMessage, do nothing.
     */
    @Override
    public void MMCCloseWindow() {
    }

    @Override
    public void MMCCloseWindow(String p1) {
    }

    @Override
    public void MMCComment() {
    }

    @Override
    public void MMCComment(String p1) {
    }

    @Override
    public void MMCDailySign(String p1) {
    }

    @Override
    public void MMCDailySign(String p1, String p2) {
    }

    /**
     * param is used as the download URL. The file is saved as app.apk in the parent of the
     * external cache directory, and progress is shown in a notification with fixed id 10086, which
     * both onError and onSuccess cancel.
     */
    @Override
    public void MMCDownLoadApp(String param) {
        new GetRequest<File>(param).execute(new FileCallback(this.activity.getExternalCacheDir().getParent(), "app.apk") {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                Toast.makeText(JsBridge.this.activity, "开始下载", 1).show();
                Logger.info("开始下载");
            }

            @Override
            public void onError(Result<File> response) {
                Logger.info("下载出错");
                ActivityUtils.getNotificationManager(JsBridge.this.activity.getApplicationContext()).cancel(10086);
            }

            @Override
            public void downloadProgress(Progress progress) {
                // fraction runs from 0 to 1, so 0.425 becomes 42 after the int cast and is shown
                // as "42%" out of a maximum of 100.
                Logger.info("下载进度：" + ((int) (progress.fraction * 100.0f)));
                ActivityUtils.showProgressNotification(JsBridge.this.activity.getApplicationContext(), "正在下载", ((int) (progress.fraction * 100.0f)) + "%", 10086, "lingji", (int) (progress.fraction * 100.0f), 100);
            }

            @Override
            public void onSuccess(Result<File> file) {
                Logger.info("下载完成");
                ActivityUtils.getNotificationManager(JsBridge.this.activity.getApplicationContext()).cancel(10086);
                Context context = JsBridge.this.activity.getApplicationContext();
                // This rebuilds the same directory and file name that the download was written to,
                // using the application context.
                File apkFile = new File(JsBridge.this.activity.getApplicationContext().getExternalCacheDir().getParent(), "app.apk");
                Intent intent = new Intent("android.intent.action.VIEW");
                // Below API 24 a plain file URI is used; from 24 on, a file URI shared with
                // another app throws, so getFileUri supplies the URI and a flag is added with it.
                if (Build.VERSION.SDK_INT < 24) {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(ActivityUtils.getFileUri(context, apkFile), "application/vnd.android.package-archive");
                    intent.addFlags(1);
                }
                intent.addFlags(268435456);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Like every no-argument overload here, this passes a null callBackId, so sendJsCallback sends
     * nothing and the JSON comes back only as the return value.
     */
    @Override
    public String MMCGetCommonParams() {
        return MMCGetCommonParams(null);
    }

    @Override
    public String MMCGetCommonParams(String callBackId) {
        JSONObject params = new JSONObject();
        try {
            params.put("appversion", AppUtils.getVersionName(this.activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsCallback(this.webView, callBackId, 1, params.toString(), this.params.getNwVersion());
        return params.toString();
    }

    @Override
    public void MMCGoto(String p1) {
    }

    @Override
    public void MMCGoto(String p1, String p2) {
    }

    @Override
    public void MMCLocalNotification(String p1) {
    }

    @Override
    public void MMCLocalNotification(String p1, String p2) {
    }

    @Override
    public void MMCLogin() {
    }

    @Override
    public void MMCLogin(String p1) {
    }

    /**
     * Only shows a toast; no login state is changed here.
     */
    @Override
    public void MMCLogout() {
        Toast.makeText(this.activity, "请退出登录", 0).show();
    }

    /**
     * params must be a JSON object; a missing userType becomes 0 and a missing calravioName or
     * calravioType becomes an empty string. The list comes from OrderStore.buildUserListJson. On
     * any exception, whether bad JSON or a store error, an empty {} is returned and sent, and when
     * Logger.debug is set a dialog also shows the raw params.
     */
    @Override
    public String MMCOnlineGetUserInfo(String params, String callBackId) {
        JSONObject jsonObject;
        try {
            JSONObject jsonParam = new JSONObject(params);
            int userType = jsonParam.optInt("userType");
            String calravioName = jsonParam.optString("calravioName");
            String calravioType = jsonParam.optString("calravioType");
            OrderStore store = OrderStore.getInstance(this.activity.getApplicationContext());
            jsonObject = store.buildUserListJson(userType, calravioName, calravioType);
        } catch (Exception e) {
            String tips = "参数有错误:" + params;
            if (Logger.debug) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("调用MMCOnlineGetUserInfo方法");
                builder.setMessage(tips);
                // The dialog's only button just closes it.
                builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DismissDialogListener(this));
                builder.create().show();
            }
            jsonObject = new JSONObject();
        }
        sendJsCallback(this.webView, callBackId, 1, jsonObject.toString(), this.params.getNwVersion());
        return jsonObject.toString();
    }

    @Override
    public void MMCOnlinePay(String params) {
        MMCOnlinePay(params, null);
    }

    /**
     * order_id is required: getString throws when it is missing, which prints the stack trace and,
     * under Logger.debug, shows a toast, while an empty order_id shows a plain toast. payVersion 1
     * builds PayIntentParams here; any other value goes to startPay.
     */
    @Override
    public void MMCOnlinePay(String params, String callBackId) {
        // Debug only: logs the raw request and shows it in a toast.
        if (Logger.debug) {
            Logger.log("前端调用支付传递的数据", params, null);
            Toast.makeText(this.activity, "请求支付数据：" + params, 0).show();
        }
        try {
            JSONObject jsonParam = new JSONObject(params);
            String orderId = jsonParam.getString("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                if (this.params.getPayVersion() == 1) {
                    PayIntentParams p = new PayIntentParams();
                    p.productid = this.params.getProductId();
                    p.onLineParamsKey = "web_payment";
                    p.isWxPayV3 = this.params.isWxV3();
                    p.onLineOrderId = orderId;
                    // pay_point is also required on this path; if it is missing, getString throws
                    // and no pay screen opens.
                    p.onLineServerId = jsonParam.getString("pay_point");
                    // A missing or non-numeric order_platform_id leaves orderPlatformid unset
                    // here.
                    String typeStr = jsonParam.optString("order_platform_id");
                    if (!TextUtils.isEmpty(typeStr)) {
                        try {
                            p.orderPlatformid = Integer.parseInt(typeStr);
                        } catch (Exception e) {
                        }
                    }
                    // With isIsgm, enabGmPay is forced true and enabWxPay and enabUnionPay are
                    // forced false; otherwise those three come from params, with enabGmPay false.
                    // enableAliPay comes from params either way.
                    if (this.params.isIsgm()) {
                        p.enableAliPay = this.params.isEnableAliPay();
                        p.enabGmPay = true;
                        p.enabWxPay = false;
                        p.enabUnionPay = false;
                    } else {
                        p.enableAliPay = this.params.isEnableAliPay();
                        p.enabWxPay = this.params.isEnabWxPay();
                        p.enabUnionPay = this.params.isEnabUnionPay();
                        p.enabGmPay = false;
                    }
                    p.hiddenPrice = this.params.isHiddenPrice();
                    p.useAndroidM = this.params.isUseAndroidM();
                    p.serviceContent = AppUtils.buildServiceContent(this.activity, p.onLineOrderId);
                    // One consumable SKU per order: pay_point "p100" gives "online_p100".
                    p.consumableSkus = new String[]{"online_" + p.onLineServerId};
                    PayIntentParams.startPayActivity(this.activity, p, this.payClass);
                    return;
                }
                startPay(orderId, jsonParam);
                return;
            }
            Toast.makeText(this.activity, "参数错误", 0).show();
        } catch (Exception e2) {
            e2.printStackTrace();
            if (Logger.debug) {
                Toast.makeText(this.activity, "请传递带有order_id的正确的Json", 0).show();
            }
        }
    }

    @Override
    public void MMCOnlineUserInfo(String params) {
        MMCOnlineUserInfo(params, null);
    }

    /**
     * Stores the raw JSON string through OrderStore.insertFromJson; nothing is sent back to the
     * page.
     */
    @Override
    public void MMCOnlineUserInfo(String params, String callBackId) {
        OrderStore store = OrderStore.getInstance(this.activity.getApplicationContext());
        store.insertFromJson(params);
    }

    @Override
    public void MMCOpenWindow(String p1) {
    }

    @Override
    public void MMCOpenWindow(String p1, String p2) {
    }

    @Override
    public void MMCRegist() {
    }

    @Override
    public void MMCRegist(String type) {
    }

    @Override
    public void MMCShare(String p1) {
    }

    @Override
    public void MMCShare(String p1, String p2) {
    }

    @Override
    public void QimingAskForWechat(String p1) {
    }

    @Override
    public void QimingAskForWechat(String p1, String p2) {
    }

    @Override
    public void QimingDashiMsg(String p1) {
    }

    @Override
    public void QimingDashiMsg(String p1, String p2) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String p1) {
    }

    @Override
    public void QimingShowPaidTipsDialog(String p1, String p2) {
    }

    /**
     * The message is JSON with methodName and optional params and callBackID. Both present selects
     * (String, String); only one present selects (String), called with whichever one is present;
     * neither selects the no-argument method. Example:
     * {"methodName":"getAppInfo","callBackID":"cb"} calls getAppInfo("cb"). Any failure, such as
     * bad JSON, an unknown name or a missing overload, is only printed.
     */
    @Override
    public void postMessage(String jsonCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonCallBack);
            String methodName = jsonObject.getString("methodName");
            String paramsValue = jsonObject.optString("params");
            String callBackId = jsonObject.optString("callBackID");
            // A params value of "{}" counts as absent, so the no-params overloads are picked.
            boolean isParam = !TextUtils.isEmpty(paramsValue) && !"{}".equals(paramsValue);
            boolean isCallBack = !TextUtils.isEmpty(callBackId);
            // Pick the overload matching the arguments sent by the page
            Method method;
            if (isParam) {
                if (isCallBack) {
                    method = getClass().getMethod(methodName, String.class, String.class);
                } else {
                    method = getClass().getMethod(methodName, String.class);
                }
            } else if (isCallBack) {
                method = getClass().getMethod(methodName, String.class);
            } else {
                method = getClass().getMethod(methodName);
            }
            if (method != null) {
                method.setAccessible(true);
                if (isParam) {
                    if (isCallBack) {
                        method.invoke(this, paramsValue, callBackId);
                    } else {
                        method.invoke(this, paramsValue);
                    }
                } else if (isCallBack) {
                    method.invoke(this, callBackId);
                } else {
                    // A null argument array means no arguments, which matches the no-argument
                    // method.
                    method.invoke(this, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does anything only when Logger.debug is set; View.post runs the showAdCallback() script on
     * the UI thread.
     */
    @Override
    public void showAd() {
        if (Logger.debug) {
            Toast.makeText(this.activity, "弹出广告,覆写盖方法然后处理回调", 0).show();
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    JsBridge.this.webView.loadUrl("javascript:showAdCallback()");
                }
            });
        }
    }

    @Override
    public String getAppInfo() {
        return getAppInfo(null);
    }

    @Override
    public String getAppInfo(String callBackId) {
        JSONObject params = new JSONObject();
        try {
            params.put("pluginid", this.params.getProductId() + "@" + this.activity.getPackageName());
            params.put("appname", AppUtils.getAppName(this.activity));
            params.put("appversion", AppUtils.getVersionName(this.activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsCallback(this.webView, callBackId, 1, params.toString(), this.params.getNwVersion());
        return params.toString();
    }

    @Override
    public String getDeviceInfo() {
        return getDeviceInfo(null);
    }

    /**
     * Collects device ids, model, locale and OS release for the page. language and area come from
     * the current configuration locale, for example "zh" and "CN"; platform is always the string
     * "2".
     */
    @Override
    public String getDeviceInfo(String callBackId) {
        JSONObject params = new JSONObject();
        try {
            params.put("pluginid", this.params.getProductId() + "@" + this.activity.getPackageName());
            params.put("udid", ActivityUtils.getUdid(this.activity));
            params.put("deviceid", UTDevice.getUtdid(this.activity));
            params.put("module", Build.MODEL);
            params.put("language", this.activity.getResources().getConfiguration().locale.getLanguage());
            params.put("area", this.activity.getResources().getConfiguration().locale.getCountry());
            params.put("systemversion", Build.VERSION.RELEASE);
            params.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsCallback(this.webView, callBackId, 1, params.toString(), this.params.getNwVersion());
        return params.toString();
    }

    @Override
    public String getLastUserInfoFromApp() {
        return getLastUserInfoFromApp(null);
    }

    /**
     * birthday is in milliseconds, and 0 means unset and is sent as the string "0". Any other
     * value is formatted in the device's default time zone as yyyy-MM-dd-HH-mm-ss. A null user
     * name becomes "".
     */
    @Override
    public String getLastUserInfoFromApp(String callBackId) {
        JSONObject params = new JSONObject();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            params.put("name", this.params.getUserName() == null ? "" : this.params.getUserName());
            params.put("birthday", this.params.getBirthday() == 0 ? "0" : formatter.format(new Date(this.params.getBirthday())));
            params.put("sex", this.params.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsCallback(this.webView, callBackId, 1, params.toString(), this.params.getNwVersion());
        return params.toString();
    }

    @Override
    public String getUserInfo() {
        return getUserInfo(null);
    }

    /**
     * Same fields as getLastUserInfoFromApp, but birthday is sent as whole seconds: 1500000000123
     * ms becomes 1500000000, and 0 stays 0.
     */
    @Override
    public String getUserInfo(String callBackId) {
        JSONObject params = new JSONObject();
        try {
            params.put("name", this.params.getUserName() == null ? "" : this.params.getUserName());
            params.put("birthday", this.params.getBirthday() == 0 ? 0 : this.params.getBirthday() / 1000);
            params.put("sex", this.params.getGender());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsCallback(this.webView, callBackId, 1, params.toString(), this.params.getNwVersion());
        return params.toString();
    }

    /**
     * This is the overload postMessage reaches with a single string argument; it passes a null
     * callBackId, so nothing is pushed to the page.
     */
    @Override
    public String MMCOnlineGetUserInfo(String params) {
        return MMCOnlineGetUserInfo(params, null);
    }
}
