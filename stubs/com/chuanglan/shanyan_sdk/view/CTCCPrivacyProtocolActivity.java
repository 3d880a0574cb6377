// Stand-in for the ShanYan one-key login SDK's com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity: the
// carrier agreement page, here a web view that loads the "url" extra under the "title" extra.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CTCCPrivacyProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView web = new WebView(this);
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}
