/*
 * Wraps a WebView with its context and settings and installs the page and chrome clients on it.
 * Both setters ignore null, so passing null keeps whatever client the view already has. Only the
 * chrome client is also kept in a field.
 */
package app.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import oms.mmc.web.MMCWebChromeClient;

/**
 * 配置WebView
 */
public class WebViewConfigurator {

    public WebView webView;
    public Context context;
    public WebSettings settings;
    public MMCWebChromeClient chromeClient;

    public WebViewConfigurator(WebView webView) {
        this.webView = webView;
        this.context = webView.getContext();
        this.settings = webView.getSettings();
    }

    /**
     * 设置WebViewClient
     */
    public void setWebViewClient(OverrideUrlWebViewClient client) {
        if (client != null) {
            webView.setWebViewClient(client);
        }
    }

    /**
     * 设置WebChromeClient
     */
    public void setChromeClient(MMCWebChromeClient client) {
        // chromeClient stays null until a non-null client is passed here.
        if (client != null) {
            this.chromeClient = client;
            webView.setWebChromeClient(chromeClient);
        }
    }



}
