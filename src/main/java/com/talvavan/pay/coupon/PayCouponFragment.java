/*
 * Lists the user's coupons and returns the picked one to the calling activity. Arguments supply
 * the payment parameters, currency and current price, and onViewCreated binds views, starts a load
 * and wires the list. loadCoupons asks PayApi for coupons; its callback fills
 * couponAdapter.coupons and switches LoadStateView states through showLoadState. Pull-to-refresh
 * reloads at most once per minute after a successful load. A click checks the coupon's minimum
 * amount against price, computes the discounted price and finishes the activity with the coupon
 * details in a RESULT_OK intent.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.refresh.RefreshLayout;

import pay.http.request.RequestManager;
import pay.coupon.CouponAdapter2;
import pay.network.JsonUtils;
import pay.network.PayApi;

import java.text.DecimalFormat;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

public class PayCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for network requests, used both when fetching coupons and when cancelling them on
     * destroy.
     */
    public static final String TAG = PayCouponFragment.class.getSimpleName();
    public LoadStateView loadStateView;
    public RefreshLayout refreshLayout;
    public ListView listView;
    public CouponAdapter2 couponAdapter;
    public PayParams payParams;
    public String currency;
    public DecimalFormat priceFormat = new DecimalFormat("0.##");
    /**
     * Price before any coupon; each coupon's threshold is compared with it, and the chosen coupon
     * reduces it.
     */
    public Float price = 0f;
    /**
     * Time of the last load that delivered coupons. It starts at 0, so the first pull always
     * loads.
     */
    public long lastRefreshTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();

    }

    public void readArguments() {
        Bundle bundle = getArguments();
        // getArguments must be non-null here. If the pay params are missing the activity is
        // finished, but creation goes on, and loadCoupons then returns without requesting
        // anything.
        payParams = (PayParams) bundle.getSerializable("com_velviria_pay_intent_params");
        currency = bundle.getString("KEY_CURRENCY");
        price = bundle.getFloat("KEY_PRICE");
        if (payParams == null) {
            getActivity().finish();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pay_coupon_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bindViews must come first because loadCoupons calls showLoadState, which uses
        // refreshLayout and loadStateView.
        bindViews(view);
        loadCoupons(false);
        initView();
    }

    public void bindViews(View rootView) {
        loadStateView = rootView.findViewById(R.id.pay_coupon_list_wait);
        loadStateView.setEmptyContent(R.string.pay_coupon_none, R.drawable.pay_coupon_empty);
        refreshLayout = rootView.findViewById(R.id.pay_coupon_list_refresh);
        listView = rootView.findViewById(R.id.pay_coupon_list_view);
    }

    public void initView() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(
                0xE61E23,
                0xC03000,
                0xE84E40,
                0xF69998
        );
        // The adapter gets the same formatter and currency that this fragment uses in its
        // messages.
        couponAdapter = new CouponAdapter2(priceFormat, currency);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponModel couponModel = couponAdapter.coupons.get(position);
                CouponModel.ScopeModel scopeModel = couponModel.getScope();
                // The scope amount acts as a minimum price. If it exceeds price, the coupon is
                // refused with a toast naming the currency and the formatted amount; for example,
                // price 30 with amount 50 is refused.
                float amount = scopeModel.getAmount();
                if (amount > price) {
                    //不满足条件
                    String string = getString(R.string.pay_coupon_check, currency, priceFormat.format(amount));
                    PlatformScheduler.showToast(getActivity(), string);
                } else {
                    String type = couponModel.getType();
                    float resultPrice;
                    // For random and save coupons the charge is the larger of price - save and
                    // price - maxSave, so the smaller deduction wins: price 100, save 20 and
                    // maxSave 15 give max(80, 85) = 85.
                    if ("random".equals(type)) {
                        float save = couponModel.getSave();
                        float maxSave = couponModel.getMaxSave();
                        float result1 = price - save;
                        float result2 = price - maxSave;
                        resultPrice = Math.max(result1, result2);
                    } else if ("discount".equals(type)) {
                        //折扣
                        float discount = couponModel.getDiscount() == 0 ? 0 : couponModel.getDiscount() / 100;
                        float maxSave = couponModel.getMaxSave();
                        // The discount is divided by 100 into a factor, and the charge is the
                        // larger of price times that factor and price - maxSave. With a factor of
                        // 0.8, price 50 and maxSave 5, the candidates are 40 and 45, so 45 is
                        // charged.
                        float result1 = price * discount;
                        float result2 = price - maxSave;
                        resultPrice = Math.max(result1, result2);
                        // A positive charge below 0.01 is raised to 0.01, while zero or negative
                        // results are left unchanged.
                        if (resultPrice > 0 && resultPrice < 0.01f) {
                            resultPrice = 0.01f;
                        }
                    } else if ("save".equals(type)) {
                        float save = couponModel.getSave();
                        float maxSave = couponModel.getMaxSave();
                        float result1 = price - save;
                        float result2 = price - maxSave;
                        resultPrice = Math.max(result1, result2);
                    } else {
                        // Other coupon types leave the price unchanged.
                        resultPrice = price;
                    }
                    // The coupon id comes from the scope, while the code and name come from the
                    // coupon itself.
                    finishWithCoupon(scopeModel.getCouponId(), couponModel.getCode(), couponModel.getName(), resultPrice, couponModel);
                }
            }
        });
    }

    /**
     * Returns the selection in the extras KEY_COUPON_ID, KEY_COUPON_CODE, KEY_COUPON_TITLE,
     * KEY_PRICE (the computed charge) and KEY_MODEL (the whole coupon as JSON), then closes the
     * screen.
     */
    public void finishWithCoupon(String couponId, String couponCode, String couponTitle, float price, CouponModel couponModel) {
        Intent intent = new Intent();
        intent.putExtra("KEY_COUPON_ID", couponId);
        intent.putExtra("KEY_COUPON_CODE", couponCode);
        intent.putExtra("KEY_COUPON_TITLE", couponTitle);
        intent.putExtra("KEY_PRICE", price);
        String model = JsonUtils.toJson(couponModel);
        intent.putExtra("KEY_MODEL", model);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with TAG, the same tag given to PayApi.fetchCoupons.
        RequestManager.Holder.INSTANCE.cancelTag(TAG);
    }

    @Override
    public void onRefresh() {
        long now = System.currentTimeMillis();
        long refreshTime = now - lastRefreshTime;
        // Reloads only when more than 60 seconds have passed since the last successful load;
        // otherwise the spinner is stopped at once. A pull 30 seconds after a load therefore does
        // nothing.
        if (refreshTime > 60 * 1000) {
            refreshLayout.setRefreshing(true);
            loadCoupons(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadCoupons(boolean isScroll) {
        if (!isScroll) { //下拉加载，则由进度条指示加载
            showLoadState(1);
        }
        if (payParams == null) {
            return;
        }
        String userId = payParams.getUserId();
        // Without a user id nothing is requested; a non-empty lingjiUserId takes precedence over
        // userId.
        if (userId == null) {
            return;
        }
        String lingjiUserId = payParams.getLingjiUserId();
        String actualId = userId;
        if (!TextUtils.isEmpty(lingjiUserId)) {
            actualId = lingjiUserId;
        }
        // Coupons are fetched for the chosen id with the coupon app id, the rule and both extend
        // values from the pay params; results arrive in onCallBack.
        PayApi.fetchCoupons(getActivity(), TAG, actualId, payParams.getCouponAppId(), payParams.getCouponRule(), payParams.getCouponExtend(), payParams.getCouponExtend2(), new OnDataCallBack() {

            @Override
            public void onCallBack(Object result) {
                // The result is cast unchecked to a coupon list; the null and empty cases are told
                // apart below.
                List<CouponModel> couponModelList = (List<CouponModel>) result;
                refreshLayout.setRefreshing(false);
                boolean isEmpty = false;
                // A null or empty result leaves existing coupons untouched when any are shown.
                // With no coupons shown, a null result applies state 2 and then state 3, while an
                // empty result applies only state 3.
                if (couponModelList == null) {
                    if (couponAdapter.getCount() <= 0) {
                        showLoadState(2);
                        isEmpty = true;
                    } else {
                        return;
                    }
                } else if (couponModelList.isEmpty()) {
                    if (couponAdapter.getCount() <= 0) {
                        isEmpty = true;
                    } else {
                        return;
                    }
                }
                if (isEmpty) {
                    showLoadState(3);
                    return;
                }
                // Only a non-empty result updates lastRefreshTime, so failed or empty loads do not
                // start the one-minute refresh wait.
                lastRefreshTime = System.currentTimeMillis();
                showLoadState(4);
                // The adapter's list is replaced in place and the adapter is notified so the
                // ListView redraws.
                couponAdapter.coupons.clear();
                couponAdapter.coupons.addAll(couponModelList);
                couponAdapter.notifyDataSetChanged();
            }
        });
    }

    public void showLoadState(int state) {
        // Each state change gets a fresh listener that retries with a full, non-pull load.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(false);
            }
        };
        LoadStateView.applyState(refreshLayout, loadStateView, state, clickListener);
    }
}
