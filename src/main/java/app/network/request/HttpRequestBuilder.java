/*
 * Builds OkGo GET or POST requests and runs them as lazy RxJava Observables. A nested Builder
 * collects context, url, headers, params and options, and build copies them into the public fields
 * of a new HttpRequestBuilder. get and post check the url, create the matching OkGo request, apply
 * headers, params and cache mode, and hand it to execute, which starts the call only when the
 * Observable is subscribed. A NetworkErrorHandler made for each subscription converts the response
 * and forwards the value or an RxThrowable to that subscriber.
 */
package app.network.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.base.network.RxThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableFromUnsafeSource;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * @description HTTP 请求构建器
 */
public class HttpRequestBuilder {

    /**
     * Setters return this for chaining; showErrorToast, cacheMode and parseJson have no setters
     * and are assigned directly on the public fields.
     */
    public static final class Builder {

        public Context context;
        public HttpHeaders headers;
        public HttpParams params;
        public String url;

        // 对外提供配置属性
        public boolean showErrorToast = true;
        /**
         * Copied into every request made by get or post unless changed before build.
         */
        public CacheMode cacheMode = CacheMode.DEFAULT;
        /**
         * When true, the body is unwrapped from a code/data envelope before Gson mapping; see
         * JsonConvertCallback.convertResponse.
         */
        public boolean parseJson = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        /**
         * Field values are copied now, so reassigning a builder field afterwards does not reach
         * the built instance.
         */
        public HttpRequestBuilder build() {
            return new HttpRequestBuilder(this, null);
        }
    }

    public String url;
    public HttpHeaders headers;
    public HttpParams params;

    public boolean showErrorToast;

    public CacheMode cacheMode = CacheMode.DEFAULT;
    public boolean parseJson;

    private HttpRequestBuilder(Builder builder, NetworkErrorHandler handler) {
        Context context = builder.context;
        showErrorToast = builder.showErrorToast;
        url = builder.url;
        cacheMode = builder.cacheMode;
        params = builder.params;
        parseJson = builder.parseJson;
        headers = builder.headers;
    }

    /**
     * Throws IllegalStateException for a null or empty url; get and post call this before creating
     * a request.
     */
    public final void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("[RxOkHttp] must set url first");
        }
    }

    /**
     * Each call creates a fresh PostRequest, so one builder can issue several requests; errors
     * also pass through showError on their way to the subscriber.
     */
    public <T> Observable<T> post(Class<T> clazz) {
        checkUrl(this.url);
        PostRequest<T> request = new PostRequest<>(url);
        request.headers(headers);
        request.params(params);
        request.cacheMode(cacheMode);
        return execute(request, parseJson, clazz).doOnError(this::showError);
    }

    /**
     * Same flow as post, with a GetRequest instead.
     */
    public <T> Observable<T> get(Class<T> clazz) {
        checkUrl(this.url);
        GetRequest<T> request = new GetRequest<>(url);
        request.headers(headers);
        request.params(params);
        request.cacheMode(cacheMode);
        return execute(request, parseJson, clazz).doOnError(this::showError);
    }

    @SuppressLint("CheckResult")
    public final <T> Observable<T> execute(final Request<T, ? extends Request> request, boolean parseJson, Class<T> clazz) {
        // 订阅时才发起请求，结果由 NetworkErrorHandler 分发给订阅者
        ObservableSource source = observer -> request.execute(new NetworkErrorHandler(HttpRequestBuilder.this, parseJson, clazz, observer));
        // The source is a lambda and so never an Observable, which means both checks always pass.
        ObjectHelper.requireNonNull(source, "onSubscribe is null");
        if (source instanceof Observable) {
            throw new IllegalArgumentException("unsafeCreate(Observable) should be upgraded");
        }
        // Every subscription invokes the source lambda again, so each subscriber triggers its own
        // network call with its own NetworkErrorHandler.
        return RxJavaPlugins.onAssembly(new ObservableFromUnsafeSource(source));
    }

    /**
     * Acts only when showErrorToast is set and the error is an RxThrowable with a non-empty
     * message.
     */
    public final void showError(final Throwable e) {
        if (showErrorToast && e instanceof RxThrowable) {
            RxThrowable rxError = (RxThrowable) e;
            if (!TextUtils.isEmpty(rxError.errMsg)) {
                int errorCode = rxError.errorCode;
            }
        }
    }
}
