/*
 * When a dialog is cancelled, answers the chrome client's multi-file callback with null and drops
 * its single-file callback, so the page's pending file request ends with no file.
 */
package app.web;

import android.content.DialogInterface;

import oms.mmc.web.MMCWebChromeClient;

public class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    public final MMCWebChromeClient chromeClient;

    public FileChooserCancelListener(MMCWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Each callback is checked on its own because either one may be null.
        if (this.chromeClient.multiFileCallback != null) {
            this.chromeClient.multiFileCallback.onReceiveValue(null);
        }
        if (this.chromeClient.singleFileCallback != null) {
            this.chromeClient.singleFileCallback = null;
        }
    }
}
