/*
 * Sends GET requests for app parameters through the Volley-backed client and records each
 * callback's outcome in a list. Before each test the server is started with a parameter set
 * registered only for app id 2072, so that id answers with its JSON. An unregistered id such as
 * 9999 is expected to end in onError.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.error.HttpError;
import backend.BackendServer;
import com.velviria.base.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Volley through VolleyHttpClient against the backend stand-in: answers and errors arrive on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class VolleyHttpClientTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        BackendServer.onlineParams("2072", "{\"need_login\":\"false\"}");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /**
     * Issues the request, then for up to 200 rounds runs main-looper tasks and sleeps 25 ms until
     * a callback lands. Each callback first asserts that it runs on the main looper.
     */
    private void get(String appId) {
        HttpRequest request = new HttpRequest.Builder("https://api.example/app/parameter").addParam("appid", appId).build();
        VolleyHttpClient.getInstance(RuntimeEnvironment.getApplication()).request(request, new EmptyHttpListener<String>() {
            @Override
            public void onSuccess(String response) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add(response);
            }

            @Override
            public void onError(HttpError e) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add("error");
            }
        });
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(25); } catch (InterruptedException ignored) { }
        }
        // A request that never calls back fails here, rather than leaving the list empty for the
        // caller's remove(0).
        assertTrue("no callback", !events.isEmpty());
    }

    @Test
    public void answerAndHttpErrorReachTheListenerOnTheMainThread() {
        get("2072");
        assertEquals("{\"need_login\":\"false\"}", events.remove(0));
        get("9999");
        assertEquals("error", events.remove(0));
    }
}
