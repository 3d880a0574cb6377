/*
 * Holds one coupon as Gson decodes it from a JSON object, with nested types for its extension
 * data, its list of module scopes and its single scope. Gson fills the public fields directly:
 * @SerializedName maps snake_case keys to the Java names, and fields without the annotation use
 * their own names as keys. Every class here implements Serializable with a fixed serialVersionUID,
 * so a whole coupon graph can go through Java serialization. The getters and setters only read and
 * write fields, with no checks and no copying.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {
    /**
     * Fixed so that serialized coupons stay readable across compatible class changes; changing the
     * value makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = -5748167209558342071L;

    /**
     * No annotation, so this reads the JSON key id itself; the same holds for name, code, type,
     * discount, save and status.
     */
    public String id;
    /**
     * Reads the JSON key app_id into a field named couponAppid; ModuleScopesModel reads the same
     * key into its own appId, so the two hold separate values from different objects.
     */
    @SerializedName("app_id")
    public String couponAppid;
    public String name;
    public String code;
    public String type;
    /**
     * Boxed Float rather than float, so a missing or null JSON value stays null; callers that
     * unbox discount, maxSave, save, lockedAmount or effectiveSave must check for null first.
     */
    public Float discount;
    @SerializedName("max_save")
    public Float maxSave;
    public Float save;
    @SerializedName("locked_amount")
    public Float lockedAmount;
    /**
     * The timestamp fields keep the raw JSON strings; this class does no parsing or time zone
     * handling on them.
     */
    @SerializedName("locked_at")
    public String lockedAt;
    @SerializedName("used_at")
    public String usedAt;
    public String status;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("effected_at")
    public String effectedAt;
    @SerializedName("expired_at")
    public String expiredAt;
    @SerializedName("effective_save")
    public Float effectiveSave;
    /**
     * Filled from the JSON key use_extend, not extend; if the key named in the annotation changes,
     * this field stays null after decoding.
     */
    @SerializedName("use_extend")
    public Extend extend;
    /**
     * Gson builds this list from the module_scopes array, and it stays null if the key is absent.
     */
    @SerializedName("module_scopes")
    public List<ModuleScopesModel> moduleScopes;
    /**
     * A single object, unlike the moduleScopes list; with no annotation it reads the key scope.
     */
    public ScopeModel scope;

    /**
     * Must be Serializable because it is a non-transient field of CouponModel; otherwise
     * serializing a coupon throws NotSerializableException. Its two prices are Strings, unlike the
     * Float amounts of the outer class, so any arithmetic on them needs parsing first.
     */
    public static class Extend implements Serializable {
        public static final long serialVersionUID = 6392742690363645333L;

        public String type;
        @SerializedName("after_price")
        public String afterPrice;
        @SerializedName("original_price")
        public String originalPrice;
        public String action;
        public String data;

        public String getAction() {
            return action;
        }

        public String getAfterPrice() {
            return afterPrice;
        }

        public String getData() {
            return data;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * Returns this so the two price setters can be chained, as in new
         * Extend().setAfterPrice(a).setOriginalPrice(b); the other setters return void and end a
         * chain.
         */
        public Extend setAfterPrice(String afterPrice) {
            this.afterPrice = afterPrice;
            return this;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Extend setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
            return this;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One entry of the module_scopes array; couponId and appId come from coupon_id and app_id,
     * while extend1 and extend2 carry no annotation and use their Java names as JSON keys.
     */
    public static class ModuleScopesModel implements Serializable {
        public static final long serialVersionUID = -1697287127719586522L;

        @SerializedName("sub_module_code")
        public String subModuleCode;
        @SerializedName("module_code")
        public String moduleCode;
        public String id;
        public String extend1;
        public String extend2;
        @SerializedName("coupon_id")
        public String couponId;
        @SerializedName("app_id")
        public String appId;

        public String getAppId() {
            return appId;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getExtend1() {
            return extend1;
        }

        public String getExtend2() {
            return extend2;
        }

        public String getId() {
            return id;
        }

        public String getModuleCode() {
            return moduleCode;
        }

        public String getSubModuleCode() {
            return subModuleCode;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public void setSubModuleCode(String subModuleCode) {
            this.subModuleCode = subModuleCode;
        }
    }

    /**
     * Decoded from the scope object; deviceSn, userId, phoneNumber and goodsType come from their
     * snake_case keys, and amount is a boxed Float that is null when absent.
     */
    public static class ScopeModel implements Serializable {
        public static final long serialVersionUID = -379451391435689238L;

        public String id;
        @SerializedName("coupon_id")
        public String couponId;
        @SerializedName("device_sn")
        public String deviceSn;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("phone_number")
        public String phoneNumber;
        public String channel;
        @SerializedName("goods_type")
        public String goodsType;
        public Float amount;

        public Float getAmount() {
            return amount;
        }

        public String getChannel() {
            return channel;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getId() {
            return id;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getUserId() {
            return userId;
        }

        public void setAmount(Float amount) {
            this.amount = amount;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public String getCode() {
        return code;
    }

    public String getCouponAppid() {
        return couponAppid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Float getDiscount() {
        return discount;
    }

    public String getEffectedAt() {
        return effectedAt;
    }

    public Float getEffectiveSave() {
        return effectiveSave;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public Extend getExtend() {
        return extend;
    }

    public String getId() {
        return id;
    }

    public Float getLockedAmount() {
        return lockedAmount;
    }

    public String getLockedAt() {
        return lockedAt;
    }

    public Float getMaxSave() {
        return maxSave;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this coupon; the
     * result may be null.
     */
    public List<ModuleScopesModel> getModuleScopes() {
        return moduleScopes;
    }

    public String getName() {
        return name;
    }

    public Float getSave() {
        return save;
    }

    public ScopeModel getScope() {
        return scope;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUsedAt() {
        return usedAt;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponAppid(String couponAppid) {
        this.couponAppid = couponAppid;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiscount(Float discount) {
        this.discount = discount;
    }

    public void setEffectedAt(String effectedAt) {
        this.effectedAt = effectedAt;
    }

    public void setEffectiveSave(Float effectiveSave) {
        this.effectiveSave = effectiveSave;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLockedAmount(Float lockedAmount) {
        this.lockedAmount = lockedAmount;
    }

    public void setLockedAt(String lockedAt) {
        this.lockedAt = lockedAt;
    }

    public void setMaxSave(Float maxSave) {
        this.maxSave = maxSave;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list are visible
     * through getModuleScopes.
     */
    public void setModuleScopes(List<ModuleScopesModel> moduleScopes) {
        this.moduleScopes = moduleScopes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSave(Float save) {
        this.save = save;
    }

    public void setScope(ScopeModel scope) {
        this.scope = scope;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsedAt(String usedAt) {
        this.usedAt = usedAt;
    }
}
