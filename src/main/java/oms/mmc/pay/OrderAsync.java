/*
 * Sends signed payment-order requests to the backend and turns its JSON replies into OrderResponse
 * objects. buildPostRequest Base64-encodes a JSON body, signs it through RsaUtils and posts
 * appkey, content and sign. sendOrderRequest wraps that with a 7-second timeout and no retries,
 * and hands one parsed reply to a callback when the request finishes. requestOrder adds a blocking
 * progress dialog and stores a verified order id in preferences. sendGooglePurchaseResult reports
 * an in-app purchase and, on any non-success status, queues the same signed body in OrderCache and
 * starts SaveOrderService. One shared instance holds the application context and that cache.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.base.http.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import app.util.ErrorLogger;
import app.http.EmptyHttpListener;
import app.http.VolleyHttpClient;
import app.http.error.HttpError;
import ext.misc.file.ActivityUtils;

import app.pay.Base64Util;
import app.pay.OrderCache;
import app.pay.RsaUtils;
import app.util2.AppUtils;
import app.util2.Logger;

import java.util.HashMap;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.service.SaveOrderService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单异步请求
 */
public class OrderAsync {
    private static final String TAG = "OrderAsync";

    /**
     * Status codes the backend sends in the reply's status field; parseOrderResponse and
     * errorResponse also use RS_ERROR for local failures: an empty body, unparsable JSON or a
     * network error.
     */
    private static final int RS_SUCCESS = 1;     //后台处理成功
    private static final int RS_FAILED = 2;         // 后台处理失败
    private static final int RS_ERROR = 0;        // 请求出错

    /**
     * Created on the first getInstance call; that first caller's context decides which application
     * context the shared instance keeps for the rest of the process.
     */
    public static OrderAsync instance;

    public Context mContext;
    public OrderCache taskRunner;

    public OrderAsync(Context context) {
        // The application context is kept instead of the passed one, so the long-lived shared
        // instance does not hold an Activity.
        mContext = context.getApplicationContext();
        taskRunner = new OrderCache(mContext);
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the lock stops two racing threads from both constructing one.
     */
    public static OrderAsync getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderAsync.class) {
                if (instance == null) {
                    instance = new OrderAsync(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取设备信息
     *
     * @return 返回设备信息
     */
    public static String getDeviceInfo() {
        // Joins manufacturer, model, device, SDK level and release with '#', giving text of the
        // form MANUFACTURER#MODEL#DEVICE#SDK_INT#RELEASE; buildOrderContent sends it as the system
        // field.
        return Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.DEVICE + "#" + Build.VERSION.SDK_INT + "#" + Build.VERSION.RELEASE;
    }


    public void requestOrder(final Activity activity, String json, final MMCPayController.OnOrderCallBack callback) {
        // The analytics event for the tap is recorded before any network work, so it counts
        // attempts even when the request later fails.
        MobclickAgent.onEvent(activity, "mmc_order", "点击请求订单");
        //支付订单的wating条
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.com_velviria_pay_order_request));
        // Not cancelable, so the activity stays blocked until the reply; the dialog is dismissed
        // only in the callback below.
        dialog.setCancelable(false);
        dialog.show();

        sendOrderRequest(json, RsaUtils.decodeToString(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57, 121, 90, 71, 86, 121, 88, 50, 70, 107, 90, 69, 57, 121, 90, 71, 86, 121}), new OnDataCallBack<OrderResponse>() {
            @Override
            public void onCallBack(OrderResponse response) {
                dialog.dismiss();
                int status = response.status;
                String orderString = response.content;
                // Only replies with status 1 or 2 pass their content on. For RS_ERROR or any other
                // code the content is an error text or raw body, so it becomes null. For example,
                // status 0 with "Empty Error!" reaches the callback as (null, 0) and skips the
                // signature check.
                if (status != RS_SUCCESS && status != RS_FAILED) {
                    orderString = null;
                }

                // Any status other than RS_ERROR, including RS_FAILED, is counted as a successful
                // request in analytics, because the server did answer.
                if (status == RS_ERROR) {
                    MobclickAgent.onEvent(activity, "mmc_order", "请求订单失败");
                } else {
                    MobclickAgent.onEvent(activity, "mmc_order", "请求订单成功");
                }

                if (callback != null) {
                    // The callback runs before the order id is stored below, so at this point
                    // last_order_id in preferences still holds the previous order's id.
                    callback.callback(orderString, response.status);
                }
                // The content must be a JSON object with a Base64 "content" and its "sign"; a
                // missing key throws and is caught below, and no order id is stored.
                if (!TextUtils.isEmpty(orderString)) {
                    try {
                        JSONObject object = new JSONObject(orderString);
                        String contentBase64 = object.getString("content");
                        String sign = object.getString("sign");

                        // The payload is decoded as UTF-8 and its orderid saved only when the
                        // signature verifies; a failed check is logged and nothing is saved.
                        boolean result = RsaUtils.verify(contentBase64, sign);
                        if (result) {
                            String content = new String(Base64Util.decode(contentBase64), "UTF-8");
                            Logger.i("oms.mmc.pay.OrderAsync", "[WXPay][Normal] 订单内容 ===> " + content, null);
                            JSONObject obj = new JSONObject(content);
                            String mOrderId = obj.getString("orderid");
                            AppUtils.putPreferenceValue(activity, "last_order_id", mOrderId);
                        } else {
                            Logger.w("oms.mmc.pay.OrderAsync", "[WXPay] verify error!" + orderString);
                        }
                    } catch (Exception e) {
                        // Parse, decode and missing-key errors only print a stack trace; the
                        // callback has already run, so the caller never learns of them.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 发送GooglePay的订单到后台
     */
    public void sendGooglePurchaseResult(final int responseCode, String inappPurchaseData, String inappDataSignature,
                                         String promoCode, final OnGmResultListener listener) {
        // Collects a text trail for this report; it is written through ActivityUtils.writeLog once
        // the server answers, on both the success and the failure branch.
        final StringBuilder fileContent = ErrorLogger.newBuilder("支付成功，开始发送Google订单到后台===>");
        try {
            // developerPayload holds JSON that GooglePayExtra parses; it is swapped for the plain
            // order id before sending. If fromJson returns null the data goes unchanged, and a
            // JSON error leaves inappPurchaseData exactly as received.
            JSONObject jsonObject = new JSONObject(inappPurchaseData);
            GooglePayExtra extra = GooglePayExtra.fromJson(jsonObject.getString("developerPayload"));
            if (extra != null) {
                jsonObject.put("developerPayload", extra.getOrderId());
                inappPurchaseData = jsonObject.toString();
            }
            fileContent.append("===>订单号:" + jsonObject.getString("developerPayload"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log(4, "oms.mmc.pay.OrderAsync", "GooglePay async send data to server:" + inappPurchaseData, null);
        // 后台数据
        JSONObject requestData = new JSONObject();
        try {
            // The purchase data is Base64-encoded here using the default charset of getBytes();
            // buildPostRequest then Base64-encodes the whole request object again. promocode is
            // added only when non-empty.
            requestData.put("INAPP_PURCHASE_DATA", Base64Util.encode(inappPurchaseData.getBytes()));
            requestData.put("INAPP_DATA_SIGNATURE", inappDataSignature);
            requestData.put("RESPONSE_CODE", responseCode);
            if (!TextUtils.isEmpty(promoCode)) {
                requestData.put("promocode", promoCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String json = requestData.toString();
        // Goes through the same signed, 7-second, no-retry path as requestOrder, but to a second
        // fixed endpoint.
        sendOrderRequest(json, RsaUtils.decodeToString(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 119, 89, 88, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 89, 88, 66, 112, 76, 48, 57, 121, 90, 71, 86, 121, 88, 50, 100, 118, 98, 50, 100, 115, 90, 88, 66, 115, 89, 88, 107, 61}),
                new OnDataCallBack<OrderResponse>() {
                    @Override
                    public void onCallBack(OrderResponse response) {
                        // Only RS_SUCCESS counts; RS_FAILED and local errors such as a timeout
                        // both take the queue-for-retry branch.
                        if (response.isSuccess()) {
                            fileContent.append("===>改变订单状态成功");
                            ActivityUtils.writeLog(mContext, fileContent.toString());
                            if (listener != null)
                                listener.sendResultSuccess(true);
                            Logger.i("oms.mmc.pay.OrderAsync", "Gm支付通知改变服务器状态成功!!!", null);
                        } else {
                            fileContent.append("===>改变订单状态失败");
                            ActivityUtils.writeLog(mContext, fileContent.toString());
                            if (listener != null)
                                listener.sendResultSuccess(false);
                            // Rebuilds the appkey, content and sign form that buildPostRequest
                            // sends, from the same json. The OrderTask can therefore be replayed
                            // later as a POST to RsaUtils.getOrderTaskUrl(). It is saved to
                            // OrderCache before SaveOrderService.start is called.
                            HashMap<String, String> requestMap = new HashMap<String, String>();
                            requestMap.put("appkey", RsaUtils.getAppIdString());
                            String base64Content = Base64Util.encode(json.getBytes());
                            String sign = RsaUtils.sign(base64Content);
                            requestMap.put("content", base64Content);
                            requestMap.put("sign", sign);
                            OrderTask task = new OrderTask(RsaUtils.getOrderTaskUrl(), "post", requestMap);
                            taskRunner.saveOrderTask(task);
                            SaveOrderService.start(mContext);
                        }
                    }
                });
    }

    /**
     * 获取抽奖的结果
     *
     * @param userid     用户id
     * @param productid  产品ID
     * @param prizeRuled 奖励规则id
     * @param uiType     ui类型
     */
    public void requestPrizeOrder(String userid, String productid, String prizeRuled, int uiType, String channel, String appid, final MMCPayController.OnOrderCallBack callback) {
        // Unlike the order calls, this request is not signed: plain form fields are built here,
        // apptype is fixed to "1", and page carries uiType. String.valueOf turns a null argument
        // into the text "null" instead of dropping the field.
        HttpRequest.Builder builder = new HttpRequest.Builder(RsaUtils.decodeToString(new int[]{97, 72, 82, 48, 99, 72, 77, 54, 76, 121, 57, 104, 99, 72, 66, 104, 99, 71, 107, 117, 98, 71, 108, 117, 90, 50, 104, 112, 100, 67, 53, 106, 98, 50, 48, 118, 100, 106, 73, 118, 85, 72, 74, 112, 101, 109, 86, 102, 90, 50, 86, 48, 85, 72, 74, 118, 90, 72, 86, 106, 100, 69, 120, 112, 99, 51, 81, 61}));
        builder.method = 1;
        String appkey = RsaUtils.getAppIdString();
        builder.params.put("appkey", String.valueOf(appkey));
        builder.params.put("userid", String.valueOf(userid));
        builder.params.put("productid", String.valueOf(productid));
        builder.params.put("prizeruleid", String.valueOf(prizeRuled));
        builder.params.put("apptype", "1");
        builder.params.put("page", String.valueOf(uiType));
        builder.params.put("channel", String.valueOf(channel));
        builder.params.put("appid", String.valueOf(appid));
        HttpRequest request = builder.build();
        // The listener keeps the parsed or error response in a field and reports it from onFinish.
        // The callback gets the server's content and status directly, with no status filter or
        // signature check as in requestOrder.
        VolleyHttpClient.getInstance(mContext).request(request, new EmptyHttpListener() {
            public OrderResponse response;

            @Override
            public void onSuccess(Object o) {
                response = parseOrderResponse((String) o);
            }

            @Override
            public void onError(HttpError error) {
                response = errorResponse();
            }

            @Override
            public void onFinish() {
                callback.callback(response.content, response.status);
            }
        });
    }


    /**
     * Builds the signed POST behind sendOrderRequest. The JSON is Base64-encoded with the default
     * charset, and that Base64 text, not the raw JSON, is what gets signed. The retry policy takes
     * timeoutMs and maxRetries with a backoff multiplier of 1.0.
     */
    public static HttpRequest buildPostRequest(String json, String url, int timeoutMs, int maxRetries) {
        Logger.i("oms.mmc.pay.OrderAsync", "[Pay] [Req] 请求POST内容 : " + json, null);
        String appkey = RsaUtils.getAppIdString();
        String base64Content = Base64Util.encode(json.getBytes());
        String sign = RsaUtils.sign(base64Content);

        Logger.i("oms.mmc.pay.OrderAsync", "[Pay] [Req] 请求URL : " + url, null);
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setRetryPolicy(timeoutMs, maxRetries, 1.0F);
        builder.method = 1;
        builder.params.put("appkey", String.valueOf(appkey));
        builder.params.put("content", String.valueOf(base64Content));
        builder.params.put("sign", String.valueOf(sign));
        HttpRequest request = builder.build();
        // Parameter values are logged only when Logger.debug is set; the JSON body and URL above
        // are logged outside this check.
        if (Logger.debug) {
            Logger.i("oms.mmc.pay.OrderAsync", "[Pay] [Req] 请求参数 appkey : " + appkey, null);
            Logger.i("oms.mmc.pay.OrderAsync", "[Pay] [Req] 请求参数 content : " + base64Content, null);
            Logger.i("oms.mmc.pay.OrderAsync", "[Pay] [Req] 请求参数 sign : " + sign, null);
        }
        return request;
    }

    /**
     * 发送请求
     *
     * @param json     请求的json
     * @param url      请求的网址
     * @param callback 发送请求之后的回调
     */
    public void sendOrderRequest(String json, final String url, final OnDataCallBack<OrderResponse> callback) {
        // A 7000 ms timeout with 0 retries, so this path posts each order once and reports a
        // timeout as a network error.
        HttpRequest request = buildPostRequest(json, url, 7000, 0);
        // onSuccess and onError only store the response; the callback fires from onFinish with one
        // OrderResponse after the request completes.
        VolleyHttpClient.getInstance(mContext).request(request, new EmptyHttpListener() {
            public OrderResponse response;

            @Override
            public void onSuccess(Object o) {
                response = parseOrderResponse((String) o);
            }

            @Override
            public void onError(HttpError error) {
                response = errorResponse();
            }

            @Override
            public void onFinish() {
                callback.onCallBack(response);
            }
        });
    }

    /**
     * An empty or null body gives RS_ERROR with "Empty Error!". A JSON object with status and
     * content is copied as is. A body that fails to parse, or lacks either key, gives RS_ERROR
     * with the raw body as content. Example: {"status":2,"content":"x"} yields (2, "x"), and oops
     * yields (0, "oops").
     */
    public static OrderResponse parseOrderResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            Logger.w(TAG, "服务器返回内容为空");
            OrderResponse errorResponse = new OrderResponse();
            errorResponse.status = RS_ERROR;
            errorResponse.content = "Empty Error!";
            return errorResponse;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            Logger.i(TAG, "服务器返回内容:" + jsonObject.toString(), null);
            OrderResponse response = new OrderResponse();
            response.status = jsonObject.getInt("status");
            response.content = jsonObject.getString("content");
            return response;
        } catch (JSONException e) {
            Logger.log(6, TAG, "服务器返回的内容不能转换成Json失败", e);
            OrderResponse response = new OrderResponse();
            response.status = RS_ERROR;
            response.content = result;
            return response;
        }

    }

    /**
     * Gives the same result as parseOrderResponse does for an empty body; used when the network
     * request itself fails.
     */
    public static OrderResponse errorResponse() {
        OrderResponse response = new OrderResponse();
        response.status = RS_ERROR;
        response.content = "Empty Error!";
        return response;
    }


    /**
     * 返回请求的对象
     *
     * @param terminaltype    终端类型
     * @param productid       产品id
     * @param serverid        服务器id
     * @param servicecontent  服务内容
     * @param channel         渠道号
     * @param pay_id          支付id
     * @param username        用户名称
     * @param devicesn        设备id
     * @param countrycode     国家代号
     * @param prizeid         奖励id
     * @param onLineParamsKey 线上参数的key
     * @param orderPlatformId 订单平台id
     * @return 返回json请求对象
     */
    public static JSONObject buildOrderContent(String terminaltype,
                                               String productid,
                                               String serverid,
                                               String servicecontent,
                                               String channel,
                                               String pay_id,
                                               String username,
                                               String devicesn,
                                               String countrycode,
                                               String prizeid,
                                               String onLineParamsKey,
                                               int orderPlatformId) {
        // Sets the fixed fields plus system from getDeviceInfo and is_new "1". prizeid is added
        // only when non-empty. online_id and order_platform_id are added together only when
        // onLineParamsKey is non-empty, so orderPlatformId is otherwise ignored. With org.json,
        // putting a null value removes the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terminaltype", terminaltype);
            jsonObject.put("productid", productid);
            jsonObject.put("serverid", serverid);
            jsonObject.put("channel", channel);
            jsonObject.put("pay_id", pay_id);
            jsonObject.put("username", username);
            jsonObject.put("servicecontent", servicecontent);
            jsonObject.put("devicesn", devicesn);
            jsonObject.put("countrycode", countrycode);
            jsonObject.put("system", getDeviceInfo());
            jsonObject.put("is_new", "1");
            if (!TextUtils.isEmpty(prizeid)) {
                jsonObject.put("prizeid", prizeid);
            }

            if (!TextUtils.isEmpty(onLineParamsKey)) {
                jsonObject.put("online_id", onLineParamsKey);
                jsonObject.put("order_platform_id", orderPlatformId);
            }
        } catch (Exception e) {
            // Any failure is logged, and the partly filled object is still returned rather than
            // null.
            Logger.log(6, TAG, "getOrderContentJsonObject方法执行出错", e);
        }

        return jsonObject;
    }

    /**
     * One-method callback through which sendOrderRequest hands back the single OrderResponse of a
     * request.
     */
    public interface OnDataCallBack<T> {
        void onCallBack(T data);
    }

    /**
     * A parsed reply: status is an RS_ code or whatever integer the server sent, and content is
     * the server's content string, the raw body or a local error text.
     */
    public static class OrderResponse {
        public int status;
        public String content;

        /**
         * True only for RS_SUCCESS (1); RS_FAILED and RS_ERROR both give false.
         */
        public boolean isSuccess() {
            return status == RS_SUCCESS;
        }

        @Override
        public String toString() {
            StringBuilder sb = ErrorLogger.newBuilder("BaseData [status=");
            sb.append(status);
            sb.append(", content=");
            sb.append(content);
            sb.append("]");
            return sb.toString();
        }
    }


    // 监听调到Google Play的回调
    public interface OnGmResultListener {
        /**
         * Receives true when the server accepted the purchase report, and false when it did not
         * and the report was queued for a later retry.
         */
        void sendResultSuccess(boolean isSuccess);
    }


}
