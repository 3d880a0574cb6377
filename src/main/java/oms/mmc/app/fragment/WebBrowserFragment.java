/*
 * Hosts a web page built from the WebIntentParams parcelable in the fragment arguments, adding
 * JavaScript bridges, a custom user agent, page-state and progress handling, and payment-result
 * forwarding. onCreate checks the arguments and may build a WebPayResultHandler. onViewCreated
 * then runs initViews, which creates the WebView and calls configWebSettings, initWebClient,
 * initChromeClient, addJsInterfaces and loadUrl in that order, because later steps use the
 * configurator and WebView that earlier ones create. The inner PageStateClient and
 * ProgressChromeClient toggle the shared progressBar, webView and reloadLayout fields to show
 * loading, page content or the reload panel. Activity and permission results are routed back to
 * the pay handler, the chrome client and the image saver.
 */
package oms.mmc.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import lib.device.util.ActivityUtils;

import sdk.base.core.web.cache.JsBridgeCache;
import app.util2.AppUtils;
import app.util2.Logger;
import app.web.JsBridge;
import app.web.OverrideUrlWebViewClient;
import app.web.WebImageSaver;
import app.web.WebLongClickListener;
import app.web.WebPayResultHandler;
import app.web.WebTouchListener;
import app.web.WebViewConfigurator;

import oms.mmc.R;
import oms.mmc.app.core.ActivityLifeCallback;
import oms.mmc.versionhelper.VersionPayListener;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.MMCWebChromeClient;
import oms.mmc.web.WebIntentParams;

public class WebBrowserFragment
        extends BaseFragment
        implements VersionPayListener, ActivityLifeCallback {

    public static final String TAG = WebBrowserFragment.class.getSimpleName();

    /**
     * Views found or created in initViews and toggled by the inner clients; they stay null until
     * onViewCreated has run.
     */
    public ProgressBar progressBar;
    public WebView webView;
    public View reloadLayout;
    /**
     * Read from the arguments in onCreate; when it is missing or has an empty URL, onCreate
     * finishes the host activity and returns early.
     */
    public WebIntentParams intentParams;
    /**
     * Created only when the params carry a non-empty product id; otherwise it stays null and
     * onActivityResult skips it.
     */
    public WebPayResultHandler webHelper;
    /**
     * Created lazily in initViews and reused if already set; onRequestPermissionsResult also
     * forwards permission results to it.
     */
    public WebImageSaver touchHelper;
    /**
     * Held so that a further SSL error arriving while this dialog is showing does not open a
     * second one.
     */
    public AlertDialog sslDialog;
    /**
     * Created in configWebSettings; addJsInterfaces and both client setters use it, so
     * configWebSettings must run before them.
     */
    public WebViewConfigurator configurator;

    /**
     * Web中添加JS交互接口 与JS交互类
     */
    public void addJsInterfaces() {
        // The host activity must implement IGetPayActivity because the bridge needs its pay
        // activity class; any other host makes this method throw.
        if (!(getActivity() instanceof IGetPayActivity)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }
        Class payActClass = ((IGetPayActivity) getActivity()).getPayActClass();
        // Reads the shared cached bridge. When none is cached, a new one is built, but this method
        // does not store it back into the cache.
        JsBridge bridge = JsBridgeCache.Holder.INSTANCE.bridge;
        if (bridge == null) {
            bridge = new JsBridge(getActivity(), payActClass, webView, intentParams);
        } else {
            // 复用已缓存的交互类，指向当前页面
            bridge.activity = getActivity();
            bridge.payClass = payActClass;
            bridge.webView = webView;
            bridge.params = intentParams;
        }
        // Both wrappers share the same bridge and are exposed to page scripts under two separate
        // global names.
        configurator.webView.addJavascriptInterface(
                new MMCJsCallJava(bridge),
                "lingjiWebApp"
        );
        configurator.webView.addJavascriptInterface(
                new MMCJsCallJavaV2(bridge),
                "MMCWKEventClient"
        );
    }

    /**
     * 加载URL
     */
    public void loadUrl() {
        String url = intentParams.getUrl();
        String channel = intentParams.getChannel();
        // The channel is appended only when one is set and the URL does not already contain the
        // text "channel". For example, page?a=1 with channel x becomes page?a=1&channel=x, and
        // page becomes page?channel=x.
        if (!TextUtils.isEmpty(channel)) {
            if (!url.contains("channel")) {
                url += url.contains("?") ? "&" : "?";
                url += "channel=" + channel;
            }
        }
        if (Logger.debug) {
            Logger.log(TAG, "WebView 加载的链接：" + url, null);
        }
        webView.loadUrl(url);
    }

    public void initViews() {
        progressBar = (ProgressBar) findView(R.id.web_progressbar);
        reloadLayout = findView(R.id.web_reload_layout);
        FrameLayout container = (FrameLayout) findView(R.id.web_container);
        // The WebView is created in code and inserted at index 0 of the container, so it is drawn
        // below any children already in that container.
        webView = new WebView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(webView, 0, params);
        reloadLayout.setVisibility(View.GONE);
        // Tapping the reload panel reloads the current page; PageStateClient decides when this
        // panel is shown or hidden.
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Order matters here. configWebSettings creates the configurator that the next three calls
        // use, and the clients and bridges are installed before loadUrl so that the first page
        // load already goes through them.
        configWebSettings();
        initWebClient();
        initChromeClient();
        addJsInterfaces();
        loadUrl();

        // An existing saver is reused; its touch and long-click listeners are attached to the
        // saver's own webView reference.
        if (touchHelper == null) {
            touchHelper = new WebImageSaver(getActivity(), webView);
        }
        WebImageSaver saver = touchHelper;
        saver.webView.setOnTouchListener(new WebTouchListener(saver));
        saver.webView.setOnLongClickListener(new WebLongClickListener(saver));
    }

    /**
     * 配置ChromeClient
     */
    public void initChromeClient() {
        // Lets the chrome client start activities for results through the host activity; results
        // that reach this fragment's onActivityResult are forwarded back to the chrome client.
        ActivityResultStarter starter = new ActivityResultStarter();
        MMCWebChromeClient client = new ProgressChromeClient(getActivity(), starter);
        configurator.setChromeClient(client);
    }

    /**
     * WebView Settings
     */
    public void configWebSettings() {
        configurator = new WebViewConfigurator(webView);
        WebSettings settings = configurator.settings;
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setBuiltInZoomControls(true);
        // Network availability is checked once, here. Online uses the normal cache policy; offline
        // prefers cached content before the network.
        if (ActivityUtils.isNetworkAvailable(configurator.context, false)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Mixed content mode exists only from API 21, so older versions skip this setting.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The pay version is sent only when a product id is present; clearing it here selects the
        // lang-only branch further down.
        String onlinePayVersion = intentParams.getOnlinePayVersion();
        if (TextUtils.isEmpty(intentParams.getProductId())) {
            onlinePayVersion = null;
        }
        String versionName = AppUtils.getVersionName(getActivity());
        FragmentActivity activity = getActivity();
        String appSpell = intentParams.getAppSpell();
        boolean isGm = intentParams.isIsgm();
        String nwVersion = intentParams.getNwVersion();
        String market = isGm ? "gm" : "cn";
        String lang;
        // lang is "0" only when the language type is 0 and isIsgm is false; isIsgm always forces
        // "1".
        if (ActivityUtils.getLanguageType(activity) == 0) {
            lang = "0";
        } else {
            lang = "1";
        }
        if (isGm) {
            lang = "1";
        }
        // Builds the suffix added to the default user agent. For example, appSpell abc, isIsgm
        // false, version 1.2, pay version 3, lang 0 and a non-empty nwVersion give "mobileapp abc
        // cn/1.2 {p/3}{lang/0}{nw/100}{zxcs_method/100}". Without a pay version, the middle part
        // is " {lang/0}". The nw tag is 100 whatever nwVersion holds.
        StringBuilder builder = new StringBuilder("mobileapp ").append(appSpell).append(" ").append(market).append("/");
        builder.append(versionName);
        if (!TextUtils.isEmpty(onlinePayVersion)) {
            builder.append(" {p/").append(onlinePayVersion).append("}").append("{lang/");
            builder.append(lang);
            builder.append("}");
        } else {
            builder.append(" {lang/").append(lang).append("}");
        }
        if (!TextUtils.isEmpty(nwVersion)) {
            builder.append("{nw/100}");
        }
        String extraUserAgent = builder.append("{zxcs_method/100}").toString();
        String userAgentString = settings.getUserAgentString();
        // The default user agent is kept and the suffix follows it after a space, so the page
        // receives both.
        settings.setUserAgentString(userAgentString + " " + extraUserAgent);
        if (Logger.debug) {
            Logger.log("i.a.m.k", "UA------------------>" + settings.getUserAgentString(), null);
        }
    }

    /**
     * 初始化网页的任务
     */
    public void initWebClient() {
        // The client reads the fragment's progressBar, webView and reloadLayout fields, which
        // initViews has already set by the time this runs.
        PageStateClient client = new PageStateClient(getActivity());
        configurator.setWebViewClient(client);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pay results reach webHelper only when initWebHelper created it. Every result is also
        // offered to the chrome client with its request code, when one is configured.
        if (webHelper != null) {
            webHelper.handleResult(resultCode, data);
        }
        if (configurator != null && configurator.chromeClient != null) {
            configurator.chromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initViews later adds the WebView into the web_container view
        // of this layout.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist only from this point, so all WebView setup runs here rather than in
        // onCreate.
        initViews();
    }

    /**
     * 支付完成
     */
    @Override
    public void onPaySuccess(String json) {
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayFailture() {
    }

    /**
     * 取消支付
     */
    @Override
    public void onPayCancel() {
    }

    public void initWebHelper(Bundle savedInstanceState) {
        // The handler is set up only when the params name a product. It restores its state from
        // the saved bundle and registers this fragment as its listener.
        if (intentParams != null && !TextUtils.isEmpty(intentParams.getProductId())) {
            webHelper = new WebPayResultHandler();
            webHelper.restoreState(savedInstanceState);
            webHelper.listener = this;
        }
    }

    @Override
    public void reloadUrl() {
        webView.reload();
    }

    /**
     * 还原数据
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * back键
     */
    @Override
    public boolean onBackPressed() {
        // Returns true when the WebView handled back by going to its previous page, and false so
        // the host can handle back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    public final void showDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void showSslWarning(final SslErrorHandler handler) {
        // A new dialog is built unless one is already showing. Its buttons proceed with or cancel
        // the captured handler's request, and setCancelable(false) means the user must pick one.
        if (sslDialog == null || !sslDialog.isShowing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            dialog.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            dialog.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            dialog.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog.setCancelable(false);
            sslDialog = dialog.create();
        }
        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each failed check below logs, finishes the host activity and returns before
        // initWebHelper, so webHelper stays null in those cases.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Logger.log(TAG, "getArguments 参数不能为空", null);
            getActivity().finish();
            return;
        }

        intentParams = (WebIntentParams) arguments.getParcelable("com_velviria_web_intent_params");

        if (intentParams == null) {
            Logger.log(TAG, "WebIntentParams 必须不能为空", null);
            getActivity().finish();
            return;
        }

        if (TextUtils.isEmpty(intentParams.getUrl())) {
            Logger.log(TAG, "Url不能为空", null);
            getActivity().finish();
            return;
        }

        initWebHelper(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The WebView is hidden and emptied before the superclass teardown, then destroyed
        // afterwards. Errors thrown by destroy are ignored, and the field is cleared to null.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroy();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable e) {

            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the image saver's requester, but only if the saver was created.
        if (touchHelper != null) {
            touchHelper.permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Passed to the chrome client so it can start activities for results through the host
     * activity.
     */
    public class ActivityResultStarter implements MMCWebChromeClient.WebViewEventCallBack {

        @Override
        public void startActivityForResult(Intent result, int requestCode) {
            getActivity().startActivityForResult(result, requestCode);
        }
    }

    public class PageStateClient extends OverrideUrlWebViewClient {
        /**
         * Set by onReceivedError and reset at each onPageStarted, so onPageFinished knows whether
         * the load that just ended failed.
         */
        public boolean hasError = false;

        public PageStateClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            this.hasError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // On failure the page stays hidden behind the reload panel. On success the page's
            // MMCReady function is called through a javascript: URL.
            if (this.hasError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                webView.loadUrl("javascript:MMCReady()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // With isIsgm params, the user chooses through showSslWarning; otherwise the load with
            // the certificate error is cancelled at once.
            if (intentParams.isIsgm()) {
                showSslWarning(handler);
            } else {
                handler.cancel();
            }
        }
    }

    public class ProgressChromeClient extends MMCWebChromeClient {

        public ProgressChromeClient(Activity activity, WebViewEventCallBack callBack) {
            super(activity, callBack);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // When Logger.debug is set, the alert text is also shown in a native dialog; the
            // default alert handling still runs afterwards.
            if (Logger.debug) {
                showDialog("WebView Alert消息", "地址 : " + url + "\n消息 : " + message);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar set to that value; for
            // example, 40 draws it at 40 of its maximum.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

}
