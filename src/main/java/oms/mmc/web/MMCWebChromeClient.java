/*
 * Lets a page in a WebView pick files: onShowFileChooser stores the page's callback and, when
 * eventCallBack is set, shows a camera/gallery dialog whose click and cancel listeners receive
 * this client. The host activity must pass its activity results to handleActivityResult, which
 * answers the stored callback and clears it. Database quota requests get a fixed allowance.
 */
package oms.mmc.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import app.web.FileChooserClickListener;
import app.web.FileChooserCancelListener;

/**
 * chrome
 */
@SuppressWarnings("WeakerAccess")
public class MMCWebChromeClient extends WebChromeClient {
    /**
     * Pending page callbacks; handleActivityResult serves the multi one first and nulls whichever
     * it answers.
     */
    public ValueCallback<Uri> singleFileCallback;
    public ValueCallback<Uri[]> multiFileCallback;
    /**
     * Sent as the only result for request code 1323, so it must be set before that result arrives.
     */
    public Uri cameraImageUri;
    public Activity activity;
    public WebViewEventCallBack eventCallBack;

    public MMCWebChromeClient(Activity activity, WebViewEventCallBack eventCallBack) {
        this.activity = activity;
        this.eventCallBack = eventCallBack;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent){
        // Only codes 132 and 1323 are handled; other results are ignored here.
        if (requestCode != 132 && requestCode != 1323)
            return;

        if (singleFileCallback == null && multiFileCallback == null)
            return;

        Uri extraData = null;
        if (intent != null && resultCode == Activity.RESULT_OK) {
            extraData = intent.getData();
        }

        if (multiFileCallback != null) {
            if (multiFileCallback != null) {
                Uri[] results = null;
                //正常就是这里
                if (resultCode == Activity.RESULT_OK && requestCode == 132) {
                    if (null != intent) {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (null != clipData) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        if (null != dataString)
                            results = new Uri[]{Uri.parse(dataString)};
                    }
                } else if (resultCode == Activity.RESULT_OK && requestCode == 1323) {
                    results = new Uri[]{cameraImageUri};
                } else {
                    // Non-OK results report null; results stays null, so the call below is
                    // skipped.
                    multiFileCallback.onReceiveValue(null);
                }

                if (results != null)
                    multiFileCallback.onReceiveValue(results);
                multiFileCallback = null;
            }
        } else if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(extraData);
            singleFileCallback = null;
        }
    }

    @Override
    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored first; returning true tells the WebView the callback will be answered, even when
        // no dialog is shown because eventCallBack is null.
        multiFileCallback = filePathCallback;

        if (eventCallBack == null)
            return true;

        //弹出一个dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(new String[]{"相机", "图库"}, new FileChooserClickListener(this));
        builder.setOnCancelListener(new FileChooserCancelListener(this));
        builder.show();
        return true;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants 5 * 1024 * 1024 = 5,242,880 bytes whatever size was requested.
        quotaUpdater.updateQuota(5 * 1024 * 1024);
    }

    public interface WebViewEventCallBack {
        // start photo page
        void startActivityForResult(Intent intent, int requestCode);
    }
}
