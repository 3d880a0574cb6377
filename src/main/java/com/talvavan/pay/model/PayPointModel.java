/*
 * Gson-mapped, Serializable data for one price point: its id, name, currency, current amount and
 * original_amount, plus flags and bounds for discounts and for amounts the customer chooses.
 * Getters and setters copy fields straight through, with no checks between related values.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * 支付点
 */
public class PayPointModel implements Serializable {

	/**
	 * Must stay fixed so that serialized instances read back into this class.
	 */
	public static final long serialVersionUID = 4343266505171715359L;
	/**
	 * Kept as the raw JSON string, not a boolean, so callers compare the text themselves; the min
	 * and max bounds below are strings too and need parsing before any numeric comparison.
	 */
	@SerializedName(value = "amount_customizable")
	public String amountCustomizable;
	
	/**
	 * Begin and end of the price adjustment as raw strings; nothing here checks that they agree
	 * with the priceAdjustment flag.
	 */
	@SerializedName("price_adjustment_begin")
	public String priceAdjustmentB;
	
	@SerializedName("price_adjustment_end")
	public String priceAdjustmentE;
	
	@SerializedName("price_adjustment")
	public boolean priceAdjustment;
	
	@SerializedName("customizable_amount_min")
	public String customizableAmountMin;
	
	@SerializedName("customizable_amount_max")
	public String customizableAmountMax;
	
	public String id;
	/**
	 * Boxed Float, as is amount, so a missing value stays null; unboxing it into a float without a
	 * null check throws NullPointerException.
	 */
	@SerializedName("original_amount")
	public Float originAmount;
	public Float amount;
	public String description;

	@SerializedName(value = "compatible_code")
	public String compatibleCode;
	public String currency;
	public String name;

	@SerializedName(value = "created_at")
	public String createdAt;

	/**
	 * Read from the key "updated", while the creation time comes from "created_at".
	 */
	public String updated;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    /**
     * 原始金额
     * @return
     */
	public Float getOriginAmount() {
		return originAmount;
	}

	public void setOriginAmount(Float originAmount) {
		this.originAmount = originAmount;
	}

	/**
	 * 是否有折扣
	 * @return
	 */
	public boolean isPriceAdjustment() {
		return priceAdjustment;
	}

	public void setPriceAdjustment(boolean priceAdjustment) {
		this.priceAdjustment = priceAdjustment;
	}

	/**
	 * 折扣开始
	 * @return
	 */
	public String getPriceAdjustmentB() {
		return priceAdjustmentB;
	}

	public void setPriceAdjustmentB(String priceAdjustmentB) {
		this.priceAdjustmentB = priceAdjustmentB;
	}

	/**
	 * 折扣结束
	 * @return
	 */
	public String getPriceAdjustmentE() {
		return priceAdjustmentE;
	}

	public void setPriceAdjustmentE(String priceAdjustmentE) {
		this.priceAdjustmentE = priceAdjustmentE;
	}

	/**
	 * 是否可以自定义价格
	 * @return
	 */
	public String getAmountCustomizable() {
		return amountCustomizable;
	}

	public void setAmountCustomizable(String amountCustomizable) {
		this.amountCustomizable = amountCustomizable;
	}

	/**
	 * 最小自定义价格
	 * @return
	 */
	public String getCustomizableAmountMin() {
		return customizableAmountMin;
	}

	public void setCustomizableAmountMin(String customizableAmountMin) {
		this.customizableAmountMin = customizableAmountMin;
	}
	/**
	 * 最大自定义价格
	 * @return
	 */
	public String getCustomizableAmountMax() {
		return customizableAmountMax;
	}

	public void setCustomizableAmountMax(String customizableAmountMax) {
		this.customizableAmountMax = customizableAmountMax;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompatibleCode() {
		return compatibleCode;
	}

	public void setCompatibleCode(String compatibleCode) {
		this.compatibleCode = compatibleCode;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdated() {
		return updated;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}



}
