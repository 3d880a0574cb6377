/*
 * Builds PayApi's order request for order o1, sends it through OkGo to the local BackendServer,
 * and rebuilds the expected Authorization header from the headers the server recorded. The signed
 * text is the Date line and the request line joined by a newline, signed with HMAC-SHA1 and
 * Base64-encoded. The header names the app id, the algorithm, the two signed parts and that
 * signature. The test waits up to 200 rounds of 25 ms for onFinish before reading what the server
 * got.
 */
package pay.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.result.Result;
import backend.BackendServer;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request signed with PayApi's headers (the hmac id and key that the application hands PayManager) reaches the stand-in through OkGo with a valid HMAC signature. */
@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void signedRequestCarriesItsSignature() throws Exception {
        GetRequest<String> request = PayApi.getOrderRequest(RuntimeEnvironment.getApplication(), "t", "o1", "u1");
        boolean[] done = {false};
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Result<String> result) { }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Headers h = BackendServer.lastHeaders;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_PAY_APP_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The date comes from the recorded request, so the expected signature does not depend on
        // when the test ran; the request line shows the order id under /order_app/orders/.
        String signed = "date: " + h.getFirst("Date") + "\nGET /order_app/orders/o1 HTTP/1.1";
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        assertEquals("hmac username=\"YOUR_PAY_APP_ID\",algorithm=\"hmac-sha1\",headers=\"date request-line\",signature=\""
                + signature + "\"", h.getFirst("Authorization"));
    }
}
