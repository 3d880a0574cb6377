package oms.mmc.app.fragment.web;

import android.webkit.WebView;

/**
 * 监听  WebView  状况的变化
 *
 */
public interface OnWebBrowserListener {
	
	/**
     * Called before the WebView loads the given url
     *
     * @param view
     *            the WebView that loads the url
     * @param url
     *            Url that will be loaded
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Called when the page is to be finished
     */
    boolean onFinish();

    /**
     * Called when the WebView's load progress changes
     */
    boolean onProgressChanged(WebView view, int newProgress);
}
