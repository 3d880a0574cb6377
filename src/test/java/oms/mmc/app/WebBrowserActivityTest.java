/*
 * Drives WebBrowserActivity, and one WebViewActivity, under Robolectric. Each screen is opened
 * through its own launch helper, so the started intent carries the extras the app itself builds.
 * The tests then reach into the fragment's WebView shadow to fire the JS bridge, the WebViewClient
 * and the chrome client by hand. Much of the work is posted to the main looper, so each step idles
 * that looper before checking what the page loaded, which activity was started or which toast
 * appeared. Tests share only the Application, whose queue of started activities is read in the
 * order the calls pushed onto it.
 */
package oms.mmc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;
import com.talvavan.pay.model.PayParams;
import com.ut.device.UTDevice;
import com.velviria.tarot.activity.WebViewActivity;

import java.io.File;

import oms.mmc.R;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCWebChromeClient;
import oms.mmc.web.WebIntentParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen: its URL and title, the JS bridge, link handling, file upload and saving images once allowed. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the intent that launch() started from the application and rewrites its WebIntentParams
     * with product id p1 and the given pay version before building the activity. setup() runs the
     * whole create-to-resume cycle, so the params must already be in the intent at that point.
     */
    private WebBrowserActivity open(String url, int payVersion) {
        WebBrowserActivity.launch(app, url, "askheart", "Daily luck");
        Intent intent = shadowOf(app).getNextStartedActivity();
        WebIntentParams params = intent.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        params.mProductId = "p1";
        params.payVersion = payVersion;
        // Writes the changed params back under the same key, so the intent handed to buildActivity
        // carries them.
        intent.putExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS, params);
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        // Idles the main looper so work posted during start-up has run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the object the activity registered on its WebView under the JavaScript name
     * lingjiWebApp, cast to MMCJsCallJava. Calling its methods here is how the tests act as the
     * page's script.
     */
    private static MMCJsCallJava page(WebBrowserActivity activity) {
        return (MMCJsCallJava) shadowOf(activity.browserFragment.webView).getJavascriptInterface("lingjiWebApp");
    }

    @Test
    public void opensItsUrlWithItsTitle() {
        WebBrowserActivity activity = open("https://os.fortune.example/daily", 3);
        assertEquals("https://os.fortune.example/daily", shadowOf(activity.browserFragment.webView).getLastLoadedUrl());
        assertEquals("Daily luck", activity.uiHolder.topBarView.getTopTextView().getText().toString());

        // WebViewActivity's launch is reached through Companion. The same URL and title check is
        // repeated for it, plus a layout check.
        WebViewActivity.Companion.launch(app, "https://os.fortune.example/taluo", "Tarot today");
        WebViewActivity tarot = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://os.fortune.example/taluo", shadowOf(tarot.browserFragment.webView).getLastLoadedUrl());
        assertEquals("Tarot today", ((TextView) tarot.findViewById(R.id.vWebViewTitle)).getText().toString());
        // Both heights must be positive, which shows the title view and the browser fragment's
        // view were really laid out and not just inflated.
        assertTrue(tarot.findViewById(R.id.vWebViewTitle).getHeight() > 0 && tarot.browserFragment.getView().getHeight() > 0);
    }

    @Test
    public void bridgeStoresOrdersAndAnswersInfo() throws Exception {
        WebBrowserActivity activity = open("https://os.fortune.example/order", 3);
        MMCJsCallJava js = page(activity);
        // Two orders of userType 0 are stored: the first call passes no callback name, the second
        // passes saved.
        js.MMCOnlineUserInfo("{\"userType\":0,\"name\":\"Lin\",\"orderId\":\"a1\",\"calravioName\":\"tarot\"}");
        js.MMCOnlineUserInfo("{\"userType\":0,\"name\":\"Wang\",\"orderId\":\"a2\",\"calravioName\":\"love\"}", "saved");
        shadowOf(Looper.getMainLooper()).idle();

        // Reading userType 0 back lists the orders in the order they were stored, a1 then a2. It
        // also answers the page through the orders callback.
        JSONArray list = new JSONObject(js.MMCOnlineGetUserInfo("{\"userType\":0}", "orders")).getJSONArray("list");
        assertEquals("a1 a2", list.getJSONObject(0).getString("orderId") + " " + list.getJSONObject(1).getString("orderId"));
        // Answers reach the page as a loaded javascript: URL, so the last loaded URL shows them.
        // The data field is the list JSON escaped inside a string, hence the backslash-quotes.
        String callback = shadowOf(activity.browserFragment.webView).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:orders('{\"status\":1,\"data\":\"{\\\"list\\\":[{"));

        // The return value is only parsed to prove it is JSON; the real check is on the common
        // callback loaded into the page.
        new JSONObject(js.MMCGetCommonParams("common"));
        assertTrue(shadowOf(activity.browserFragment.webView).getLastLoadedUrl().startsWith("javascript:common('{\"status\":1,"));
        // pluginid is the product id set in open() joined to the package name by @, for example
        // p1@ followed by the package.
        assertEquals("p1@" + app.getPackageName(), new JSONObject(js.getAppInfo()).getString("pluginid"));
        JSONObject device = new JSONObject(js.getDeviceInfo("dev"));
        // deviceid must be the app's UTDevice id, module the build model, and platform the fixed
        // value 2.
        assertEquals(UTDevice.getUtdid(app) + " " + Build.MODEL + " 2",
                device.getString("deviceid") + " " + device.getString("module") + " " + device.getString("platform"));
    }

    @Test
    public void payOpensThePayScreenOfItsVersion() {
        // With version 3, PayActivity is started with a serializable PayParams; with version 1,
        // MMCPayActivity is started with a parcelable PayIntentParams. Both use the same extra
        // key.
        WebBrowserActivity v3 = open("https://os.fortune.example/pay", 3);
        page(v3).MMCOnlinePay("{\"order_id\":\"o3\",\"pay_point\":\"pp\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The payment screen is started for a result from the activity, so it is the activity's
        // shadow, not the application's, that holds the intent.
        Intent pay = shadowOf(v3).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o3", ((PayParams) pay.getSerializableExtra("com_velviria_pay_intent_params")).getOrderId());

        WebBrowserActivity v1 = open("https://os.fortune.example/pay", 1);
        page(v1).MMCOnlinePay("{\"order_id\":\"o1\",\"pay_point\":\"pp\"}");
        shadowOf(Looper.getMainLooper()).idle();
        pay = shadowOf(v1).getNextStartedActivityForResult().intent;
        assertEquals(MMCPayActivity.class.getName(), pay.getComponent().getClassName());
        PayIntentParams legacy = pay.getParcelableExtra("com_velviria_pay_intent_params");
        // The legacy params carry order_id as onLineOrderId and pay_point as onLineServerId.
        assertEquals("o1 pp", legacy.onLineOrderId + " " + legacy.onLineServerId);
    }

    @Test
    public void specialLinksGoToTheirAppsAndOthersLoad() {
        WebBrowserActivity activity = open("https://os.fortune.example/links", 3);
        WebView web = activity.browserFragment.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        String[][] cases = {
                {"http://weixin.qq.com/r/abc", "http://weixin.qq.com/r/abc"},
                {"https://cdn.example/app.apk", "https://cdn.example/app.apk"},
                {"wtai://wp/mc;10086", "tel:10086"},
                {"https://play.google.com/store/apps/details?id=com.some.app", "market://details?id=com.some.app"},
                {"alipays://platformapi/startapp", "alipays://platformapi/startapp"}};
        for (String[] c : cases) {
            // true means the client handled the link itself and the WebView does not load it.
            assertTrue(c[0], client.shouldOverrideUrlLoading(web, c[0]));
            // Reading the next started activity also removes it from the queue. Each case
            // therefore sees only its own intent, and the final assertNull proves the ordinary
            // page link started nothing.
            assertEquals(c[1], shadowOf(app).getNextStartedActivity().getData().toString());
        }
        assertFalse(client.shouldOverrideUrlLoading(web, "https://os.fortune.example/next"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void fileChooserHandsBackThePickedFileOrNone() {
        WebBrowserActivity activity = open("https://os.fortune.example/upload", 3);
        WebView web = activity.browserFragment.webView;
        MMCWebChromeClient chrome = (MMCWebChromeClient) shadowOf(web).getWebChromeClient();
        // A one-slot array lets the lambda store what the chooser hands back, since a lambda can
        // only capture effectively final locals.
        final Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> got[0] = value;

        chrome.onShowFileChooser(web, callback, null);
        // Item 1 of the chooser dialog leads to a picker started for a result. Its OK result,
        // carrying a content Uri, must reach the callback as a one-element array.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);

        // got is reset to a non-null empty array, so the later assertNull shows the callback
        // really ran with null on cancel rather than never being called.
        got[0] = new Uri[0];
        chrome.onShowFileChooser(web, callback, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
    }

    @Test
    public void longPressOnAnImageSavesIt() {
        // The image is saved under external storage, so that storage is marked mounted before the
        // activity opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebBrowserActivity activity = open("https://os.fortune.example/image", 3);
        WebView web = activity.browserFragment.webView;
        // The WebView reports a hit on an image whose URL is an inline base64 data URL, so saving
        // it needs no network.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // A long press shows a popup, and clicking its image item asks for a permission. The test
        // grants it and then delivers the permission result to the activity itself.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one non-empty file must be written to TalvaVanImage under external storage, and
        // the latest toast must show the save-path string.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TalvaVanImage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(app.getString(R.string.lingji_save_path), ShadowToast.getTextOfLatestToast());
    }
}
