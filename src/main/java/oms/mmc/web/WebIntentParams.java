/*
 * Carries a web screen's launch settings under the key COM_MMC_WEB_INTENT_PARAMS: page address and
 * title, product and pay settings, user profile fields and payment channel switches. writeToParcel
 * and the Parcel constructor must handle the same 29 fields in the same order with matching types,
 * since a Parcel stores no names. Field defaults hold only for the no-argument constructor,
 * because reading a Parcel overwrites every instance field.
 */
package oms.mmc.web;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

/** WebActivity启动参数类
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class WebIntentParams implements Parcelable {

    /**
     * Intent Key
     */
    public static final String COM_MMC_WEB_INTENT_PARAMS = "com_velviria_web_intent_params";

    // Allowed values for payVersion; a new instance starts at PAY_VERSION_V3, i.e. 3.
    public static final int PAY_VERSION_V1 = 0x1;
    public static final int PAY_VERSION_V2 = 0x2;
    public static final int PAY_VERSION_V3 = 0x3;

    /**
     * 是否是港澳台地区
     */
    public boolean isgm = false;

    // Accessors read and write the public fields directly, so setting mAppSpell or calling
    // setAppSpell has the same effect.
    public String getAppSpell() {
        return mAppSpell;
    }

    public void setAppSpell(String appSpell) {
        mAppSpell = appSpell;
    }

    /**
     * 地址
     */
    public String mUrl;

    /**
     * 支付服务器版本
     */
    public String mOnlinePayVersion = "200";

    /**
     * 包头
     */
    public String mAppSpell = "MMCSDK";

    /**
     * 产品
     */
    public String mProductId;

    /** 是否使用微信支付API版本3,默认true
     *
     */
    public boolean isWxV3 = true;

    public String mAppName;
    public String mUserName;
    // Numeric profile fields start at 0 and are carried as a long and an int respectively.
    public long mBirthday = 0L;
    public String mEmail;
    public int mGender = 0;

    public String mOnlinePayPoint;
    // Carried with writeStringArray and createStringArray, so a null array is written as length -1
    // and comes back null, and an empty one comes back empty.
    public String[] mServerIdsForOnline;
    public String mChannel;
    public String mOrderIdKey;
    public String mTitle;
    public int mOnlineType;

    public boolean useAndroidM = false;

    /**
     * 部分界面隐藏价格
     */
    public boolean hiddenPrice = false;

    // Nested Parcelable; a null value is carried as null by writeParcelable and readParcelable.
    public MMCPayController.ServiceContent serviceContent;

    // Channel switches default to on except enabGmPay; each is carried as one byte.
    public boolean enableAliPay = true;
    public boolean enabWxPay = true;
    public boolean enabUnionPay = true;
    public boolean enabGmPay = false;

    public String nwVersion;
    public String userId;

    public int payVersion = PAY_VERSION_V3;

    /**
     * bussinessId
     */
    public String bussinessId;

    /**
     *插屏广告id
     */
    public String ruleId = "0101001";

    // Leaves every field at its declared default.
    public WebIntentParams() {
    }

    @SuppressWarnings("ConstantConditions")
    public WebIntentParams(Parcel in) {
        // Each boolean is read as one byte, and any nonzero value is true; e.g. a byte written as
        // 1 by writeToParcel reads back as true.
        isgm = in.readByte() != 0;
        mUrl = in.readString();
        mOnlinePayVersion = in.readString();
        mAppSpell = in.readString();
        mTitle = in.readString();
        mProductId = in.readString();
        isWxV3 = in.readByte() != 0;
        mAppName = in.readString();
        mUserName = in.readString();
        mBirthday = in.readLong();
        mEmail = in.readString();
        mGender = in.readInt();
        mOnlinePayPoint = in.readString();
        mServerIdsForOnline = in.createStringArray();
        mChannel = in.readString();
        mOrderIdKey = in.readString();
        mOnlineType = in.readInt();
        useAndroidM = in.readByte() != 0;
        hiddenPrice = in.readByte() != 0;
        // The ServiceContent class loader lets the nested object be rebuilt even when the Parcel
        // is read by a component with a different default loader.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
        enableAliPay = in.readByte() != 0;
        enabWxPay = in.readByte() != 0;
        enabUnionPay = in.readByte() != 0;
        enabGmPay = in.readByte() != 0;
        nwVersion = in.readString();
        userId = in.readString();
        payVersion = in.readInt();
        bussinessId = in.readString();
        // ruleId is read last because writeToParcel writes it last; a field added to one side only
        // would shift every later read.
        ruleId = in.readString();
    }

    /**
     * Parcelable
     */
    public static final Creator<WebIntentParams> CREATOR = new Creator<WebIntentParams>() {
        @Override
        public WebIntentParams createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which expects the exact order writeToParcel
            // used.
            return new WebIntentParams(in);
        }

        @Override
        public WebIntentParams[] newArray(int size) {
            // Returns an array of nulls; the Parcel machinery fills it.
            return new WebIntentParams[size];
        }
    };

    public long getBirthday() {
        return mBirthday;
    }

    public String getNwVersion() {
        return nwVersion;
    }

    /**
     * 获取频道
     * @return chantel
     */
    public String getChannel() {
        return mChannel;
    }

    public int getGender() {
        return mGender;
    }

    public String getOnlinePayVersion() {
        return mOnlinePayVersion;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isEnabUnionPay() {
        return enabUnionPay;
    }

    public boolean isEnabWxPay() {
        return enabWxPay;
    }

    public boolean isEnableAliPay() {
        return enableAliPay;
    }

    public boolean isHiddenPrice() {
        return hiddenPrice;
    }

    public boolean isUseAndroidM() {
        return useAndroidM;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** 是否使用微信支付API3.0
     * 默认是true
     *
     * @return
     */
    public boolean isWxV3() {
        return isWxV3;
    }

    public boolean isIsgm() {
        return isgm;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the contract: isgm, mUrl, mOnlinePayVersion, mAppSpell, then mTitle
        // before mProductId, although mTitle is declared after it in the class.
        dest.writeByte((byte) (isgm ? 1 : 0));
        dest.writeString(mUrl);
        dest.writeString(mOnlinePayVersion);
        dest.writeString(mAppSpell);
        dest.writeString(mTitle);
        dest.writeString(mProductId);
        dest.writeByte((byte) (isWxV3 ? 1 : 0));
        dest.writeString(mAppName);
        dest.writeString(mUserName);
        dest.writeLong(mBirthday);
        dest.writeString(mEmail);
        dest.writeInt(mGender);
        dest.writeString(mOnlinePayPoint);
        dest.writeStringArray(mServerIdsForOnline);
        dest.writeString(mChannel);
        dest.writeString(mOrderIdKey);
        dest.writeInt(mOnlineType);
        dest.writeByte((byte) (useAndroidM ? 1 : 0));
        dest.writeByte((byte) (hiddenPrice ? 1 : 0));
        // flags are passed through so the nested object is written under the same parcel flags.
        dest.writeParcelable(serviceContent, flags);
        dest.writeByte((byte) (enableAliPay ? 1 : 0));
        dest.writeByte((byte) (enabWxPay ? 1 : 0));
        dest.writeByte((byte) (enabUnionPay ? 1 : 0));
        dest.writeByte((byte) (enabGmPay ? 1 : 0));
        dest.writeString(nwVersion);
        dest.writeString(userId);
        dest.writeInt(payVersion);
        dest.writeString(bussinessId);
        dest.writeString(ruleId);
    }

    public int getPayVersion() {
        return payVersion;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRuleId() {
        return ruleId;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are carried.
        return 0;
    }
}
