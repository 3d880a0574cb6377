/*
 * Fetches app parameters as JSON through the Rx request builder and records onNext or onFailure
 * results in a list. Each result is asserted to arrive on the main looper. The server registers a
 * parameter set for app id 3002, and an unregistered id is expected to fail with 404. A third case
 * points requests at a closed local port through a system property; the After method clears that
 * property and stops the server.
 */
package app.network.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import backend.Redirect;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rx over OkGo: the answer arrives on the main thread, an HTTP error or a refused connection reaches ErrorObserver.onFailure. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestBuilderTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        BackendServer.start();
        BackendServer.onlineParams("3002", "{\"need_login\":\"false\"}");
    }

    @After
    public void stop() {
        BackendServer.stop();
        System.clearProperty(Redirect.PROPERTY);
    }

    /**
     * Subscribes, then sleeps 25 ms and runs main-looper tasks for up to 200 rounds until a result
     * is recorded. It does not itself assert that one arrived, so a missing result shows up as the
     * caller's remove(0) throwing.
     */
    private void get(String appId) throws Exception {
        new HttpRequestBuilder.Builder(RuntimeEnvironment.getApplication())
                .url("https://api.example/app/parameter?appid=" + appId).build()
                .get(JsonObject.class).subscribe(new ErrorObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject o) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        events.add(o.get("need_login").getAsString());
                    }

                    @Override
                    public void onFailure(int errorCode, int code, String errMsg) {
                        assertEquals(Looper.getMainLooper(), Looper.myLooper());
                        events.add("failure " + errorCode);
                    }
                });
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerOnMainThreadAndHttpErrorToErrorObserver() throws Exception {
        get("3002");
        assertEquals("false", events.remove(0));
        get("9998");
        assertEquals("failure 404", events.remove(0));

        // A refused connection leaves no response, and still ends in a network failure.
        int closed;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // that port with nothing listening, so a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(Redirect.PROPERTY, "http://127.0.0.1:" + closed);
        get("3002");
        assertEquals("failure -9998", events.remove(0));
    }
}
