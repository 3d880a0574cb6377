/*
 * Holds a payment order decoded by Gson from JSON, with its amounts, channel, status timestamps, a
 * nested products result and the module it belongs to. Fields are public and filled directly;
 * @SerializedName maps snake_case keys, and the order id comes from the key id. isPay derives the
 * paid state from status, and the other methods only read or write fields. The class and its
 * nested PayModule are Serializable with fixed serialVersionUIDs.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayOrderModel implements Serializable {
    public static final long serialVersionUID = 2842640398371229393L;

    /**
     * Read from the JSON key id, so serializing this back with Gson writes id, not orderId.
     */
    @SerializedName("id")
    public String orderId;
    @SerializedName("record_id")
    public String recordId;
    public String subject;
    public String description;
    public String channel;
    public String currency;
    /**
     * amount and originalAmount are boxed Floats that stay null when missing, so comparing or
     * unboxing them needs a null check first.
     */
    public Float amount;
    @SerializedName("original_amount")
    public Float originalAmount;
    public String status;
    @SerializedName("locked_at")
    public String lockedAt;
    @SerializedName("unlocked_at")
    public String unlockedAt;
    @SerializedName("paid_at")
    public String paidAt;
    @SerializedName("closed_at")
    public String closedAt;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("expired_at")
    public String expiredAt;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * Gson reads the generic argument from the field's declared type, so products decodes as a
     * ResultModel with PayPointModel as its type argument, without a TypeToken.
     */
    public ResultModel<PayPointModel> products;
    @SerializedName("module")
    public PayModule payModule;

    /**
     * Must stay Serializable because it is a non-transient field of the order; otherwise
     * serializing an order throws NotSerializableException.
     */
    public static class PayModule implements Serializable {
        public static final long serialVersionUID = -464536285756870355L;

        public String id;
        public String name;
        public String title;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * True only when status is exactly paid, case-sensitive; because the literal comes first, a
     * null status returns false instead of throwing. For example, paid gives true, while PAID or
     * null give false. It reads through getStatus, so an override of that getter changes the
     * result.
     */
    public boolean isPay() {
        return "paid".equals(getStatus());
    }

    public Float getAmount() {
        return amount;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getLockedAt() {
        return lockedAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public Float getOriginalAmount() {
        return originalAmount;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    public ResultModel<PayPointModel> getProducts() {
        return products;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getUnlockedAt() {
        return unlockedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setLockedAt(String lockedAt) {
        this.lockedAt = lockedAt;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalAmount(Float originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayModule(PayModule payModule) {
        this.payModule = payModule;
    }

    public void setProducts(ResultModel<PayPointModel> products) {
        this.products = products;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Setting status to paid makes isPay return true; no other field, such as paidAt, changes with
     * it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUnlockedAt(String unlockedAt) {
        this.unlockedAt = unlockedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
