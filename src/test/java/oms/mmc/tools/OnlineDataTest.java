package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online parameters: fetched from the backend stand-in for the app id, read back by key, default otherwise. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDataTest {
    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void servedParametersAreReadBackAndMissesGiveTheDefault() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        BackendServer.onlineParams("3001", "{\"need_login\":\"true\",\"price\":12}");
        boolean[] done = {false};
        OnlineData.getInstance().requestData(ctx, "3001", () -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        OnlineData data = OnlineData.getInstance();
        assertEquals("true", data.getCachedString(ctx, "need_login", "d"));
        assertEquals("12", data.getCachedString(ctx, "price", "d"));
        assertEquals("d", data.getCachedString(ctx, "absent", "d"));
        ctx.getSharedPreferences("update_data", 0).edit().putString(data.cacheKey, "not json").commit();
        assertEquals("d", data.getCachedString(ctx, "need_login", "d"));
    }
}
