/*
 * OkGo callback bound to one subscriber, created by HttpRequestBuilder.execute. The inherited
 * onSuccess emits the parsed value, and onError turns every failed result into an RxThrowable for
 * the observer. An unknown host or socket timeout gives -9998 with a no-network toast, and a
 * canceled call or missing response or body also gives -9998. A body that parses as HttpBaseModel
 * gives the HTTP status with the body's code and msg, a null parse result gives -9996, and an
 * exception while reading gives -9997.
 */
package app.network.request;

import android.text.TextUtils;

import com.velviria.base.R;
import com.velviria.base.http.HttpBaseModel;
import com.velviria.base.network.RxThrowable;

import app.common.ToastHelper;
import app.result.Result;
import pay.network.JsonUtils;
import app.util2.Logger;

import io.reactivex.Observer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Response;

public class NetworkErrorHandler extends JsonConvertCallback {

    /**
     * Only its url is read here, to build the failure message.
     */
    public final HttpRequestBuilder requestBuilder;
    public final Observer observer;

    public NetworkErrorHandler(HttpRequestBuilder requestBuilder, boolean parseJson, Class clazz, Observer observer) {
        super(parseJson, clazz);
        this.requestBuilder = requestBuilder;
        this.observer = observer;
    }

    @Override
    public void onError(Result result) {
        Throwable throwable = result.throwable;
        boolean isNetworkError = throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException;
        if (isNetworkError) {
            ToastHelper.getInstance().showResToast(R.string.no_network_view_hint);
        }
        // The toast is shown first; then the observer is failed and the method returns before the
        // cancel check.
        if (isNetworkError) {
            try {
                observer.onError(new RxThrowable(-9998, 0, ""));
            } catch (Exception ex) {
                // An exception thrown by the observer is printed so it does not escape into the
                // HTTP callback.
                ex.printStackTrace();
            }
            return;
        }
        Call call = result.call;
        if (call != null && call.isCanceled()) {
            // 请求已被取消
            Logger.log("[RxOkHttp] call isCanceled!");
            // A canceled call is reported with the same -9998 code as a network error.
            observer.onError(new RxThrowable(-9998, 0, ""));
        } else {
            Response response = result.response;
            // With no response or body, the observer gets a network error so the stream
            // terminates.
            if (response == null || response.body() == null) {
                observer.onError(new RxThrowable(-9998, 0, ""));
                return;
            }
            try {
                String json = response.body().string();
                HttpBaseModel model = JsonUtils.fromJson(json, HttpBaseModel.class);
                if (model != null) {
                    // For example, HTTP 500 with body {"code":12,"msg":"x"} yields
                    // RxThrowable(500, 12, "x"); an empty or missing msg becomes an empty string.
                    int statusCode = response.code();
                    int bizCode = model.getCode();
                    String msg = "";
                    if (!TextUtils.isEmpty(model.getMsg())) {
                        msg = model.getMsg();
                    }
                    observer.onError(new RxThrowable(statusCode, bizCode, msg));
                } else {
                    Throwable error = result.throwable;
                    String msg = "网络加载失败，请稍候再试哦";
                    if (error != null) {
                        // When the result holds a throwable, the message names the request url and
                        // the throwable's localized message instead of the generic text.
                        msg = String.format("加载失败: %s : %s", requestBuilder.url, error.getLocalizedMessage());
                    }
                    observer.onError(new RxThrowable(-9996, 0, msg));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Covers failures while reading or parsing the body, including exceptions thrown
                // by the observer in the branches above.
                observer.onError(new RxThrowable(-9997, 0, "网络加载失败，请稍候再试哦~~~"));
            }
        }
    }
}
