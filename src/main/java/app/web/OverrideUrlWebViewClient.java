/*
 * Decides which URLs the WebView loads itself and which go to other apps: returning true stops the
 * WebView from loading the URL, and false lets it load. Checks run in order: the fixed chat-link
 * prefix, .apk endings, wtai: dial links, other http(s) links, and finally any other scheme. Of
 * the http(s) links, only store pages that carry id= are intercepted; the rest load in the
 * WebView, and other schemes are handed to whichever app handles a VIEW intent.
 */
package app.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util2.AppUtils;
import app.util2.Logger;

import lib.common.util.ActivityUtils;

import java.util.List;

public class OverrideUrlWebViewClient extends WebViewClient {
    public static final String TAG = OverrideUrlWebViewClient.class.getSimpleName();
    public Context context;

    public OverrideUrlWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (Logger.debug) {
            Logger.log(TAG, "shouldOverrideUrlLoading 地址 -------------> " + url, null);
        }
        // If openWxMiniProgram cannot open the link, false lets the WebView load it instead.
        if (url.startsWith("http://weixin.qq.com/r/")) {
            if (!openWxMiniProgram(this.context, url)) {
                return false;
            }
            return true;
        } else if (url.endsWith(".apk")) {
            if (!ActivityUtils.canHandleApk(this.context, url)) {
                return false;
            }
            return true;
        } else if (url.startsWith("wtai:")) {
            String number = url.replace("wtai://wp/mc;", "tel:");
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(number));
            intent.addFlags(268435456);
            try {
                this.context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (url.startsWith("http")) {
            // Ordinary web pages return false and load in place; only URLs that contain both the
            // store host and id= go on.
            if (!url.contains("https://play.google.com") || !url.contains("id=")) {
                return false;
            }
            // The package name is the text after the first id=, so "details?id=a.b" gives "a.b".
            String appPackage = url.split("id=")[1];
            // If getPackageInfo2 finds the package, nothing is opened, and true still keeps the
            // WebView from loading the page.
            if (AppUtils.getPackageInfo2(this.context, appPackage) != null) {
                return true;
            }
            // First tries the market details page, pinned to the store app package.
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
            marketIntent.setPackage("com.android.vending");
            marketIntent.addFlags(268435456);
            try {
                this.context.startActivity(marketIntent);
            } catch (Exception e2) {
                Logger.error(e2.getMessage(), e2);
                // Fallback: scans the activities that resolve a market: URI for the store package
                // and, if it finds one, opens the details page with that package set. If none
                // matches, the link is simply swallowed.
                Intent queryIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="));
                Intent intentDetauls = null;
                try {
                    List<ResolveInfo> resolveinfoList = this.context.getPackageManager().queryIntentActivities(queryIntent, 0);
                    if (resolveinfoList != null && resolveinfoList.size() > 0) {
                        int i = 0;
                        while (true) {
                            if (i >= resolveinfoList.size()) {
                                break;
                            }
                            ResolveInfo resolveInfo = resolveinfoList.get(i);
                            if ("com.android.vending".equals(resolveInfo.activityInfo.packageName)) {
                                Intent vendingIntent = new Intent();
                                vendingIntent.setPackage(resolveInfo.activityInfo.packageName);
                                intentDetauls = vendingIntent;
                                break;
                            }
                            i++;
                        }
                    }
                } catch (Exception e3) {
                    Logger.error("", e3);
                }
                if (intentDetauls == null) {
                    return true;
                }
                intentDetauls.setData(uri);
                intentDetauls.addFlags(268435456);
                try {
                    this.context.startActivity(intentDetauls);
                } catch (ActivityNotFoundException e1) {
                    Logger.error(e1.getMessage(), e1);
                }
            }
            // Every intercepted store link returns true, whether or not a store screen opened.
            return true;
        } else {
            // Any other scheme goes to whichever app handles a VIEW intent for it; when none does,
            // startActivity throws and false lets the WebView try.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse(url));
            viewIntent.addFlags(268435456);
            try {
                this.context.startActivity(viewIntent);
                return true;
            } catch (Exception e4) {
                return false;
            }
        }
    }

    /**
     * Opens the URL with a VIEW intent pinned to the package named in the code, and returns false
     * when that app is missing or cannot handle the URL.
     */
    private boolean openWxMiniProgram(Context context, String url) {
        try {
            Intent req = new Intent("android.intent.action.VIEW");
            req.setPackage("com.tencent.mm");
            req.addFlags(268435456);
            req.setData(Uri.parse(url));
            context.startActivity(req);
            return true;
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            return false;
        }
    }
}
