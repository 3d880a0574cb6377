/*
 * Builds and sends the signed HTTP requests of the pay service: creating an order, reading and
 * polling an order, and listing coupons. Every request gets HMAC-SHA1 authorization headers from
 * buildHeaders and app headers from buildCommonHeaders, so hmacUsername and hmacSecret must be set
 * before any call. Results reach an OnDataCallBack, with null on failure, and nothing is delivered
 * once ContextChecker reports the context invalid. The static fields hold the shared
 * configuration: the sandbox switch picks the host and the scheme, and marketId is cached after
 * its first lookup.
 */
package pay.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import app.result.Result;
import app.signature.SignatureEncoder;
import app.util2.AppUtils;
import app.util2.Logger;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;

import pay.ContextChecker;
import util.app.ActivityUtils;
import util.text.StringConcat;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayApi {

    /**
     * Switches both the host and the scheme; sandbox requests use plain http.
     */
    public static boolean useSandbox = false;

    public static String hmacUsername;
    public static String hmacSecret;
    public static String marketId;

    public static String getHost() {
        return useSandbox ?
                "sandbox-api.pay-service.example" :
                "api.pay-service.example";
    }

    /**
     * Locale.US keeps day and month names in English whatever the device language. The zone is
     * fixed to GMT to match the literal suffix in the pattern.
     */
    public static String getGmtDate() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * Joins scheme, host and path with no separator, so the path must start with a slash, as every
     * caller here passes it.
     */
    public static String buildUrl(String path, String host) {
        String url = useSandbox ? "http://" : "https://";
        return StringConcat.concat(url, host, path);
    }

    public static String buildUrl(String path) {
        return buildUrl(path, getHost());
    }

    /**
     * Signs the request line with the shared secret. The date is read once and used both in the
     * Date header and in the signed string, so the two always match. The host given here should be
     * the same host the request goes to.
     */
    public static HttpHeaders buildHeaders(String host, String method, String path) {
        HttpHeaders headers = new HttpHeaders();

        // Missing credentials throw IllegalArgumentException before any header is added.
        if (TextUtils.isEmpty(hmacUsername) ||
                TextUtils.isEmpty(hmacSecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }
        headers.put("Host", host);

        String date = getGmtDate();
        headers.put("Date", date);

        // For a GET of /order_app/coupons, the signed text is "date: " plus the date, a newline,
        // then "GET /order_app/coupons HTTP/1.1". Query parameters are not part of it.
        String encryptString = String.format(
                "date: %1$s\n%2$s %3$s %4$s", date, method, path, "HTTP/1.1");

        Logger.log("Header", "EncryptHeader===>" + encryptString, null);

        String authorization = null;
        try {
            authorization = String.format(
                    "hmac username=\"%1$s\"," +
                            "algorithm=\"%2$s\"," +
                            "headers=\"%3$s\"," +
                            "signature=\"%4$s\"",
                    hmacUsername, "hmac-sha1",
                    "date request-line",
                    SignatureEncoder.encode(hmacSha1(encryptString, hmacSecret)));
        } catch (Exception e) {
            // If signing throws, the error is printed and authorization stays null, which is still
            // passed to headers.put.
            e.printStackTrace();
        }

        headers.put("Authorization", authorization);

        Logger.log("Header", "Header Host===>" + host, null);
        Logger.log("Header", "Header Date===>" + date, null);
        // Only a mask is logged, never the signature itself.
        Logger.log("Header", "Header Authorization===>" + (authorization == null ? null : "***"), null);

        return headers;
    }

    /**
     * Returns the raw HMAC-SHA1 bytes of value, with both the key and the value encoded as UTF-8.
     */
    public static byte[] hmacSha1(String value, String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        return rawHmac;
    }

    /**
     * Adds the app version, market id and device id headers. The market id is looked up once and
     * cached in the static field. It comes first from ActivityUtils under MARKET_ID, then from the
     * manifest meta-data integer, which defaults to 2 when the key is absent.
     */
    public static HttpHeaders buildCommonHeaders(Context context) {
        // Falls back to the manifest meta-data and finally to "2".
        if (TextUtils.isEmpty(marketId)) {
            marketId = ActivityUtils.getStringValue(context, "MARKET_ID");
            if (TextUtils.isEmpty(marketId)) {
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    marketId = String.valueOf(info.metaData.getInt("MARKET_ID", 2));
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(marketId)) {
                    marketId = "2";
                }
            }
        }

        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Talvavan-App-Version", AppUtils.getVersionName(context));
        headers.put("X-Talvavan-App-Store", marketId);
        headers.put("X-Talvavan-App-DeviceId", app.device.ActivityUtils.getDeviceSn(context));
        return headers;
    }

    /**
     * Posts a new order. Products are parsed from the params' JSON string and resent as an array
     * of ids with stringified parameters. When a record id is present, it is sent in place of the
     * entity name and attributes. Optional fields are sent only when non-empty.
     */
    public static void createOrder(Context context, String tag,
                                   final PayParams params,
                                   final OnDataCallBack<PayOrderModel> callback) {
        String path = "/order_app/orders";
        String url = buildUrl(path);
        PostRequest<PayOrderModel> request = new PostRequest<>(url);
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHeaders(getHost(), method, path));
        request.headers(buildCommonHeaders(context));
        request.params("installation_id", params.getInstallationId());

        //products
        Type type = new ProductListType().getType();
        List<PayParams.Products> products = JsonUtils.fromJson(params.getProductString(), type);
        JsonArray array = new JsonArray();
        for (PayParams.Products product : products) {
            JsonObject obj = new JsonObject();
            obj.addProperty("id", product.getId());
            if (product.getParameters() != null) {
                // Parameters are sent in their string form, not as a nested object.
                obj.addProperty("parameters", product.getParameters().toString());
            }

            array.add(obj);
        }
        request.params("products", array.toString());

        //entity
        if (!TextUtils.isEmpty(params.getRecordId())) {
            request.params("record_id", params.getRecordId());
        } else {
            request.params("entity_name", params.getEntityName());
            request.params("entity_attributes", JsonUtils.toJson(params.getEntityAttributes()));
        }

        request.params("module", params.getModule());

        if (!TextUtils.isEmpty(params.getUserId())) {
            request.params("user_id", params.getUserId());
        }
        if (!TextUtils.isEmpty(params.getSubject())) {
            request.params("subject", params.getSubject());
        }
        if (!TextUtils.isEmpty(params.getDescription())) {
            request.params("description", params.getDescription());
        }
        // A null amount sends no custom_amount field, and any amount other than 0.01 is sent as
        // is.
        if (params.getCustomAmount() != null) {
            // an amount of 0.01 is only sent while Logger.debug is set
            if (params.getCustomAmount() == 0.01f && Logger.debug) {
                request.params("custom_amount", params.getCustomAmount());
            } else if (params.getCustomAmount() != 0.01f) {
                request.params("custom_amount", params.getCustomAmount());
            }
        }
        if (!TextUtils.isEmpty(params.getCouponId())) {
            request.params("coupon_id", params.getCouponId());
        }
        if (!TextUtils.isEmpty(params.getExtendInfo())) {
            request.params("extend_info", params.getExtendInfo());
        }
        request.params("channel", params.getChannel());

        if (!TextUtils.isEmpty(params.getLocation())) {
            request.params("location", params.getLocation());
        }
        // The price product and the price type are sent together: if either is empty, neither is
        // sent.
        if (!TextUtils.isEmpty(params.getPriceProductId()) && !TextUtils.isEmpty(params.getPriceType())) {
            request.params("price_product_id", params.getPriceProductId());
            request.params("price_type", params.getPriceType());
        }

        // The no-argument JsonCallback resolves PayOrderModel from this anonymous subclass's type
        // argument.
        request.execute(new JsonCallback<PayOrderModel>() {
            @Override
            public void onError(Result<PayOrderModel> result) {
                if (ContextChecker.isInvalid(context)) {
                    return;
                }

                if (callback != null) {
                    // The caller gets null first, and only then is the error reported.
                    callback.onCallBack(null);
                }

                reportError(context, request, result);
            }

            @Override
            public void onSuccess(Result<PayOrderModel> result) {
                if (ContextChecker.isInvalid(context)) {
                    return;
                }

                if (callback != null) {
                    callback.onCallBack(result.value);
                }
            }
        });
    }

    /**
     * Builds a signed GET for one order without sending it; the caller picks the response type
     * through T.
     */
    public static <T> GetRequest<T> getOrderRequest(
            Context context, String tag,
            String orderId,
            String userId) {
        String path = StringConcat.concat("/order_app/orders/", orderId);
        String url = buildUrl(path);
        GetRequest<T> request = new GetRequest<>(url);
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHeaders(getHost(), method, path));
        request.headers(buildCommonHeaders(context));
        request.params("user_id", userId);
        return request;
    }

    /**
     * Sends one poll. OrderPollCallback then either calls back or schedules the next poll on the
     * handler, so retries run on the handler's thread.
     */
    public static void pollOrder(final Context context,
                                 final String tag,
                                 final Handler handler,
                                 final String orderId,
                                 final int retryCount,
                                 final OnDataCallBack<PayOrderModel> callback) {
        // The user id is sent as an empty string when polling.
        GetRequest<PayOrderModel> request = getOrderRequest(context, tag, orderId, "");
        request.execute(new OrderPollCallback(context, retryCount, callback, handler, tag, orderId, request));
    }

    /**
     * Lists a user's coupons sorted by expiry, earliest first, and sends the three optional
     * filters only when non-empty. An error gives null to the callback and, unlike in the order
     * calls, is not reported.
     */
    public static void fetchCoupons(Context context, String tag,
                                    final String userId,
                                    final String appId,
                                    final String prizeRule,
                                    final String extend1,
                                    String extend2,
                                    final OnDataCallBack<List<CouponModel>> callback) {
        // Passed explicitly to JsonCallback so the list's element type survives into parsing.
        Type type = new TypeToken<List<CouponModel>>() {
        }.getType();
        String path = "/order_app/coupons";
        String url = buildUrl(path);
        GetRequest<List<CouponModel>> request = new GetRequest<>(url);
        request.tag(tag);
        String method = request.getMethod().toString();
        request.headers(buildHeaders(getHost(), method, path));
        request.headers(buildCommonHeaders(context));

        request.params("user_id", userId);
        request.params("app_id", appId);
        if (!TextUtils.isEmpty(prizeRule)) {
            request.params("prizerule", prizeRule);
        }
        if (!TextUtils.isEmpty(extend1)) {
            request.params("extend1", extend1);
        }
        if (!TextUtils.isEmpty(extend2)) {
            request.params("extend2", extend2);
        }

        request.params("order_by", "expired_at");
        request.params("sort", "asc");

        request.execute(new JsonCallback<List<CouponModel>>(type) {
            @Override
            public void onError(Result<List<CouponModel>> result) {
                if (ContextChecker.isInvalid(context)) {
                    return;
                }

                if (callback != null) {
                    callback.onCallBack(null);
                }
            }

            @Override
            public void onSuccess(Result<List<CouponModel>> result) {
                if (ContextChecker.isInvalid(context)) {
                    return;
                }

                if (callback != null) {
                    callback.onCallBack(result.value);
                }
            }
        });
    }

    /**
     * Sends an analytics event with the request URL and the parsed error message. Any exception is
     * swallowed, so reporting never disturbs the request flow.
     */
    public static void reportError(Context context, Request request, Result result) {
        try {
            MobclickAgent.onEvent(context, "V3_pay_error_msg",
                    "接口：" + request.getUrl() + "，错误信息：" + PlatformScheduler.parseResponseBody(result).message);
        } catch (Exception e) {
        }
    }
}
