/*
 * Describes one selectable payment mode: its id, server name, recommend flag, recommend text and
 * description. The list of modes comes from a JSON array held in a string resource, with a
 * separate resource used for the app-store build. filterAvailable then puts recommended modes
 * first. It also removes every mode whose backing service is null or whose id is not one of the
 * four known ids. Instances travel between components as Parcelables.
 */
package oms.mmc.pay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.pay.alipay.AlipayService;
import app.pay.unionpay.UnionPayService;
import app.pay.wechat.WechatPayService;

import app.util2.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GMPayManagerV3;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线付费参数
 */
public class MMCPayOnLineParams implements Parcelable {

    /**
     * Log tag for the configuration errors reported by parseJson.
     */
    public static final String TAG = "MMCPayOnLineParams";

    /**
     * 支付宝支付
     */
    public static final String ALI_PAY_MODE_ID = "1";
    /**
     * 微信支付
     */
    public static final String WX_PAY_MODE_ID = "2";
    /**
     * 银联支付
     */
    public static final String UNION_PAY_MODE_ID = "3";
    /**
     * Gm pay mode id
     * 谷歌支付
     */
    public static final String GM_PAY_MODE_ID = "4";
    /**
     * 模式ID
     * 1——为支付宝；
     * 2——为微信支付；
     * 3——为银联；
     * 4——为谷歌
     */
    public String paymodeId;
    /**
     * 支付模式的服务器名称
     */
    public String paymodeName;
    /**
     * Is recommend string
     * 是否是推荐
     * 0否1是
     */
    public String isRecommend;
    /**
     * Recommend string
     * 推荐文案
     */
    public String recommendString;
    /**
     * 描述文字
     */
    public String description;

    /**
     * 初始化配置
     *
     * @param context {@link Context}
     * @param isAppStore      是否使用谷歌支付的配置
     * @return 在线付费参数
     */
    public static List<MMCPayOnLineParams> fromResources(Context context, boolean isAppStore) {
        String json;
        // A true isAppStore selects the Google-pay variant of the default configuration string.
        if (isAppStore) {
            json = context.getString(R.string.com_velviria_pay_default_online_params_gm);
        } else {
            json = context.getString(R.string.com_velviria_pay_default_online_params);
        }
        return parseJson(json);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MMCPayOnLineParams={");
        sb.append("paymodeId='").append(paymodeId).append('\'');
        sb.append(", paymodeName='").append(paymodeName).append('\'');
        sb.append(", isRecommend='").append(isRecommend).append('\'');
        sb.append(", recommendString='").append(recommendString).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or fields are
        // restored into the wrong members.
        dest.writeString(this.paymodeId);
        dest.writeString(this.paymodeName);
        dest.writeString(this.isRecommend);
        dest.writeString(this.recommendString);
        dest.writeString(this.description);
    }

    /**
     * Instantiates a new pay on line params.
     */
    public MMCPayOnLineParams() {
    }

    /**
     * Instantiates a new pay on line params.
     *
     * @param in the in
     */
    public MMCPayOnLineParams(Parcel in) {
        this.paymodeId = in.readString();
        this.paymodeName = in.readString();
        this.isRecommend = in.readString();
        this.recommendString = in.readString();
        this.description = in.readString();
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<MMCPayOnLineParams> CREATOR = new Creator<MMCPayOnLineParams>() {
        @Override
        public MMCPayOnLineParams createFromParcel(Parcel source) {
            return new MMCPayOnLineParams(source);
        }

        @Override
        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };

    public static List<MMCPayOnLineParams> parseJson(String json) {
        // Never returns null. Empty input gives an empty list. A malformed element stops the loop,
        // so the elements parsed before it are still returned.
        List<MMCPayOnLineParams> result = new LinkedList<MMCPayOnLineParams>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray js = new JSONArray(json);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject obj = js.getJSONObject(i);
                    MMCPayOnLineParams param = new MMCPayOnLineParams();
                    // Each of the five keys is required, because getString throws JSONException
                    // when a key is missing and that ends the whole parse.
                    param.paymodeId = obj.getString("paymodeId");
                    param.isRecommend = obj.getString("isRecommend");
                    param.paymodeName = obj.getString("paymodeName");
                    param.recommendString = obj.getString("recommendString");
                    param.description = obj.getString("description");
                    result.add(param);
                }
            } catch (JSONException e) {
                Logger.log(Log.ERROR, TAG, "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置出错", e);
            }
        } else {
            Logger.error(TAG, "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置为空");
        }
        return result;
    }

    /**
     * Sorts and prunes the given list in place and returns that same list object, so the caller's
     * list is changed.
     */
    public static List<MMCPayOnLineParams> filterAvailable(List<MMCPayOnLineParams> all
            , AlipayService alipayService, WechatPayService wxPayApi, UnionPayService unionPayService, GMPayManagerV3 gmPayManager) {

        // 排序
        Collections.sort(all, new Comparator<MMCPayOnLineParams>() {
            @Override
            public int compare(MMCPayOnLineParams lhs, MMCPayOnLineParams rhs) {
                // Only "1" versus "0" is ordered; every other pair compares equal.
                // Collections.sort is stable, so equal items keep their order: [A(0), B(1), C(0)]
                // becomes [B, A, C].
                if (lhs.isRecommend.equals("1") && rhs.isRecommend.equals("0")) {
                    return -1;
                } else if (lhs.isRecommend.equals("0") && rhs.isRecommend.equals("1")) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // 过滤不存在的支付模式
        for (int i = 0; i < all.size(); i++) {
            // After a removal the following items shift down, so i-- makes the next pass
            // re-examine the same index. For [1, 9, 2] with every service present, "9" is removed
            // at index 1 and "2" is then checked at index 1.
            MMCPayOnLineParams item = all.get(i);
            if (item.paymodeId.equals(ALI_PAY_MODE_ID)) {
                if (alipayService == null) {
                    all.remove(i);
                    i--;
                }
            } else if (item.paymodeId.equals(WX_PAY_MODE_ID)) {
                if (wxPayApi == null) {
                    all.remove(i);
                    i--;
                }
            } else if (item.paymodeId.equals(UNION_PAY_MODE_ID)) {
                if (unionPayService == null) {
                    all.remove(i);
                    i--;
                }
            } else if (item.paymodeId.equals(GM_PAY_MODE_ID)) {
                if (gmPayManager == null) {
                    all.remove(i);
                    i--;
                }
            } else {
                // Any id other than "1" to "4" is always dropped, whatever services are passed.
                all.remove(i);
                i--;
            }
        }
        return all;
    }

}
