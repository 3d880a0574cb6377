/*
 * Starts the local BackendServer around each test, seeds it with two online parameters for the app
 * key from AppConfig, then launches SplashActivity and MainActivity so the app fetches them as it
 * does at start. Clearing OkGo's cache first keeps an earlier answer from replacing the server's.
 * After the fetch, getCachedString returns each value as a string, numbers included, and the
 * default for a missing key. Once the stored entry in the update_data preferences is not JSON, it
 * returns the default for every key.
 */
package oms.mmc.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.base.config.AppConfig;
import backend.BackendServer;
import com.lzy.okgo.OkGo;
import com.velviria.tarot.activity.MainActivity;
import com.velviria.tarot.activity.SplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online parameters: fetched at the app's start from the backend stand-in for the app's key, read back by key, default otherwise. */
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
        OkGo.getInstance().cache.clear();
        BackendServer.onlineParams(AppConfig.Holder.INSTANCE.params.appKey, "{\"need_login\":\"true\",\"price\":12}");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        OnlineData data = OnlineData.getInstance();
        // requesting stays true while the fetch is under way; the loop waits at most 200 rounds of
        // 25 ms for it to clear.
        for (int i = 0; i < 200 && data.requesting; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("true", data.getCachedString(ctx, "need_login", "d"));
        assertEquals("12", data.getCachedString(ctx, "price", "d"));
        assertEquals("d", data.getCachedString(ctx, "absent", "d"));
        // Overwrites the entry under data.cacheKey in update_data; afterwards even need_login,
        // which was served, reads back as the default.
        ctx.getSharedPreferences("update_data", 0).edit().putString(data.cacheKey, "not json").commit();
        assertEquals("d", data.getCachedString(ctx, "need_login", "d"));
    }
}
