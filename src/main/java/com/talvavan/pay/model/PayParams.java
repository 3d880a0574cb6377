/*
 * Builds the order request for a payment and launches the payment screen with it. The genPayParams
 * factories fill app id, module, record or entity data, products and a channel tag, and startPay
 * hands the filled object to an Activity through an Intent. Fields map to JSON keys through Gson
 * @SerializedName, and Products wraps one product id plus optional JsonObject parameters. A static
 * name, set through setChannelName, is shared by every later factory call that takes a Context and
 * is added to the channel. startPay should be the last step on an instance, because it moves the
 * product list into productString as JSON and clears products before putting the object into the
 * Bundle.
 */
package com.talvavan.pay.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talvavan.pay.PayActivity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import app.umeng.UmengConfig;
import app.util2.Logger;
import pay.network.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 支付详单
 */
public class PayParams extends HttpBaseModel implements Serializable {

	/**
	 * Java serialization compares this id when a serialized instance is read back, for example out
	 * of the Intent Bundle, and a mismatch makes reading throw InvalidClassException, so it must
	 * stay fixed.
	 */
	public static final long serialVersionUID = 496449460800217174L;

	/**
	 * Values for orderPlatformid; every new instance starts with ORDER_PLATFORM_ONLINE (1).
	 */
	public static final int ORDER_PLATFORM_ONLINE = 1;
	public static final int ORDER_PLATFORM_YQW = 2;

	/**
	 * Candidate values for the module field, sent under the JSON key "module"; genPayParams copies
	 * whatever module string it is given without checking it against this list.
	 */
	public static final String MODULE_NAME_FENGSHUI = "fengshui";
	public static final String MODULE_NAME_BAZI = "bazi";
	public static final String MODULE_NAME_ZIWEI = "ziwei";
	public static final String MODULE_NAME_ZAIXIAN = "native_zaixian";
	public static final String MODULE_NAME_HEHUN = "hehun";
	public static final String MODULE_NAME_CANGBAOGE = "cangbaoge";
	public static final String MODULE_NAME_FUBI = "fubi";
	public static final String MODULE_NAME_MINGDENG = "mingdeng";
	public static final String MODULE_NAME_GONGDE = "gongde";
	public static final String MODULE_NAME_FANGSHENG = "fangshengchi";
	public static final String MODULE_NAME_FUDAI = "fudai";
	public static final String MODULE_NAME_TREE = "wishingtree";
	public static final String MODULE_NAME_VIP = "vip";
	public static final String MODULE_NAME_JIEYI = "jieyi";
	public static final String MODULE_NAME_NCOIN = "ncoin";
	public static final String MODULE_NAME_QIMING = "qiming";

	/**
	 * Candidate values for entityName, which names the kind of record carried in entityAttributes
	 * by the entity-based genPayParams overload.
	 */
	public static final String ENITY_NAME_USER = "user";
	public static final String ENITY_NAME_HEHUN = "couple_contact";
	public static final String ENITY_NAME_CONTACT = "contact";
	public static final String ENITY_NAME_JIEYI = "jieyi";
	public static final String ENITY_NAME_UNIQUE = "unique";
	public static final String ENITY_NAME_UNIQUEWT = "unique_wt";
	public static final String ENITY_NAME_UNIQUECBG = "unique_cbg";
	public static final String ENITY_NAME_QIMING = "qiming";

	/**
	 * Bundle key under which startPay stores this object; the started Activity has to read the
	 * extra with the same key.
	 */
	public static final String COM_MMC_PAY_INTENT_PARAMS = "com_velviria_pay_intent_params";
	/**
	 * Request code passed to startActivityForResult; the calling Activity compares it in
	 * onActivityResult to recognise the payment result.
	 */
	public static final int COM_MMC_PAY_INTENT_REQ_CODE = 567;

	@SerializedName(value = "installation_id")
	public String installationId;

	@SerializedName(value = "entity_name")
	public String entityName;

	/**
	 * Full record sent instead of a record id; only the six-argument genPayParams overload sets
	 * it, while the list-based record-id overload sets recordId and leaves this null.
	 */
	@SerializedName(value = "entity_attributes")
	public RecordModel entityAttributes;

	@SerializedName(value = "products")
	public List<Products> products;

	@SerializedName(value = "module")
	public String module;

	@SerializedName(value = "record_id")
	public String recordId;
	
	/**
	 * JSON text of the product list, written by startPay just before products is cleared, so after
	 * launch the list exists only in this form.
	 */
	public String productString;
	
	public String extendInfo;

	public String appId;

	@SerializedName(value = "user_id")
	public String userId;

	@SerializedName(value = "subject")
	public String subject;

	@SerializedName(value = "description")
	public String description;

	@SerializedName(value = "location")
	public String location;

	/**
	 * An order counts as ORDER_PLATFORM_ONLINE unless setOrderPlatformid changes it.
	 */
	public int orderPlatformid = ORDER_PLATFORM_ONLINE;

	/**
	 * 优惠券id
	 */
	public String couponId;

	/**
	 * 优惠券规则
	 */
	public String couponRule;

	/**
	 * 优惠券appId
	 */
	public String couponAppId;

	/**
	 * coupon 的扩展字段
	 */
	public String couponExtend;

	/**
	 * 优惠券的扩展字段2
	 */
	public String couponExtend2;

	/**
	 * 是否使用优惠券
	 */
	public boolean useCoupon;

	public String sku;
	
	/**
	 * 价格类型
	 */
	public String priceType;
	
	public String lingjiUserId;
	
	@SerializedName(value = "channel")
	public String channel;

	public String priceProductId;// 自定义价格id
	
	/**
	 * Boxed Float, so null means no custom amount was given and is kept apart from 0.
	 */
	public Float customAmount;//自定义金额
	/**
	 * 是否显示会员超前消费介绍
	 */
	public boolean showVipIntro = false;

	/**
	 * 默认显示倒计时 默认不显示
	 */
	public boolean defCountdown = false;

	/**
	 * 获取商品id(sku)
	 * @return
	 */
	public String getSku() {
		return sku;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * 设置商品id
	 * @param sku
	 * @return
	 */
	public PayParams setSku(String sku) {
		// Returns this so it can be chained with setPriceType and setPriceProductId; the other
		// setters return void.
		this.sku = sku;
		return this;
	}

	/**
	 * One ordered product: an id, and JsonObject parameters that stay null unless setParameters is
	 * called.
	 */
	public static class Products implements Serializable {
		public static final long serialVersionUID = 2551092995027758081L;
		public String id;

		public JsonObject parameters;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public JsonObject getParameters() {
			return parameters;
		}

		public void setParameters(JsonObject parameters) {
			this.parameters = parameters;
		}

		public Products() {
		}

		public Products(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			final StringBuffer sb = new StringBuffer("Products{\n");
			sb.append("id='").append(id).append('\'').append('\n');
			sb.append("parameters=").append(parameters).append('\n');
			sb.append('}');
			return sb.toString();
		}
	}

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public RecordModel getEntityAttributes() {
		return entityAttributes;
	}

	public void setEntityAttributes(RecordModel entityAttributes) {
		this.entityAttributes = entityAttributes;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<Products> getProducts() {
		return products;
	}

	public void setProducts(List<Products> products) {
		this.products = products;
	}

	/**
	 * Replaces any existing list with a new one-element ArrayList, so earlier products are
	 * dropped; unlike the singletonList the factories use, this list stays mutable.
	 */
	public void setProduct(Products product) {
		this.products = new ArrayList<>();
		this.products.add(product);
	}

	public String getProductString() {
		return productString;
	}

	public void setProductString(String productString) {
		this.productString = productString;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isUseCoupon() {
		return useCoupon;
	}

	public void setUseCoupon(boolean useCoupon) {
		this.useCoupon = useCoupon;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponRule() {
		return couponRule;
	}

	public void setCouponRule(String couponRule) {
		this.couponRule = couponRule;
	}

	public String getCouponAppId() {
		return couponAppId;
	}

	public void setCouponAppId(String couponAppId) {
		this.couponAppId = couponAppId;
	}

	/**
	 * Minimal factory for an existing order: only appId and orderId are set, so channel, module
	 * and products stay null and the static name is never applied.
	 */
	public static PayParams genPayParams(String appId, String orderId) {
		PayParams payParams = new PayParams();
		payParams.setAppId(appId);
		payParams.setOrderId(orderId);
		return payParams;
	}

	/**
	 * Sent under the JSON key "id".
	 */
	@SerializedName(value = "id")
	public String orderId;
	/**
	 * Static, so one value is shared by every instance and factory call; it is not part of an
	 * instance's Java-serialized form, and Gson skips static fields by default.
	 */
	public static String name;

	/**
	 * Every later genPayParams call that takes a Context appends this value to the channel; null
	 * or "" turns the suffix off.
	 */
	public static void setChannelName(String mName) {
		name = mName;
	}

	public String getPriceType() {
		return priceType;
	}

	/**
	 * 设置价格类型
	 *
	 * @param priceType
	 * @return
	 */
	public PayParams setPriceType(String priceType) {
		this.priceType = priceType;
		return this;
	}

	public String getLingjiUserId() {
		return lingjiUserId;
	}

	public void setLingjiUserId(String lingjiUserId) {
		this.lingjiUserId = lingjiUserId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderPlatformid() {
		return orderPlatformid;
	}

	public void setOrderPlatformid(int orderPlatformid) {
		this.orderPlatformid = orderPlatformid;
	}

	public String getCouponExtend2() {
		return couponExtend2;
	}

	public void setCouponExtend2(String couponExtend2) {
		this.couponExtend2 = couponExtend2;
	}

	public String getCouponExtend() {
		return couponExtend;
	}

	public void setCouponExtend(String couponExtend) {
		this.couponExtend = couponExtend;
	}

	public String getPriceProductId() {
		return priceProductId;
	}

	/**
	 * 设置自定义价格id
	 *
	 * @param priceProductId
	 * @return
	 */
	public PayParams setPriceProductId(String priceProductId) {
		this.priceProductId = priceProductId;
		return this;
	}

	public Float getCustomAmount() {
		return customAmount;
	}

	public void setCustomAmount(Float customAmount) {
		this.customAmount = customAmount;
	}

	public boolean isShowVipIntro() {
		return showVipIntro;
	}

	public void setShowVipIntro(boolean showVipIntro) {
		this.showVipIntro = showVipIntro;
	}

	public boolean isDefCountdown() {
		return defCountdown;
	}

	public void setDefCountdown(boolean defCountdown) {
		this.defCountdown = defCountdown;
	}

	/**
	 * Wraps one product id in a Products with null parameters; Collections.singletonList is
	 * fixed-size, so adding to getProducts() afterwards throws UnsupportedOperationException.
	 */
	public static PayParams genPayParams(Context context, String appId, String module, String recordId, String product) {
		Products products = new Products();
		products.setId(product);
		return genPayParams(context, appId, module, recordId, Collections.singletonList(products));
	}

	public static PayParams genPayParams(Context context, String appId, String module, String recordId, PayParams.Products products) {
		return genPayParams(context, appId, module, recordId, Collections.singletonList(products));
	}

	/**
	 * Builds one Products per id in argument order; with no ids the order gets an empty, mutable
	 * ArrayList.
	 */
	public static PayParams genPayParams(Context context, String appId, String module, String recordId, String... products) {
		List<PayParams.Products> productsList = new ArrayList<>();
		for (String item : products) {
			PayParams.Products item_1 = new PayParams.Products();
			item_1.setId(item);
			productsList.add(item_1);
		}
		return genPayParams(context, appId, module, recordId, productsList);
	}

	/**
	 * Core record-id factory, where p becomes recordId. The channel comes from
	 * UmengConfig.getChannel and gets "_" plus the static name when that name is non-empty:
	 * channel "abc" with name "x" gives "abc_x", while a null or "" name leaves "abc".
	 */
	public static PayParams genPayParams(Context context, String appId, String module, String p, List<Products> products) {
		PayParams entity = new PayParams();
		entity.setAppId(appId);
		entity.setProducts(products);
		entity.setRecordId(p);
		entity.setModule(module);
		String channel = UmengConfig.getChannel(context);
		entity.setChannel(!TextUtils.isEmpty(PayParams.name) ? channel + "_" + PayParams.name : channel);
		return entity;
	}

	/**
	 * Like the record-id factory, but the order carries an entityName and a whole RecordModel
	 * instead of recordId; the channel is built the same way.
	 */
	public static PayParams genPayParams(Context context, String appId, String module, String entityName, RecordModel record, List<Products> list) {
		PayParams entity = new PayParams();
		entity.setAppId(appId);
		entity.setProducts(list);
		entity.setEntityName(entityName);
		entity.setEntityAttributes(record);
		entity.setModule(module);
		String channel = UmengConfig.getChannel(context);
		entity.setChannel(!TextUtils.isEmpty(PayParams.name) ? channel + "_" + PayParams.name : channel);
		return entity;
	}

	public static void startPay(Activity activity, PayParams payParams) {
		startPay(activity, payParams, PayActivity.class);
	}

	public static void startPay(Activity activity, PayParams payParams, Class<?> cls) {
		// A null order fails at once with IllegalArgumentException, before any Intent is built.
		if (payParams == null) {
			throw new IllegalArgumentException("payParams 不能为null");
		}

		Bundle mBundle = new Bundle();
		// The list must be turned into text before products is cleared, or it would be lost. The
		// caller's object is changed too: after this call products is null, so reusing the same
		// instance for another startPay needs setProducts again.
		payParams.setProductString(JsonUtils.toJson(payParams.getProducts()));
		payParams.setProducts(null);
		mBundle.putSerializable(COM_MMC_PAY_INTENT_PARAMS, payParams);

		Intent mIntent = new Intent(activity, cls);
		mIntent.putExtras(mBundle);
		// A failed launch, such as ActivityNotFoundException for an Activity missing from the
		// manifest, is only logged. The caller gets no exception and no result for this request
		// code.
		try {
			activity.startActivityForResult(mIntent, COM_MMC_PAY_INTENT_REQ_CODE);
		} catch (Exception e) {
			Logger.log(Log.ERROR, "PayParams", "开启支付Activity失败", e);
		}
	}

	/**
	 * Logs a subset of fields: appId, orderId, sku, price, coupon rule and extension fields are
	 * not printed.
	 */
	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("PayParams{\n");
		sb.append("installationId='").append(installationId).append('\'').append('\n');
		sb.append("products=").append(products).append('\n');
		sb.append("recordId='").append(recordId).append('\'').append('\n');
		sb.append("entityName='").append(entityName).append('\'').append('\n');
		sb.append("entityAttributes=").append(entityAttributes).append('\n');
		sb.append("module='").append(module).append('\'').append('\n');
		sb.append("userId='").append(userId).append('\'').append('\n');
		sb.append("subject='").append(subject).append('\'').append('\n');
		sb.append("description='").append(description).append('\'').append('\n');
		sb.append("couponId='").append(couponId).append('\'').append('\n');
		sb.append("extendInfo=").append(extendInfo).append('\n');
		sb.append("channel='").append(channel).append('\'').append('\n');
		sb.append("location='").append(location).append('\'').append('\n');
		sb.append('}');
		return sb.toString();
	}
}
