package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pay channel of the app as the pay service lists it; mark is alipay_app, wechat_app,
 * wechat_h5 or alipay_wap.
 */
public class PayChannelModel implements Serializable {
    /**
     * Serializable, so it can go in an Intent extra. Tip and PriceAdjustment must stay
     * Serializable too, or serializing fails.
     */
    public String id;
    public String mark;
    public String name;
    public String description;
    /**
     * The JSON key is icon_url; without the annotation Gson would look for iconUrl.
     */
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("pay_tip")
    public Tip payTip;
    /**
     * No annotation, so the key is "adjustment". The field is null when the key is absent.
     */
    public PriceAdjustment adjustment;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Tip getPayTip() {
        return payTip;
    }

    public PriceAdjustment getAdjustment() {
        return adjustment;
    }

    public static class Tip implements Serializable {
        public String title;
        public String info;

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * type is random, discount (amount 85 means 8.5 折) or save (amount off).
     */
    public static class PriceAdjustment implements Serializable {
        public String type;
        /**
         * For discount, a price of 100 becomes 85. A missing amount stays 0.
         */
        public float amount;

        public String getType() {
            return type;
        }

        public float getAmount() {
            return amount;
        }
    }
}
