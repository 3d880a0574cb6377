package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import lib.common.utils.ActivityUtils;

import app.pay.Base64Util;
import app.pay.PayCallback;
import app.pay.PayFailureRunnable;
import app.pay.alipay.AlipayOrderBuilder;
import app.pay.alipay.AlipayService;
import app.pay.gmpay.GmPayOrderBuilder;
import app.pay.gminit.GmInitHelper;
import app.pay.unionpay.UnionPayOrderBuilder;
import app.pay.unionpay.UnionPayService;
import app.core.pay.util.ChannelUtils;
import app.pay.wechat.WechatOrderBuilder;
import app.pay.wechat.WechatPayService;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GMPayManagerV3;
import oms.mmc.pay.gmpay.GooglePayExtra;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MMC Payment Controller Class.
 */
public class MMCPayController {

    /**
     * 用来标识当前处于哪个支付流程中
     */
    public static MMCPayFlow payFlow = MMCPayFlow.NONE;
    /**
     * The enum payment process
     * 支付流程
     */
    public enum MMCPayFlow {
        ALIPAY, WECHAT, UNIONPAY, GMPAY, MMPAY, NONE
    }

    public GmInitHelper gmInitHelper;
    public PayResultListener payListener;
    public OrderAsync orderAsync;
    public GMPayManagerV3 gmPayManager;
    public AlipayService alipayService;
    public WechatPayService wechatPayService;
    public UnionPayService unionPayService;
    public Context context;
    public OnOrderResult resultListener;
    public PendingTask pendingTask;
    public PayIntentParams payParams;
    public Handler mainHandler;
    public List<OnOrderCallBack> orderCallbacks = new ArrayList<OnOrderCallBack>();
    public boolean gmInitialized = false;     //谷歌支付初始化完成
    public boolean paying = false;             //支付中

    /**
     * @param context        {@link Context}
     * @param resultListener
     */
    public MMCPayController(Context context, OnOrderResult resultListener) {
        this.context = context;
        this.resultListener = resultListener;
        payListener = new PayResultListener();
        orderAsync = OrderAsync.getInstance(this.context);
        mainHandler = new Handler(Looper.getMainLooper());

        OnOrderCallBack orderCallBack = new OnOrderCallBack() {
            @Override
            public void callback(String code, int platform) {
                if (payParams != null) {
                    payParams.orderId = code;
                }
            }
        };
        orderCallbacks.add(orderCallBack);
    }

    /**
     * Add order call back.
     *
     * @param back the order callback
     */
    public void addOrderCallBack(OnOrderCallBack back) {
        if (back != null) {
            orderCallbacks.add(back);
        }
    }

    // ------------------------------------------------------------------------------------------------------ Notify

    /**
     * Notify pay failture.
     *
     * @param orderId        the order id
     * @param productId      the product id
     * @param serviceId      the service id
     * @param serviceContent the service content
     */
    public void notifyPayFailture(final String orderId, final String productId, final String serviceId, final ServiceContent serviceContent) {
        Runnable r = new PayFailureRunnable(this, orderId, productId, serviceId, serviceContent);
        mainHandler.post(r);
    }

    /**
     * Notify pay successed.
     *
     * @param orderId        the order id
     * @param productId      the product id
     * @param serviceId      the service id
     * @param serviceContent the service content
     */
    public void notifyPaySuccess(final String orderId, final String productId, final String serviceId, final ServiceContent serviceContent) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (resultListener == null) return;
                if (resultListener instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultListener).onPaySuccessed(orderId, productId, serviceId, serviceContent);
                } else {
                    resultListener.onPaySuccessed(productId, serviceId, serviceContent);
                }
            }
        };
        mainHandler.post(r);
    }

    /**
     * Notify pay cancel.
     *
     * @param orderId        the order id
     * @param productId      the product id
     * @param serviceId      the service id
     * @param serviceContent the service content
     */
    public void notifyPayCancel(final String orderId, final String productId, final String serviceId, final ServiceContent serviceContent) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (resultListener == null) return;
                if (resultListener instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultListener).onPayCancel(orderId, productId, serviceId, serviceContent);
                } else {
                    resultListener.onPayCancel(productId, serviceId, serviceContent);
                }
            }
        };
        mainHandler.post(r);
    }

    /**
     * Start pay.
     *
     * @param activity the activity
     * @param params   the params
     */
    public void startPay(Activity activity, PayIntentParams params) {
        if (payFlow == MMCPayFlow.NONE) {
            return;
        }

        payParams = params;
        String result = null;
        if (payFlow == MMCPayFlow.ALIPAY) { // 如果是支付宝支付
            result = AlipayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent
                    , payParams.productName, payParams.productContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid
            );

        } else if (payFlow == MMCPayFlow.WECHAT) { // 微信
            result = WechatOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent
                    , payParams.productName, payParams.productContent, payParams.isWxPayV3, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid
            );
        } else if (payFlow == MMCPayFlow.UNIONPAY) { // 银联
            result = UnionPayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (payFlow == MMCPayFlow.GMPAY) {//谷歌支付
            result = GmPayOrderBuilder.buildOrder(activity, payParams.username, payParams.productid, payParams.serverid, payParams.serviceContent, payParams.prizeid, payParams.onLineOrderId, payParams.orderPlatformid);
        } else if (payFlow == MMCPayFlow.MMPAY) {//MMPay
            String uid = payParams.username;
            String pid = payParams.productid;
            String sid = payParams.serverid;
            ServiceContent sc = payParams.serviceContent;
            String prizeid = payParams.prizeid;
            String did = ActivityUtils.getDeviceId(activity);
            String fid = ChannelUtils.getChannel(activity);
            JSONObject js = OrderAsync.buildOrderContent("1", pid, sid, sc.toEncodedString(), fid, "3", uid, did, "CN", prizeid, null, 1);
            result = js.toString();
        }

        if (TextUtils.isEmpty(result)) {
            notifyPayFailture(null, null, null, null);
        } else {


            Logger.write("oms.mmc.pay.MMCPayController", new StringBuilder("[PAY] [Order] [Add] " + "支付第一步请求添加订单时候开发者生成的ServiceContent内容:\n").append(payParams.serviceContent.getContent()).toString(), null);


            orderAsync.requestOrder(activity, result, new PayCallback(this,activity,result));
        }
    }

    public static void handleGmPay(MMCPayController controller , Activity activity, GMPayManagerV3 payManager, int platform, String sku , GooglePayExtra extra) {
        String orderId = extra.getOrderId();

        ActivityUtils.notifyOrderCallbacks(controller.orderCallbacks, orderId, platform);


        int requestCode = new Random().nextInt(100) + 868;
        orderId = extra.getOrderId();
        String orderNo = extra.getOrderId();
        if (!payManager.iabHelper.setupDone) {
            payManager.showToast(R.string.com_velviria_pay_cannot_connect_message);
        } else {
            payManager.orderId = orderId;

            // 是否是订阅类型
            boolean isSubscription = false; // 默认为支付

            try {
                payManager.flowLog.delete(0, payManager.flowLog.length());
            } catch (Exception e) {
            }
            payManager.flowLog.append("开始购买===>");

            // 检查sku是否属于订阅商品
            if (payManager.subscriptionSkus != null && payManager.subscriptionSkus.length > 0) {
                for (int j = 0; j < payManager.subscriptionSkus.length; j++) {
                    if (payManager.subscriptionSkus[j].equals(sku)) {
                        isSubscription = true;
                        break;
                    }
                }
            }

            // 开始Purchase请求
            if (isSubscription) { // 如果是订阅
                if (!payManager.iabHelper.subscriptionsSupported()) {
                    payManager.showToast(R.string.com_velviria_pay_subscription_not_support);
                } else {
                    try {
                        payManager.flowLog.append("购买订阅===>");
                        payManager.iabHelper.launchSubscriptionPurchaseFlow(activity, sku, requestCode, payManager.purchaseListener, orderNo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        payManager.showToast(R.string.com_velviria_pay_cannot_pay_error);
                    }
                }
            } else {
                try {
                    payManager.flowLog.append("购买普通===>");
                    payManager.iabHelper.launchPurchaseFlow(activity, sku, requestCode, payManager.purchaseListener, orderNo);
                } catch (Exception e) {
                    e.printStackTrace();
                    payManager.showToast(R.string.com_velviria_pay_cannot_pay_error);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------ OnPayResultListener

    /**
     * The interface On order callback.
     */
    public static interface OnOrderCallBack {
        /**
         * Callback.
         *
         * @param code     the code
         * @param platform the platform
         */
        void callback(String code, int platform);
    }

    /**
     * The interface On order result.
     */
    public static interface OnOrderResult {
        /**
         * Pay cancel.
         *
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPayCancel(String productId, String serviceId, ServiceContent serviceContent);

        /**
         * Pay failture.
         *
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPayFailture(String productId, String serviceId, ServiceContent serviceContent);

        /**
         * Pay successed.
         *
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPaySuccessed(String productId, String serviceId, ServiceContent serviceContent);
    }

    /**
     * The interface on order result 2.
     * 使用这个代替
     */
    public static interface OnOrderResult2 extends OnOrderResult {
        /**
         * Pay cancel.
         *
         * @param orderId        the order id
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPayCancel(String orderId, String productId, String serviceId, ServiceContent serviceContent);

        /**
         * Pay failture.
         *
         * @param orderId        the order id
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPayFailture(String orderId, String productId, String serviceId, ServiceContent serviceContent);

        /**
         * Pay successed.
         *
         * @param orderId        the order id
         * @param productId      the product id
         * @param serviceId      the service id
         * @param serviceContent the service content
         */
        void onPaySuccessed(String orderId, String productId, String serviceId, ServiceContent serviceContent);
    }

    /**
     * The type Service content.
     */
    public static class ServiceContent implements Parcelable {
        /**
         * 串内容
         */
        public String content;
        /**
         * 版本号
         */
        public int version;
        /**
         * Parse service content.
         *
         * @param base64String the do not edit code string
         * @return {@link ServiceContent}
         */
        public static ServiceContent parse(String base64String) {
            try {
                byte[] doNotEditCode = Base64Util.decode(base64String);
                String oldContnet = new String(doNotEditCode, "UTF-8");
                JSONObject js = new JSONObject(oldContnet);
                int version = js.getInt("version");
                String content = js.getString("content");
                ServiceContent serviceContent = new ServiceContent(version, content);
                return serviceContent;
            } catch (Exception e) {
                Logger.log(Log.ERROR, "MMCPayController", "parseServiceContent执行出错", e);
                return null;
            }
        }
        /**
         * To encoded string.
         *
         * @return the string
         */
        public String toEncodedString() {
            JSONObject js = new JSONObject();
            try {
                js.put("version", version);
                js.put("content", content);
            } catch (JSONException e) {
                Logger.log(Log.ERROR, "MMCPayController", "getContentString执行出错", e);
            }
            String content = js.toString();
            return content = Base64Util.encode(content);
        }
        /**
         * Gets content.
         *
         * @return the content
         */
        public String getContent() {
            return content;
        }
        /**
         * Instantiates a new Service content.
         *
         * @param version the version
         * @param content the content
         */
        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.version);
            dest.writeString(this.content);
        }

        /**
         * Instantiates a new Service content.
         *
         * @param in the in
         */
        public ServiceContent(Parcel in) {
            this.version = in.readInt();
            this.content = in.readString();
        }

        /**
         * The constant CREATOR.
         */
        public static final Parcelable.Creator<ServiceContent> CREATOR = new Parcelable.Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel source) {
                return new ServiceContent(source);
            }
            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };


    }
    /**
     * The type Gm pay handler v 1.
     * google支付
     */
    public class PayResultListener implements OnMMCPayListener {
        @Override
        public void onInitFinish(String s) {
            GmInitHelper initHelper = gmInitHelper;
        }
        @Override
        public void onGMInitFinish() {
            if (gmPayManager != null) {
                gmInitialized = true;
                if (pendingTask != null && !TextUtils.isEmpty(pendingTask.modeId) && pendingTask.modeId.equals("5")) {
                    pendingTask.run();
                    pendingTask = null;
                }
            }
        }
        @Override
        public void onBillingFinish(String s, HashMap<String, Object> hashMap) {
        }
        @Override
        public void onQueryFinish(String s, HashMap<String, Object> hashMap) {
        }
        @Override
        public void onBeforeApply() {
        }
        @Override
        public void onAfterApply() {
        }
        @Override
        public void onBeforeDownload() {
        }
        @Override
        public void onAfterDownload() {
        }
        @Override
        public void onInitFinished() {
        }

        /**
         * 谷歌支付成功
         * @param orderId 订单id
         * @param resultCode 支付结果
         * @param purchaseData  purchase时候返回的数据
         * @param signature  purchase时候返回的签名信息
         */
        @Override
        public void onGMPaySuccessed(final String orderId, final int resultCode, final String purchaseData, final String signature) {
            if (payParams == null) {
                orderAsync.sendGooglePurchaseResult(resultCode, purchaseData, signature, null, null);
                //发送完毕后接着通知用户支付成功
                onPaySuccessed(orderId);
            } else if (!TextUtils.isEmpty(payParams.onLineOrderId)) { //如果是在线订单
                OrderAsync.OnGmResultListener listener = new OrderAsync.OnGmResultListener() {
                    @Override
                    public void sendResultSuccess(final boolean isSuccess) {
                        if (isSuccess) {
                            PayResultListener.this.onPaySuccessed(orderId);
                        } else {
                            PayResultListener.this.onPayFailture(orderId,"50000");
                        }
                    }
                };
                orderAsync.sendGooglePurchaseResult(resultCode, purchaseData, signature, null, listener);
            } else {
                orderAsync.sendGooglePurchaseResult(resultCode, purchaseData, signature, null, null);
                onPaySuccessed(orderId);
            }
        }
        /**
         * 支付成功
         * @param orderId 订单id
         */
        @Override
        public void onPaySuccessed(final String orderId) {
            if (payParams == null) {
                if (!TextUtils.isEmpty(orderId)) {
                    GooglePayExtra gpe = GooglePayExtra.fromJson(orderId);
                    if (gpe != null) {
                        notifyPaySuccess(gpe.getOrderId(), gpe.getProductId(), gpe.getServiceId(), gpe.getServiceContent());
                    }
                }
            } else {
                String oid = payParams.orderId;
                if (TextUtils.isEmpty(oid)) {
                    GooglePayExtra gpe = GooglePayExtra.fromJson(orderId);
                    if (gpe != null) {
                        oid = gpe.getOrderId();
                    } else {
                        oid = orderId;
                    }
                }
                notifyPaySuccess(oid, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        /**
         * 支付失败
         * @param orderId 订单id
         * @param resultCode 失败结果
         */
        @Override
        public void onPayFailture(final String orderId,final String resultCode) {
            if (payParams == null) {
                if (TextUtils.isEmpty(orderId)) {
                    notifyPayCancel(null, null, null, null);
                } else {
                    GooglePayExtra gpe = GooglePayExtra.fromJson(orderId);
                    if (gpe == null) {
                        //不知道订单回调什么信息;
                        notifyPayFailture(orderId, null, null, null);
                    } else {
                        notifyPayFailture(gpe.getOrderId(), gpe.getProductId(), gpe.getServiceId(),
                                gpe.getServiceContent());
                    }
                }
            } else {
                notifyPayFailture(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }

        /**
         * 支付取消
         * @param orderId 订单id
         */
        @Override
        public void onPayCancel(final String orderId) {
            if (payParams == null) {
                if (TextUtils.isEmpty(orderId)) {
                    notifyPayCancel(null, null, null, null);
                } else {
                    GooglePayExtra gpe = GooglePayExtra.fromJson(orderId);
                    if (gpe == null) {
                        //不知道订单回调什么信息;
                        notifyPayCancel(orderId, null, null, null);
                    } else {
                        notifyPayCancel(gpe.getOrderId(), gpe.getProductId(), gpe.getServiceId(),
                                gpe.getServiceContent());
                    }
                }

            } else {
                // 取消支付
                notifyPayCancel(payParams.orderId, payParams.productid, payParams.serverid, payParams.serviceContent);
            }
        }
    };

    /**
     * The type Pending task.
     */
    public abstract class PendingTask implements Runnable {
        /**
         * The Mode id.
         */
        public String modeId;
        /**
         * Instantiates a new Pending task.
         *
         * @param modeId the mode id
         */
        public PendingTask(String modeId) {
            this.modeId = modeId;
        }
    }

}
