/*
 * Holds a named analytics event with string properties and passes it to StatisticsAgent.track as a
 * JSON object. Before sending, submit pads the property keys expected for that event name with
 * empty strings. Each known event name maps to one of the static key arrays; any other name is
 * sent with only the properties already set.
 */
package sdk.analytics.event;

import androidx.collection.SimpleArrayMap;

import analytics.sdk.StatisticsAgent;

import org.json.JSONObject;

public class EventRecord extends PropertyMap{

    /**
     * Must be non-null before submit, since a Java switch on a null String throws
     * NullPointerException.
     */
    public String eventName;

    // 注册
    public static final String[] registKeys = {"$regist_way"};

    // 编辑资料
    public static final String[] editProfileKeys = {};

    // 登录
    public static final String[] loginKeys = {"$login_way"};

    // 注销
    public static final String[] logoutKeys = {};

    // 扫一扫
    public static final String[] scanKeys = {"$title", "$url", "$scan_time"};

    // 支付
    public static final String[] payKeys = {"$goods_name", "$pay_result", "$pay_way", "$pay_price"};

    // 支付明细
    public static final String[] payDetailKeys = {"$order_id", "$goods_name", "$goods_price", "$goods_amount"};

    // 点击
    public static final String[] clickKeys = {"$module"};

    // 应用程序关闭(结束)
    public static final String[] endAppKeys = {"$leave_page"};

    // 应用程序开启
    public static final String[] startAppKeys = {"$start_way"};

    // 应用程序开启(前台)
    public static final String[] frontAppKeys = {};

    // 应用程序后台
    public static final String[] backAppKeys = {"$leave_page"};

    // 下单
    public static final String[] orderKeys = {"$order_id", "$goods_name", "$order_price"};

    // 下单明细
    public static final String[] orderDetailKeys = {"$order_id", "$goods_name", "$goods_price", "$goods_amount"};

    public EventRecord() {
    }

    /**
     * Only keys missing from values are added, so properties already set keep their values. For
     * example, "$Pay" with only "$pay_way" set gains "$goods_name", "$pay_result" and "$pay_price"
     * as empty strings. Unknown names leave keys null, so nothing is padded.
     */
    public void submit() {
        String[] keys = null;
        switch (eventName) {
            case "$Regist":
                keys = registKeys;
                break;
            case "$EditProfile":
                keys = editProfileKeys;
                break;
            case "$Login":
                keys = loginKeys;
                break;
            case "$Logout":
                keys = logoutKeys;
                break;
            case "$Scan":
                keys = scanKeys;
                break;
            case "$Pay":
                keys = payKeys;
                break;
            case "$PayDetail":
                keys = payDetailKeys;
                break;
            case "$Click":
                keys = clickKeys;
                break;
            case "$EndApp":
                keys = endAppKeys;
                break;
            case "$StartApp":
                keys = startAppKeys;
                break;
            case "$FrontApp":
                keys = frontAppKeys;
                break;
            case "$BackApp":
                keys = backAppKeys;
                break;
            case "$Order":
                keys = orderKeys;
                break;
            case "$OrderDetail":
                keys = orderDetailKeys;
                break;
        }
        // The ArrayMap is used through its SimpleArrayMap type; the puts go straight into values,
        // so submit changes this object.
        SimpleArrayMap<String, String> map = this.values;
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                if (!map.containsKey(key)) {
                    map.put(key, "");
                }
            }
        }
        StatisticsAgent.getInstance().track(eventName, new JSONObject(values));
    }

}
