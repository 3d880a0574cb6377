/*
 * Carries the settings the payment screen needs across an Intent as a Parcelable: user, channel,
 * product, price text, prize data, which pay methods are on, and SKU lists. startPayActivity puts
 * the object in a Bundle under COM_MMC_PAY_INTENT_PARAMS and starts the given activity for a
 * result. The receiver rebuilds the object through CREATOR. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with matching types, so a new field
 * must go into both at the same position.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.ErrorLogger;

import app.util2.Logger;

import java.util.Arrays;

/**
 * MMCPayActivity请求参数对象
 */
public class PayIntentParams implements Parcelable {

    /**
     * 通过Extra来启动支付界面，Key值是这个常量
     */
    public static final String COM_MMC_PAY_INTENT_PARAMS = "com_velviria_pay_intent_params";


    /**
     * 支付成功
     */
    public static final int PAY_STATUS_SUCCESS = 1001;

    /**
     * 支付失败
     */
    public static final int PAY_STATUS_FAIL = 1002;


    /**
     * 支付取消
     */
    public static final int PAY_STATUS_CANCEL = 1003;

    /**
     * 支付未完成
     */
    public static final int PAY_STATUS_NO_FINISH = 1004;

    /**
     * 未知状态
     */
    public static final int PAY_STATUS_NONE = 1005;


    /**
     * 用户名
     */
    public String username;

    /**
     * 用户id
     */
    public String userid;

    /**
     * 渠道号
     */
    public String channel;

    /**
     * 产品id
     */
    public String productid;

    /**
     * 服务器id
     */
    public String serverid;

    /**
     * 服务内容
     */
    public MMCPayController.ServiceContent serviceContent;

    /**
     * 原始的商品价格
     */
    public float productPrice = 0.00f;

    /**
     * 原始的商品价格名称
     */
    public String productOriginPrice = "";

    /**
     * 商品的优惠券名称
     */
    public String couponTitle = "";

    /**
     * 产品名称
     */
    public String productName;

    /**
     * 产品内容
     */
    public String productContent;

    /**
     * 是否启用微信支付V3
     */
    public boolean isWxPayV3 = false;

    /**
     * 抽奖id
     */
    public String prizeid;

    /**
     * 抽奖规则id
     */
    public String prizeRuldid;

    /**
     * 是否启用大转盘功能
     */
    public boolean enablePrize = false;

    //lastOrderId
    public String orderId;


    //在线参数的key
    public String onLineParamsKey;

    // 启用阿里支付的参数设置 默认为true（启动），设置为false后不提供支付宝支付
    public boolean enableAliPay = true;

    // 启用微信支付 默认为true（启用），设置为false后不提供微信支付
    public boolean enabWxPay = true;

    // 启用银联支付 默认为true（启用），设置为false后不提供银联支付
    public boolean enabUnionPay = true;

    // 启用自定义的产品名称显示，默认不启用
    public boolean useCustomerProName = false;

    // 是否隐藏价格
    public boolean hiddenPrice = false;

    // 适配Android 6 中的api
    public boolean useAndroidM = false;

    // 启用GMpay 默认为false（不启用）
    public boolean enabGmPay = false;

    /**
     * SKU lists for consumable, non-consumable and subscription items. They are null by default,
     * and Parcel's string-array methods carry a null array through as null.
     */
    public String[] consumableSkus = null;
    public String[] nonConsumableSkus = null;
    public String[] subscribedSkus = null;

    /**
     * Defaults to 1; isOnlineOrderValid accepts only 1 or 2.
     */
    public int orderPlatformid = 1;

    /**
     * 是否是在线测试
     */
    public static boolean isOnlineOrderValid(PayIntentParams mPayIntentParams) {

        // Both conditions are needed. For example, platform 1 with onLineOrderId null gives false,
        // and platform 3 with any id also gives false.
        boolean isOnline = mPayIntentParams.orderPlatformid == 1 || mPayIntentParams.orderPlatformid == 2;

        return isOnline && !TextUtils.isEmpty(mPayIntentParams.onLineOrderId);
    }

    // 额外线上参数
    public String onLineOrderId;
    public String onLineServerId;

    public String mmAppCode;

    @Override
    public String toString() {
        // Lists every field for logging; Arrays.toString makes the SKU arrays show their contents
        // and prints a null array as "null".
        final StringBuilder sb = ErrorLogger.newBuilder("PayIntentParams{");
        sb.append("username='").append(username).append('\'');
        sb.append(", userid='").append(userid).append('\'');
        sb.append(", channel='").append(channel).append('\'');
        sb.append(", productid='").append(productid).append('\'');
        sb.append(", serverid='").append(serverid).append('\'');
        sb.append(", serviceContent=").append(serviceContent);
        sb.append(", productPrice=").append(productPrice);
        sb.append(", productOriginPrice='").append(productOriginPrice).append('\'');
        sb.append(", couponTitle='").append(couponTitle).append('\'');
        sb.append(", productName='").append(productName).append('\'');
        sb.append(", productContent='").append(productContent).append('\'');
        sb.append(", isWxPayV3=").append(isWxPayV3);
        sb.append(", prizeid='").append(prizeid).append('\'');
        sb.append(", prizeRuldid='").append(prizeRuldid).append('\'');
        sb.append(", enablePrize=").append(enablePrize);
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", onLineParamsKey='").append(onLineParamsKey).append('\'');
        sb.append(", enableAliPay=").append(enableAliPay);
        sb.append(", enabWxPay=").append(enabWxPay);
        sb.append(", enabUnionPay=").append(enabUnionPay);
        sb.append(", useCustomerProName=").append(useCustomerProName);
        sb.append(", hiddenPrice=").append(hiddenPrice);
        sb.append(", useAndroidM=").append(useAndroidM);
        sb.append(", onLineOrderId='").append(onLineOrderId).append('\'');
        sb.append(", onLineServerId='").append(onLineServerId).append('\'');
        sb.append(", enabGmPay=").append(enabGmPay);
        sb.append(", consumableSkus=").append(Arrays.toString(consumableSkus));
        sb.append(", nonConsumableSkus=").append(Arrays.toString(nonConsumableSkus));
        sb.append(", subscribedSkus=").append(Arrays.toString(subscribedSkus));
        sb.append(", orderPlatformid=").append(orderPlatformid);
        sb.append(", mmAppCode='").append(mmAppCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public static void startPayActivity(Activity activity, PayIntentParams payIntentParams, Class<?> targetClass) {

        // Null params fail fast here, before a Bundle or Intent is built.
        if (payIntentParams == null) {
            throw new IllegalArgumentException("payIntentParams 不能为null");
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(COM_MMC_PAY_INTENT_PARAMS, payIntentParams);

        Intent intent = new Intent(activity, targetClass);
        intent.putExtras(bundle);
        try {
            // The calling activity sees request code 250 in onActivityResult. A failure to start,
            // such as no matching activity, is only logged, so no result will arrive.
            activity.startActivityForResult(intent, 250);
        } catch (Exception e) {
            Logger.log(6, "PayIntentParams", "开启支付Activity失败", e);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format; the Parcel constructor must read the fields in the
        // same sequence.
        dest.writeString(this.username);
        dest.writeString(this.userid);
        dest.writeString(this.channel);
        dest.writeString(this.productid);
        dest.writeString(this.serverid);
        // Written as a nested Parcelable along with its class name; a null serviceContent is
        // written as null and read back as null.
        dest.writeParcelable(this.serviceContent, flags);
        dest.writeFloat(this.productPrice);
        dest.writeString(this.productOriginPrice);
        dest.writeString(this.couponTitle);
        dest.writeString(this.productName);
        dest.writeString(this.productContent);
        // Each boolean is written as one byte, 1 for true and 0 for false, and read back as != 0.
        dest.writeByte(this.isWxPayV3 ? (byte) 1 : (byte) 0);
        dest.writeString(this.prizeid);
        dest.writeString(this.prizeRuldid);
        dest.writeByte(this.enablePrize ? (byte) 1 : (byte) 0);
        dest.writeString(this.orderId);
        dest.writeString(this.onLineParamsKey);
        dest.writeByte(this.enableAliPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabWxPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enabUnionPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useCustomerProName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hiddenPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useAndroidM ? (byte) 1 : (byte) 0);
        dest.writeString(this.onLineOrderId);
        dest.writeString(this.onLineServerId);
        dest.writeByte(this.enabGmPay ? (byte) 1 : (byte) 0);
        dest.writeStringArray(this.consumableSkus);
        dest.writeStringArray(this.nonConsumableSkus);
        dest.writeStringArray(this.subscribedSkus);
        dest.writeInt(this.orderPlatformid);
        dest.writeString(this.mmAppCode);
    }

    /**
     * For callers that fill the public fields directly. Fields keep their declared defaults: the
     * three pay-method flags true, enabGmPay false, productPrice 0 and orderPlatformid 1.
     */
    public PayIntentParams() {
    }

    /**
     * Reads back in exactly the order writeToParcel used; one field out of step shifts every later
     * read and corrupts the rest of the object.
     */
    public PayIntentParams(Parcel in) {
        this.username = in.readString();
        this.userid = in.readString();
        this.channel = in.readString();
        this.productid = in.readString();
        this.serverid = in.readString();
        // ServiceContent's class loader is passed so the nested Parcelable's class can be resolved
        // when it is unmarshalled.
        this.serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        this.productPrice = in.readFloat();
        this.productOriginPrice = in.readString();
        this.couponTitle = in.readString();
        this.productName = in.readString();
        this.productContent = in.readString();
        this.isWxPayV3 = in.readByte() != 0;
        this.prizeid = in.readString();
        this.prizeRuldid = in.readString();
        this.enablePrize = in.readByte() != 0;
        this.orderId = in.readString();
        this.onLineParamsKey = in.readString();
        this.enableAliPay = in.readByte() != 0;
        this.enabWxPay = in.readByte() != 0;
        this.enabUnionPay = in.readByte() != 0;
        this.useCustomerProName = in.readByte() != 0;
        this.hiddenPrice = in.readByte() != 0;
        this.useAndroidM = in.readByte() != 0;
        this.onLineOrderId = in.readString();
        this.onLineServerId = in.readString();
        this.enabGmPay = in.readByte() != 0;
        this.consumableSkus = in.createStringArray();
        this.nonConsumableSkus = in.createStringArray();
        this.subscribedSkus = in.createStringArray();
        this.orderPlatformid = in.readInt();
        this.mmAppCode = in.readString();
    }

    /**
     * Android's Parcelable mechanism uses this to rebuild the object, for example when the pay
     * activity reads the COM_MMC_PAY_INTENT_PARAMS extra.
     */
    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel source) {
            return new PayIntentParams(source);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}
