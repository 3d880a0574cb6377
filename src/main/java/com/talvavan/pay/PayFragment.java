/*
 * Runs a checkout screen: it loads either an existing order, when the params carry an order id, or
 * a price quote for the listed products. It then shows the price, any discount and countdown,
 * fetches and filters payment channels, and lets the user pick a coupon on a separate page.
 * Confirming runs submitPay, which may first apply the coupon to the order or create a new order
 * (registering an installation id if needed), then requests a charge and hands the reply to the
 * PayManager call for the chosen channel mark. Payment outcomes come back through the
 * InnerPayCallback methods, which either finish the host activity with the order JSON or poll the
 * order and show cancel or failure dialogs. orderModel, pointModel, channels, channelIndex and the
 * two coupon ids are shared by all these steps, and payParams must be read in onCreate before any
 * view or network work runs.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.talvavan.pay.coupon.PayCouponActivity;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import pay.dialog.AlipayTask;
import pay.dialog.CancelCancelListener;
import pay.dialog.CancelSureListener;
import pay.dialog.ChannelsCallBack;
import pay.dialog.CouponQueryCallBack;
import pay.dialog.IntroducerCallBack;
import pay.dialog.LoadingDialog;
import pay.dialog.PayManager;
import pay.dialog.PriceCountDownTimer;
import pay.dialog.SureDialog;
import pay.network.AdjustPriceRequestCallback;
import pay.network.ChannelsRequestCallback;
import pay.network.ChargeRequestCallback;
import pay.network.InstallationIdCallback;
import pay.network.InstallationRequestCallback;
import pay.network.IntroducerCachePolicy;
import pay.network.IntroducerRequestCallback;
import pay.network.JsonUtils;
import pay.network.OrderRequestCallback;
import pay.network.PayApi;
import pay.network.PointRequestCallback;
import pay.network.ProductListType;

import analytics.sdk.StatisticsAgent;
import analytics.sdk.request.DeviceRequest;
import analytics.sdk.request.TimedReport;
import analytics.sdk.request.UserRequest;

import pay.http.request.RequestManager;

import image.loader.ImageLoader;

import app.umeng.UmengConfig;
import app.common.stats.source.ChannelUtils;
import app.util2.AppUtils;
import app.util2.Logger;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.tools.OnlineData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the confirm button, feedback row, coupon row and VIP image,
 * and as the payment-result callback passed to PayManager.
 */
public class PayFragment extends BaseFragment implements InnerPayCallback, View.OnClickListener {

    public static final String TAG = PayFragment.class.getSimpleName();

    public View discountLayout;
    public View timeLayout;
    public TextView timeCountText;
    public LoadStateView infoWaitView;
    public View infoView;
    public TextView priceText;
    public TextView nameText;
    public TextView discountPriceText;
    public TextView finalPriceText;
    public LoadStateView listWaitView;
    public ListView channelList;
    public Button confirmButton;
    public ImageView vipImage;
    public ImageView introducerImage;
    public View feedLayout;
    public View couponLayout;
    public TextView couponText;

    public PayListAdapter adapter;
    public List<PayChannelModel> channels;
    /**
     * Index into channels of the selected payment method; it starts at 0, so the first remaining
     * channel is used when the user never taps one, and it is read as channels.get(channelIndex)
     * when submitting and when tracking results.
     */
    public int channelIndex = 0;

    public PayParams payParams;
    public PayOrderModel orderModel;
    public PayPointModel pointModel;
    public PayManager payManager;
    public SureDialog cancelDialog;
    public SureDialog failDialog;
    public Handler handler;
    /**
     * When true, the next onResume clears it and polls the order's paid state if an order exists;
     * set after handing off to an external payment flow and by onRestart.
     */
    public boolean reloadOnResume = false;
    /**
     * Set just before opening feedback, the coupon page or the VIP page, so onRestart treats the
     * return as expected and does not schedule a payment re-check.
     */
    public boolean launchingExternal = false;
    public Bundle arguments;
    public CountDownTimer countDownTimer;
    /**
     * Prints at most two decimals and drops trailing zeros: 20.0 prints as "20" and 19.5 prints as
     * "19.5".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.##");
    /**
     * appliedCouponId is the coupon already applied to an order; selectedCouponId is the latest
     * choice from the coupon page. submitPay only applies a coupon when the selection is non-empty
     * and differs from the applied one.
     */
    public String appliedCouponId = "";
    public String selectedCouponId = "";
    /**
     * Chosen coupon parsed from the coupon page result; only read to fill analytics properties.
     */
    public CouponModel coupon;
    public String couponTitle;
    public String couponCode;
    /**
     * Formatted gap between original and final price, written by showDiscount and sent with coupon
     * and order analytics; empty until a discount has been shown.
     */
    public String couponDiscount;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Binds the views; the discount and coupon rows start hidden and are shown later by the
        // load callbacks, showOrderInfo and showDiscount.
        infoWaitView = view.findViewById(R.id.pay_info_wait);
        infoView = view.findViewById(R.id.pay_info);
        discountLayout = view.findViewById(R.id.pay_discount_lay);
        timeLayout = view.findViewById(R.id.pay_time_lay);
        discountLayout.setVisibility(View.GONE);
        timeCountText = view.findViewById(R.id.pay_time_count);
        priceText = view.findViewById(R.id.pay_info_price);
        nameText = view.findViewById(R.id.pay_info_name);

        discountPriceText = view.findViewById(R.id.pay_price_discount);
        finalPriceText = view.findViewById(R.id.pay_price_final);

        listWaitView = view.findViewById(R.id.pay_list_wait);
        listWaitView.reinflate();
        channelList = view.findViewById(R.id.pay_list_view);
        confirmButton = view.findViewById(R.id.pay_confirm_btn);
        confirmButton.setOnClickListener(this);

        vipImage = view.findViewById(R.id.pay_vip_img);
        // Optional image URL from cached online config; when it is empty the layout's default
        // image stays.
        String vipImgUrl = OnlineData.getInstance().getCachedString(getActivity(), "mmc_pay_vip_url", "");
        if (!TextUtils.isEmpty(vipImgUrl)) {
            ImageLoader.Holder.INSTANCE.loadImage(getActivity(), vipImgUrl, vipImage, R.drawable.pay_vip_img);
        }
        vipImage.setOnClickListener(this);

        introducerImage = view.findViewById(R.id.pay_introducer_img);

        feedLayout = view.findViewById(R.id.pay_feed_layout);
        feedLayout.setOnClickListener(this);
        couponLayout = view.findViewById(R.id.pay_coupon_lay);
        couponText = view.findViewById(R.id.pay_coupon_text);
        couponLayout.setOnClickListener(this);
        couponLayout.setVisibility(View.GONE);
        // Starts the order or price load; it reads payParams, so onCreate must already have set
        // it.
        loadPriceInfo();

        FragmentActivity activity = getActivity();
        // Requests the introducer image config, served from the cache key if an entry exists and
        // from the network otherwise, and tagged TAG so onDestroy cancels it together with the
        // other requests.
        IntroducerCallBack introducerCallBack = new IntroducerCallBack(this);
        String introducerUrl = PayApi.buildUrl("/order_app/apppages");
        GetRequest request = new GetRequest<>(introducerUrl);
        request.tag(TAG);
        String method = request.getMethod().toString();
        // Headers are built from host, HTTP method and path; every request in this class passes
        // the same path it put into the URL.
        request.headers(PayApi.buildHeaders(PayApi.getHost(), method, "/order_app/apppages"));
        request.headers(PayApi.buildCommonHeaders(activity));
        request.params("type", "service_link");
        request.cacheKey("talvavan_pay_introducer_img");
        request.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        request.cacheTime(1000L);
        request.cachePolicy(new IntroducerCachePolicy<>(request));
        request.execute(new IntroducerRequestCallback(activity, introducerCallBack));

        // VIP image visibility depends only on the params, whether or not a custom image URL was
        // loaded.
        boolean showVipIntro = payParams.isShowVipIntro();
        vipImage.setVisibility(showVipIntro ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads what is being paid for: the order by id when hasOrder(), else a quote for the products
     * in the params. Both callbacks ignore replies once the fragment is detached, store the model,
     * start the channel load, render the price and decide whether the coupon row appears.
     */
    public final void loadPriceInfo() {

        // State 1 is applied while the request runs; the callbacks switch to 4 when a model
        // arrives and 2 when it is null, and tapping the state view re-runs this method.
        showInfoState(1);

        // Computed once here and captured by both callbacks below.
        boolean useCoupon = payParams.isUseCoupon() && !TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(payParams.getCouponAppId()); // 传了优惠券用户和appId，才能调用优惠券

        if (hasOrder()) {

            FragmentActivity activity = getActivity();
            OnDataCallBack orderCallBack = new OnDataCallBack() {
                @Override
                public void onCallBack(Object object) {
                    PayOrderModel model = (PayOrderModel) object;
                    if (isAdded()) {
                        if (model != null) {
                            // orderModel is stored before loadChannels and showOrderInfo because
                            // getOriginalAmount, getCurrency and the channel filter read it.
                            orderModel = model;
                            loadChannels();
                            showOrderInfo(model);
                            boolean isSupportCoupon = useCoupon && payParams.getOrderPlatformid() == 1; // 仅 platformId 为 1 的订单可用优惠券
                            if (isSupportCoupon) {
                                queryCoupons();
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                            showInfoState(4);
                        } else {
                            showInfoState(2);
                        }
                    }
                }
            };
            GetRequest request = PayApi.getOrderRequest(activity, TAG, payParams.getOrderId(), payParams.getUserId());
            request.execute(new OrderRequestCallback(activity, orderCallBack, request));

        } else {

            FragmentActivity activity = getActivity();
            OnDataCallBack pointCallBack = new OnDataCallBack() {
                @Override
                public void onCallBack(Object object) {
                    PayPointModel model = (PayPointModel) object;
                    if (isAdded()) {
                        if (model != null) {
                            // pointModel is stored first for the same reason: showOrderInfo and
                            // the channel filter read amounts and currency from it.
                            pointModel = model;
                            showOrderInfo(model);
                            loadChannels();
                            if (useCoupon) {
                                queryCoupons();
                                couponLayout.setVisibility(View.VISIBLE);
                            } else {
                                couponLayout.setVisibility(View.GONE);
                            }
                            showInfoState(4);
                        } else {
                            showInfoState(2);
                        }
                    }
                }
            };
            // productString is a JSON array of products whose ids are joined with "-"; ids "a" and
            // "b" give the path /order_app/products/a-b.
            Type productListType = new ProductListType().getType();
            List products = (List) JsonUtils.fromJson(payParams.getProductString(), productListType);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < products.size(); i++) {
                PayParams.Products product = (PayParams.Products) products.get(i);
                if (i != 0) {
                    builder.append("-");
                }
                builder.append(product.getId());
            }
            String productIds = builder.toString();
            String priceProductId = payParams.getPriceProductId();
            String priceType = payParams.getPriceType();
            String path = "/order_app/products/" + productIds;
            String url = PayApi.buildUrl(path);
            GetRequest request = new GetRequest<>(url);
            // Price product id and price type are sent only as a pair; if either is empty neither
            // is added.
            if (!TextUtils.isEmpty(priceProductId) && !TextUtils.isEmpty(priceType)) {
                request.params("price_product_id", priceProductId);
                request.params("price_type", priceType);
            }
            request.tag(TAG);
            String method = request.getMethod().toString();
            request.headers(PayApi.buildHeaders(PayApi.getHost(), method, path));
            request.headers(PayApi.buildCommonHeaders(activity));
            request.execute(new PointRequestCallback(activity, pointCallBack, request));
        }

    }

    /**
     * Mode switch for the whole screen: a non-empty order id means an existing order, otherwise a
     * product quote from which an order is created when the user pays.
     */
    public final boolean hasOrder() {
        return !TextUtils.isEmpty(payParams.getOrderId());
    }


    /**
     * Shows a toast and returns true when the loaded order is marked paid; returns false while no
     * order is loaded.
     */
    public final boolean checkAlreadyPaid() {
        if (orderModel != null && orderModel.isPay()) {
            PlatformScheduler.showToast(getActivity(), "此订单已经支付过了，请确认");
            return true;
        }
        return false;
    }

    /**
     * Returns the pre-discount amount from the model that matches the mode, or 0 while that model
     * is not loaded yet.
     */
    public final float getOriginalAmount() {

        if (hasOrder()) {
            if (orderModel != null) {
                return orderModel.getOriginalAmount();
            }
        } else {
            if (pointModel != null) {
                return pointModel.getOriginAmount();
            }

        }
        return 0;
    }


    /**
     * Returns the amount to pay from the model for the current mode; it dereferences that model
     * directly, so call it only after the load has finished.
     */
    public final float getPayAmount() {
        if (hasOrder()) {
            return orderModel.getAmount();
        } else {
            return pointModel.getAmount();
        }

    }

    /**
     * A null custom amount gives false. 0.01 counts only when Logger.debug is true; any other
     * value counts, e.g. 25.0 gives true, 0.01 with debug off gives false.
     */
    public final boolean isCustomAmount() {

        boolean isCustomAmount = false;

        if (payParams.getCustomAmount() != null) {

            // 0.01 的自定义金额只在调试时生效
            if (payParams.getCustomAmount() == 0.01f && Logger.debug) {
                isCustomAmount = true;
            } else if (payParams.getCustomAmount() != 0.01f) {
                isCustomAmount = true;
            }
        }
        return isCustomAmount;


    }

    /**
     * Requests the channels enabled for the params' appId; the list shows state 1 meanwhile and
     * its retry listener re-runs this method. The reply goes to a ChannelsCallBack wrapping this
     * fragment.
     */
    public final void loadChannels() {
        showListState(1);
        FragmentActivity activity = getActivity();
        String appId = payParams.getAppId();
        ChannelsCallBack channelsCallBack = new ChannelsCallBack(this);
        String path = "/order_app/apps/" + appId + "/channels";
        String url = PayApi.buildUrl(path);
        GetRequest request = new GetRequest<>(url);
        request.tag(TAG);
        String method = request.getMethod().toString();
        request.headers(PayApi.buildHeaders(PayApi.getHost(), method, path));
        request.headers(PayApi.buildCommonHeaders(activity));
        request.execute(new ChannelsRequestCallback(activity, channelsCallBack, request));
    }

    /**
     * Filters the given channel list in place by SDK presence, app presence and a price limit,
     * then binds the result to the list view and tracks selection in channelIndex.
     */
    public final void setupChannelList(List<PayChannelModel> channels) {

        boolean isWxApi = false;
        // Looks up the IWXAPI class on the classpath; any failure leaves isWxApi false.
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            isWxApi = true;
        } catch (Exception e) {
        }

        //判断微信是否可用
        boolean isWeChatInstalled = false;
        Context context = getActivity();
        if (context != null) {
            try {
                final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
                if (packageManager != null) {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // the catch leaves isWeChatInstalled false in that case.
                    PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);// 获取微信的包信息
                    isWeChatInstalled = packageInfo != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Defaults are limit on with a price of 3000. A cached setting replaces both; optBoolean
        // and optInt fall back to false and 0 for missing keys, so a setting without isOpen turns
        // the limit off.
        boolean isOpen = true;
        int weixinPrice = 3000;
        String weixinSetting = OnlineData.getInstance().getCachedString(getActivity(), "mmc_pay_weixin_setting", "");
        if (!TextUtils.isEmpty(weixinSetting)) {
            try {
                JSONObject jsonObject = new JSONObject(weixinSetting);
                isOpen = jsonObject.optBoolean("isOpen");
                weixinPrice = jsonObject.optInt("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //根据条件删除微信
        ListIterator<PayChannelModel> iterator = channels.listIterator();
        while (iterator.hasNext()) {
            PayChannelModel next = iterator.next();
            if ("wechat_app".equals(next.getMark())) {
                if (!isWxApi || !isWeChatInstalled) {
                    iterator.remove();
                    continue;
                }
            }

            if ("wechat_h5".equals(next.getMark()) && !isWeChatInstalled) {
                iterator.remove();
                continue;
            }

            if ((isOpen && getOriginalAmount() > weixinPrice) && ("wechat_app".equals(next.getMark()) || "wechat_h5".equals(next.getMark()))) {
                iterator.remove();
            }
        }

        this.channels = channels;
        // The adapter is built on the same list object as this.channels, so channelIndex indexes
        // the filtered list.
        adapter = new PayListAdapter(getActivity(), this.channels);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_list_item_header, channelList, false);
        channelList.addHeaderView(headerView);

        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(adapter);
        // Mirrors the adapter's selection into channelIndex, which submitPay and trackPayResult
        // read.
        adapter.posSelectCallback = new PayListAdapter.OnPosSelectCallback() {
            @Override
            public void onPosSelected(int index) {
                channelIndex = index;
            }
        };


    }


    /**
     * Renders the item name and price for either model type; the result of checkAlreadyPaid is
     * ignored here, so an already paid order only adds a toast.
     */
    public final void showOrderInfo(Object object) {

        checkAlreadyPaid();

        String priceStr = getString(R.string.pay_info_price);
        if (object instanceof PayOrderModel) {
            PayOrderModel payOrderModel = (PayOrderModel) object;
            nameText.setText(payOrderModel.getSubject());

            float originalAmount = getOriginalAmount();
            // For orders a valid custom amount replaces the original price in the text; no
            // discount block or timer is shown on this path.
            float amount = isCustomAmount() ? payParams.getCustomAmount() : originalAmount;
            priceText.setText(formatPriceText(priceStr, getCurrency(), decimalFormat, amount, false));


        } else if (object instanceof PayPointModel) {
            PayPointModel payPointModel = (PayPointModel) object;
            // A subject in the params overrides the product name from the quote.
            if (TextUtils.isEmpty(payParams.getSubject())) {
                nameText.setText(payPointModel.getName());
            } else {
                nameText.setText(payParams.getSubject());
            }

            // Order of precedence for quotes: a valid custom amount, then a price adjustment
            // (original struck through plus the discount block), then the plain original price.
            if (isCustomAmount()) {//自定义金额
                priceText.setText(formatPriceText(priceStr, getCurrency(), decimalFormat, payParams.getCustomAmount(), false));
            } else if (payPointModel.isPriceAdjustment()) {

                priceText.setText(formatPriceText(priceStr, getCurrency(), decimalFormat, getOriginalAmount(), true));
                showDiscount(decimalFormat, getCurrency(), getOriginalAmount(), getPayAmount(), getPriceAdjustmentText());

            } else {
                priceText.setText(formatPriceText(priceStr, getCurrency(), decimalFormat, getOriginalAmount(), false));
                // With a default countdown the discount layout shows only its timer row. The timer
                // is started with 15 minutes in milliseconds and a 1000 ms step and kept in
                // countDownTimer, so onDestroy cancels it and showDiscount reuses it instead of
                // starting a second one.
                if (payParams.isDefCountdown()) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountPriceText.setVisibility(View.GONE);
                    finalPriceText.setVisibility(View.GONE);
                    countDownTimer = new PriceCountDownTimer(this, 15 * 60 * 1000, 1000).start();
                }
            }

        }
    }

    /**
     * Appends the currency symbol and formatted price to the label with color, bold and 1.5x size
     * spans, plus a strikethrough when isStrike. Example: "CNY" and 20.0 give "¥20".
     */
    public final Spanny formatPriceText(String text, String currency, DecimalFormat decimalFormat, float price, boolean isStrike) {

        Spanny spanny = new Spanny(text);
        String priceStr = currencySymbol(currency) + decimalFormat.format(price);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.pay_common_color2));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        if (isStrike) {
            spanny.append(priceStr, colorSpan, boldSpan, sizeSpan, strikethroughSpan);
        } else {
            spanny.append(priceStr, colorSpan, boldSpan, sizeSpan);
        }

        return spanny;
    }


    /**
     * Reads the currency from the model for the current mode; that model must be loaded.
     */
    public final String getCurrency() {
        return hasOrder() ? orderModel.getCurrency() : pointModel.getCurrency();
    }

    /**
     * Empty, "CNY" and "JPY" map to "¥"; every other code, e.g. "USD" or "EUR", maps to "$".
     */
    public final String currencySymbol(String currency) {
        return TextUtils.isEmpty(currency) || "CNY".equals(currency) || "JPY".equals(currency) ? "¥" : "$";
    }


    /**
     * Shows the discount block: an optional countdown to endTime, the cut amount and the final
     * price. Also keeps the formatted cut in couponDiscount for analytics.
     */
    public final void showDiscount(DecimalFormat decimalFormat, String currency, float originalAmount, float finalAmount, String endTime) {

        discountLayout.setVisibility(View.VISIBLE);

        long endDate;
        if (!TextUtils.isEmpty(endTime)) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                // endTime must match yyyy-MM-dd HH:mm:ss in the device time zone; a parse failure
                // falls back to now, which gives 0 hours and a countdown of about zero.
                endDate = dateFormat.parse(endTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                endDate = System.currentTimeMillis();
            }
            // Whole hours left: an end 3 days away gives 72, under the 168-hour limit, so the
            // timer row shows; 8 days away gives 192 and hides it.
            long hour = (endDate - System.currentTimeMillis()) / 1000 / 3600;

            if (hour < 7 * 24) {
                timeLayout.setVisibility(View.VISIBLE);

                long time = System.currentTimeMillis();

                // Only one timer is kept: if one already runs, including the 15-minute one from
                // showOrderInfo, it is not restarted and only gets a single onTick with the new
                // remaining time.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(endDate - time, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: 3725000 ms gives 3725 s, so 1 hour, 2 minutes and 5
                            // seconds, shown as 01:02:05; hours are not wrapped, so 30 hours shows
                            // as 30.
                            long second = millisUntilFinished / 1000;
                            long hour = second / 3600;
                            long minute = (second / 60) % 60;
                            long sec = second % 60;
                            timeCountText.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", sec));
                        }

                        @Override
                        public void onFinish() {
                            timeCountText.setText("00:00:00");
                        }
                    }.start();
                } else {
                    countDownTimer.onTick(endDate - time);
                }


            } else {
                timeLayout.setVisibility(View.GONE);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        String discountText = getString(R.string.pay_info_discount);
        Spanny spanny = new Spanny(discountText);
        // Example: original 99 and final 79.5 give 19.5, shown as "-19.5"; this line carries no
        // currency symbol.
        double cutAmount = originalAmount - finalAmount;
        spanny.append("-" + decimalFormat.format(cutAmount), new ForegroundColorSpan(0xFF111111), new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(1.2f));

        discountPriceText.setText(spanny);

        String finalPriseText = getString(R.string.pay_info__final_price);
        finalPriceText.setText(formatPriceText(finalPriseText, currency, decimalFormat, finalAmount, false));

        couponDiscount = decimalFormat.format(cutAmount);
    }

    /**
     * Returns the adjustment end time only for a quote with a price adjustment; orders get null,
     * which makes showDiscount hide the timer row.
     */
    public final String getPriceAdjustmentText() {
        return hasOrder() || !pointModel.isPriceAdjustment() ? null : pointModel.getPriceAdjustmentE();
    }

    /**
     * Switches the info area between content and load state; tapping the state view re-runs
     * loadPriceInfo.
     */
    public final void showInfoState(int state) {
        LoadStateView.applyState(infoView, infoWaitView, state, new ReloadListener(this));
    }

    /**
     * Same for the channel list; tapping the state view re-runs loadChannels.
     */
    public final void showListState(int state) {
        LoadStateView.applyState(channelList, listWaitView, state, new RetryListener(this));
    }

    /**
     * Shows a loading dialog and polls the order through PayApi.pollOrder using the shared
     * handler. A paid result records success, finishes with the order and may send a coupon-use
     * event; anything else records failure and shows the fail dialog. orderModel must be set
     * before calling.
     */
    public final void checkOrderPaid() {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        PayApi.pollOrder(getActivity(), TAG, handler, orderModel.getOrderId(), 0, new OnDataCallBack() {
            @Override
            public void onCallBack(Object object) {
                PayOrderModel model = (PayOrderModel) object;
                if (isAdded()) {
                    loadingDialog.dismiss();
                    orderModel = model;
                    if (model != null && model.isPay()) {
                        trackPayResult(true);
                        returnResult();
                        // The coupon event is sent only when a coupon was chosen and showDiscount
                        // computed a cut; any exception while building it is ignored and does not
                        // affect the result already returned.
                        if (coupon != null && !TextUtils.isEmpty(couponDiscount)) {
                            Context context = getActivity();
                            CouponModel usedCoupon = coupon;
                            String couponAmount = couponDiscount;
                            try {
                                TimedReport.TimedRequest builder = StatisticsAgent.getInstance().newTimedRequest("CouponEmploy");
                                // Reported coupon id is the code of the first module scope; type
                                // "discount" maps to one label and every other type to the other.
                                String couponId = usedCoupon.getModuleScopes().get(0).getModuleCode();
                                builder.properties.put("coupon_id", couponId);
                                String couponName = usedCoupon.getName();
                                builder.properties.put("coupon_name", couponName);
                                String couponType = usedCoupon.getType().equals("discount") ? "折扣券" : "满减券";
                                builder.properties.put("coupon_type", couponType);
                                builder.properties.put("coupon_amount", couponAmount);
                                String channel = UmengConfig.getChannel(context);
                                builder.properties.put("coupon_channel", channel);
                                builder.properties.put("coupon_source", "新手优惠券");
                                builder.build().onEnd();
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        trackPayResult(false);
                        showFailDialog();
                    }
                }
            }
        });
    }

    /**
     * Reads channels.get(channelIndex) and orderModel without checks, so both must already be
     * loaded. The device event is skipped when PlatformScheduler.isAnalyticsMissing() is true.
     */
    public final void trackPayResult(boolean success) {
        if (success) {
            // The pay-way event is sent only on success and carries just the channel mark.
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", channels.get(channelIndex).getMark());
        }
        String orderId = orderModel.getOrderId();
        String goodsName = orderModel.getSubject();
        String goodsPrice = String.valueOf(orderModel.getAmount());
        String payWay = channels.get(channelIndex).getMark();
        String module = orderModel.getPayModule().getTitle();
        CouponModel coupon = this.coupon;
        String couponAmount = couponDiscount;
        if (!PlatformScheduler.isAnalyticsMissing()) {
            try {
                DeviceRequest.DeviceRequestBuilder builder = StatisticsAgent.getInstance().newDeviceRequestBuilder();
                builder.properties.put("$order_id", orderId);
                builder.properties.put("$goods_name", goodsName);
                builder.properties.put("$pay_price", goodsPrice);
                builder.properties.put("$pay_way", payWay);
                String startWay = ChannelUtils.startWay;
                builder.properties.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                builder.properties.put("$pay_result", success ? "1" : "0");
                builder.properties.put("$module", module);
                builder.properties.put("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount);
                // Coupon id uses the same rule as the coupon event: first module scope's code, or
                // empty when no coupon was chosen.
                builder.properties.put("$coupon_id", coupon != null ? coupon.getModuleScopes().get(0).getModuleCode() : "");
                new DeviceRequest(builder.properties, null).onEvent();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the fail dialog once and reuses it, returns early when it is already visible, and
     * hides a visible cancel dialog so only one of the two is on screen.
     */
    public final void showFailDialog() {
        if (failDialog != null && failDialog.isShowing()) { //已经显示了就不再显示
            return;
        }
        if (failDialog == null) {
            failDialog = new SureDialog(getActivity());
            failDialog.setContentText(R.string.pay_fail_tip);
            // Confirming reports the click to both analytics channels and opens feedback.
            failDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", "弹框点击");
                    PlatformScheduler.reportPaymentEvent("V3_Pay_Feed", "弹框点击");
                    openFeedback();
                }
            });
            failDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failDialog.dismiss();
                }
            });
        }

        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }

        failDialog.show();

    }


    /**
     * Marks an external launch so onRestart skips the re-check, then delegates to the static
     * PayManager.eventHandle; when none is set nothing opens.
     */
    public final void openFeedback() {
        launchingExternal = true;
        IPayEventHandle eventHandle = PayManager.eventHandle;
        if (eventHandle != null) {
            eventHandle.onHandleFeedBack(getActivity());
        }
    }

    /**
     * Handles the coupon page's reply, requested with code 785 in onClick; only RESULT_OK with
     * data is applied, so a cancelled page keeps the previous coupon choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 785 && resultCode == Activity.RESULT_OK && data != null) {


            String couponId = data.getStringExtra("KEY_COUPON_ID");
            String couponCode = data.getStringExtra("KEY_COUPON_CODE");
            String couponTitle = data.getStringExtra("KEY_COUPON_TITLE");
            // KEY_PRICE is the price after the coupon; when it is absent the current pay amount of
            // the loaded model is used instead.
            float price = data.getFloatExtra("KEY_PRICE", !TextUtils.isEmpty(payParams.getOrderId()) ? orderModel.getAmount() : pointModel.getAmount());

            String text = "已选择：" + couponTitle;
            couponText.setText(text);

            // Only the selection changes here; appliedCouponId moves once submitPay has actually
            // applied the coupon.
            selectedCouponId = couponId;
            this.couponTitle = couponTitle;
            this.couponCode = couponCode;

            float originalAmount = getOriginalAmount();
            // The struck original is the custom amount when it is valid, so the cut is measured
            // from the price the user saw.
            float originalPrice = isCustomAmount() ? payParams.getCustomAmount() : originalAmount;

            showDiscount(decimalFormat, getCurrency(), originalPrice, price, getPriceAdjustmentText());

            coupon = JsonUtils.fromJson(data.getStringExtra("KEY_MODEL"), CouponModel.class);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the chosen channel before submitting; with no channels loaded the event is
        // skipped and submitPay returns early.
        if (v == confirmButton) {
            if (channels != null && channels.size() > 0) {
                PayChannelModel payChannelModel = channels.get(channelIndex);
                if (payChannelModel != null) {
                    String eventStr = payChannelModel.getMark() + "_" + payChannelModel.getName();
                    MobclickAgent.onEvent(getActivity(), "V3_Pay_Way", eventStr);
                    PlatformScheduler.reportPaymentEvent("V3_Pay_Way", eventStr);
                }
            }
            submitPay();
        } else if (v == feedLayout) {
            MobclickAgent.onEvent(getActivity(), "V3_Pay_Feed", "底部文字点击");
            PlatformScheduler.reportPaymentEvent("V3_Pay_Feed", "底部文字点击");
            openFeedback();
        } else if (v == couponLayout) {

            MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", "点击去优惠券");
            PlatformScheduler.reportPaymentEvent("V3_Pay_Coupon", "点击去优惠券");
            launchingExternal = true;

            float payAmount = getPayAmount();
            // Sends any non-null custom amount as the coupon base price, otherwise the loaded pay
            // amount.
            float price = payParams.getCustomAmount() != null ? payParams.getCustomAmount() : payAmount;
            Intent intent = new Intent(getActivity(), PayCouponActivity.class);
            // Reuses the fragment's own arguments bundle as extras, so the coupon page also
            // receives everything passed in plus the price and currency symbol.
            arguments.putFloat("KEY_PRICE", price);
            arguments.putString("KEY_CURRENCY", currencySymbol(getCurrency()));
            intent.putExtras(arguments);
            getActivity().startActivityForResult(intent, 785);

        } else if (v == vipImage) {
            MobclickAgent.onEvent(getActivity(), "V3_Vip_Img", "点击去Vip介绍页");
            PlatformScheduler.reportPaymentEvent("V3_Vip_Img", "点击去Vip介绍页");
            launchingExternal = true;
            IPayEventHandle eventHandle = PayManager.eventHandle;
            if (eventHandle != null) {
                eventHandle.onHandleVipClick(getActivity());
            }


        }
    }

    /**
     * Entry point for paying, also re-entered from addOrder once a new unpaid order arrives. Does
     * nothing until a model and at least one channel are loaded, and stops after the toast when
     * the order is already paid.
     */
    public final void submitPay() {

        if (orderModel == null && pointModel == null || channels == null || channels.size() <= 0) {
            return;
        }

        if (checkAlreadyPaid()) return;

        // Existing order: a newly chosen coupon is first applied with the adjust-price request,
        // and only reply code 200 or 201 moves on to the charge; any other reply or parse failure
        // shows a network error and leaves appliedCouponId unchanged, so the next tap tries again.
        if (hasOrder()) {//先调优惠券接口

            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(appliedCouponId)) { //使用了新的优惠券
                reportCouponEvent();
                final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                loadingDialog.show();

                FragmentActivity activity = getActivity();
                String orderId = orderModel.getOrderId();
                OnDataCallBack adjustCallBack = new OnDataCallBack() {
                    @Override
                    public void onCallBack(Object object) {
                        String result = (String) object;
                        if (isAdded()) {
                            loadingDialog.dismiss();

                            boolean success = false;
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200 || code == 201) {
                                        success = true;
                                        // Recording the applied coupon makes later taps skip the
                                        // adjust step and charge directly.
                                        appliedCouponId = selectedCouponId;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (success) {
                                try {
                                    // Any exception thrown while starting the charge is ignored.
                                    submitCharge(channels.get(channelIndex));
                                } catch (Exception e) {
                                }
                            } else {
                                PlatformScheduler.showToastResId(getActivity(), R.string.pay_net_error);
                            }


                        }
                    }
                };
                String host;
                if (PayApi.useSandbox) {
                    host = "staging.orders.example";
                } else {
                    host = "orders.example";
                }
                String url = PayApi.buildUrl("/api/v1/orders/adjustprice", host);
                GetRequest request = new GetRequest<>(url);
                request.tag(TAG);
                request.headers(PayApi.buildHeaders(host, request.getMethod().toString(), "/api/v1/orders/adjustprice"));
                request.headers(PayApi.buildCommonHeaders(activity));
                request.params("order_id", orderId);
                request.params("coupon_code", couponCode);
                request.execute(new AdjustPriceRequestCallback(activity, adjustCallBack, request));
            } else { //没有新的优惠券
                try {
                    submitCharge(channels.get(channelIndex));
                } catch (Exception e) {
                }
            }

        } else {

            // Quote flow: a new coupon discards the current order and creates one carrying the
            // coupon id; otherwise the order is created on the first tap and reused. Trace: the
            // first tap calls addOrder, its callback calls submitPay again, now orderModel is set
            // and the ids match, so the charge starts.
            if (!TextUtils.isEmpty(selectedCouponId) && !selectedCouponId.equals(appliedCouponId)) {//使用了新券
                //上一步申请了券，走新建订单流程
                appliedCouponId = selectedCouponId;
                orderModel = null;
                payParams.setCouponId(appliedCouponId);
                reportCouponEvent();
                addOrder();

            } else { //默认流程
                if (orderModel == null) {
                    addOrder();
                } else {
                    try {
                        submitCharge(channels.get(channelIndex));
                    } catch (Exception e) {
                    }
                }
            }
        }


    }

    public final void reportCouponEvent() {
        // Event text embeds the title received from the coupon page.
        String eventStr = "使用" + couponTitle + "下单";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_Coupon", eventStr);
        PlatformScheduler.reportPaymentEvent("V3_Pay_Coupon", eventStr);
    }

    /**
     * Creates an order from the quote params. The callback records the outcome, stores the order,
     * sends user-profile analytics, then finishes when the order is already paid or calls
     * submitPay to charge it.
     */
    public final void addOrder() {
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", "添加订单");
        PlatformScheduler.reportPaymentEvent("V3_Pay_AddOrder", "添加订单");

        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        Context activity = getActivity();
        OnDataCallBack orderCallBack = new OnDataCallBack() {
            @Override
            public void onCallBack(Object object) {
                PayOrderModel model = (PayOrderModel) object;
                if (isAdded()) {
                    loadingDialog.dismiss();
                    if (model == null) {
                        addOrderResult(false);
                        PlatformScheduler.showToastResId(getActivity(), R.string.pay_net_error);
                    } else {
                        addOrderResult(true);
                        orderModel = model;
                        final String orderId = orderModel.getOrderId();
                        final String goodsName = orderModel.getSubject();
                        final String goodsPrice = String.valueOf(orderModel.getAmount());
                        // Analytics values are read from the new order before the try block; the
                        // coupon id follows the same first-module-scope rule as elsewhere.
                        final String module = orderModel.getPayModule().getTitle();
                        CouponModel coupon = PayFragment.this.coupon;
                        String couponAmount = couponDiscount;
                        if (!PlatformScheduler.isAnalyticsMissing()) {
                            try {
                                UserRequest.UserRequestBuilder builder = StatisticsAgent.getInstance().newUserRequestBuilder();
                                builder.properties.put("$order_id", orderId);
                                builder.properties.put("$goods_name", goodsName);
                                builder.properties.put("$order_price", goodsPrice);
                                String startWay = ChannelUtils.startWay;
                                builder.properties.put("$start_way", TextUtils.isEmpty(startWay) ? "" : startWay);
                                builder.properties.put("$module", module);
                                builder.properties.put("$coupon_amount", TextUtils.isEmpty(couponAmount) ? "" : couponAmount);
                                builder.properties.put("$coupon_id", coupon != null ? coupon.getModuleScopes().get(0).getModuleCode() : "");
                                new UserRequest(builder.properties, null).onProfileSet();
                            } catch (Exception e) {
                            }
                        }

                        if (orderModel.isPay()) {
                            returnResult();
                        } else {
                            submitPay();
                        }

                    }
                }
            }
        };

        // Order creation needs an installation id: one already in the params is used directly, a
        // saved one is tried next, and failing both a new one is registered with device and locale
        // details before InstallationIdCallback goes on to create the order.
        if (TextUtils.isEmpty(payParams.getInstallationId())) {
            String savedVersion = (String) AppUtils.getPreference(activity, "talvavan_pay_version_id", "");
            String currentVersion = AppUtils.getVersionName(activity);
            String installedId = null;
            // 同一版本才复用已保存的安装 id
            if (savedVersion.equals(currentVersion)) {
                installedId = (String) AppUtils.getPreference(activity, "talvavan_pay_installed_id", "");
            }
            if (!TextUtils.isEmpty(installedId)) {
                payParams.setInstallationId(installedId);
                PayApi.createOrder(activity, TAG, payParams, orderCallBack);
            } else {
                InstallationIdCallback installationIdCallback = new InstallationIdCallback(orderCallBack, payParams, activity, TAG);
                String url = PayApi.buildUrl("/order_app/installations");
                PostRequest request = new PostRequest<>(url);
                request.tag(TAG);
                String method = request.getMethod().toString();
                request.headers(PayApi.buildHeaders(PayApi.getHost(), method, "/order_app/installations"));
                request.headers(PayApi.buildCommonHeaders(activity));
                request.params("system", "Android");
                request.params("system_version", Build.VERSION.RELEASE);
                request.params("device_brand", Build.BRAND);
                request.params("device_model", Build.MODEL);
                request.params("device_sn", app.device.ActivityUtils.getDeviceSn(activity));
                request.params("device_name", Build.MANUFACTURER);
                // Region, language and time zone come from the configuration locale and default
                // zone, e.g. "US", "en" and "America/New_York".
                Locale locale = activity.getResources().getConfiguration().locale;
                request.params("region", locale.getCountry());
                request.params("language", locale.getLanguage());
                request.params("timezone", TimeZone.getDefault().getID());
                request.execute(new InstallationRequestCallback(activity, installationIdCallback));
            }
        } else {
            PayApi.createOrder(activity, TAG, payParams, orderCallBack);
        }

    }

    /**
     * Sends the add-order outcome to both analytics channels.
     */
    public final void addOrderResult(boolean success) {
        String eventStr = success ? "添加订单成功" : "添加订单失败";
        MobclickAgent.onEvent(getActivity(), "V3_Pay_AddOrder", eventStr);
        PlatformScheduler.reportPaymentEvent("V3_Pay_AddOrder", eventStr);
    }

    /**
     * Finishes the host activity with RESULT_OK, the order as JSON and pay_status 2; orderModel
     * must be set.
     */
    public final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("pay_order_data", JsonUtils.toJson(orderModel));
        intent.putExtra("pay_status", 2);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Requests channel-specific payment parameters for the current order and passes them to the
     * PayManager call matching the channel mark. A reply for any mark other than the four handled
     * only closes the loading dialog.
     */
    public final void submitCharge(PayChannelModel channelModel) {
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        FragmentActivity activity = getActivity();
        String orderId = orderModel.getOrderId();
        String channelId = channelModel.getId();
        String appId = payParams.getAppId();
        OnDataCallBack chargeCallBack = new OnDataCallBack() {
            @Override
            public void onCallBack(Object object) {
                String result = (String) object;
                if (isAdded()) {
                    String mark = channelModel.getMark();
                    loadingDialog.dismiss();
                    if (TextUtils.isEmpty(result)) {
                        PlatformScheduler.showToastResId(getActivity(), R.string.pay_net_error);
                    } else if ("alipay_app".equals(mark)) {
                        PayManager manager = payManager;
                        FragmentActivity payActivity = getActivity();
                        InnerPayCallback callback = PayFragment.this;
                        // This fragment becomes PayManager's payCallback before the task starts,
                        // and is also called directly if the reply cannot be parsed.
                        manager.payCallback = callback;
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onPayFailture();
                            }
                        } else {
                            try {
                                // Expected reply: a JSON object whose "parameters" field is itself
                                // a JSON string holding "string", the order string handed to the
                                // task; a missing field reports failure.
                                String parameters = new JSONObject(result).getString("parameters");
                                String orderString = new JSONObject(parameters).getString("string");
                                AlipayTask alipayTask = new AlipayTask(manager, payActivity, orderString);
                                // The task runs on a new background thread rather than the main
                                // thread.
                                new Thread(alipayTask).start();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onPayFailture();
                                }
                            }
                        }
                    } else if ("wechat_app".equals(mark)) {
                        // These flows leave the app, so reloadOnResume makes onResume poll the
                        // order once the user returns.
                        reloadOnResume = true;
                        payManager.payWechatApp(getActivity(), result, PayFragment.this);
                    } else if ("wechat_h5".equals(mark)) {
                        reloadOnResume = true;
                        payManager.payWechatH5(getActivity(), result, PayFragment.this);
                    } else if ("alipay_wap".equals(mark)) {
                        reloadOnResume = true;
                        payManager.payAlipayWap(getActivity(), result, PayFragment.this);
                    }
                }
            }
        };
        String host;
        if (PayApi.useSandbox) {
            host = "staging.billing.example";
        } else {
            host = "billing.example";
        }
        String url = PayApi.buildUrl("/api/v1/charge", host);
        GetRequest request = new GetRequest<>(url);
        request.tag(TAG);
        request.headers(PayApi.buildHeaders(host, request.getMethod().toString(), "/api/v1/charge"));
        request.headers(PayApi.buildCommonHeaders(activity));
        request.params("order_id", orderId);
        request.params("channel_id", channelId);
        request.params("app_id", "YOUR_APP_ID");
        request.params("module", appId);
        request.execute(new ChargeRequestCallback(activity, chargeCallBack, request));
    }

    /**
     * Ignored when the activity is no longer usable. Records a failed payment, then shows the
     * cancel dialog, built once and reused, returning early when it is already visible.
     */
    @Override
    public void onPayCancel() {
        if (PayManager.isActivityUnavailable(getActivity())) return;

        trackPayResult(false);
        //取消支付
        if (cancelDialog != null && cancelDialog.isShowing()) { //已经显示了就不再显示
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new SureDialog(getActivity());
            cancelDialog.setContentText(R.string.pay_cancel_tip);
            cancelDialog.setSureListener(new CancelSureListener(this));
            cancelDialog.setCancelListener(new CancelCancelListener(this));
        }
        cancelDialog.show();
    }

    @Override
    public void onPayFailture() {
        if (PayManager.isActivityUnavailable(getActivity())) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) { //如果是传入价格，未必就是支付失败， 再去请求一次 orderData
            checkOrderPaid();
        } else {
            trackPayResult(false);
            showFailDialog();
        }

    }

    @Override
    public void onPaySuccess() {
        if (PayManager.isActivityUnavailable(getActivity())) return;

        if (TextUtils.isEmpty(payParams.getOrderId())) { //如果是传入价格，未必就是支付成功， 再去请求一次 orderData
            checkOrderPaid();

        } else {
            trackPayResult(true);
            returnResult();
        }

    }

    /**
     * Reads PayParams from the arguments; when they are absent it finishes the activity and
     * returns before payManager and handler exist. Also starts the page timer that onDestroy ends.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();

        payParams = (PayParams) arguments.getSerializable("com_velviria_pay_intent_params");
        if (payParams == null) {
            getActivity().finish();
            return;
        }
        payManager = new PayManager();

        if (!PlatformScheduler.isAnalyticsMissing()) {
            try {
                StatisticsAgent.getInstance().beginTimer("支付页");
            } catch (Exception e) {
            }
        }
        // Created on the thread running onCreate, the main thread, and passed to pollOrder.
        handler = new Handler();

    }

    /**
     * A return from a page this fragment opened only clears the flag; any other return sets
     * reloadOnResume so onResume re-checks payment.
     */
    public void onRestart() {
        if (launchingExternal) {
            launchingExternal = false;
        } else {
            reloadOnResume = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so each set triggers one poll; without an order there is
        // nothing to check.
        if (reloadOnResume) {
            reloadOnResume = false;
            if (orderModel != null) {
                checkOrderPaid();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels all requests tagged TAG, releases PayManager, stops any countdown and ends the
        // page timer started in onCreate.
        super.onDestroy();
        RequestManager.Holder.INSTANCE.cancelTag(TAG);
        payManager.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (!PlatformScheduler.isAnalyticsMissing()) {
            try {
                StatisticsAgent.getInstance().newRequest("支付页");
            } catch (Exception e) {

            }

        }
    }

    /**
     * Queries the user's coupons with the lingji user id when present, else the user id, plus the
     * coupon app id, rule and both extend fields; the reply goes to a CouponQueryCallBack wrapping
     * this fragment.
     */
    public final void queryCoupons() {
        String userId = payParams.getUserId();
        String xljId = TextUtils.isEmpty(payParams.getLingjiUserId()) ? userId : payParams.getLingjiUserId();
        PayApi.fetchCoupons(getActivity(), TAG, xljId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), new CouponQueryCallBack(this));
    }

}
