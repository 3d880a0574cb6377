/*
 * Exercises static PlatformScheduler helpers against the Robolectric application context: opening
 * customer service through Unicorn, reporting and clearing the cache size, building signed request
 * headers, and passing a downloaded APK to the installer. The header test recomputes the HMAC-SHA1
 * signature on its own, which pins the exact string that gets signed.
 */
package com.google.android.exoplayer2.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lzy.okgo.model.HttpHeaders;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens' helpers: customer service, cache size and cleaning, HMAC-signed headers. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSchedulerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void customerServiceOpensWithTheDeviceUser() {
        PlatformScheduler.openCustomerService(ctx, null, 0);
        // The assertions read what Unicorn last recorded: the window title, the FAQ group of the
        // source, and the user info, whose data must contain the expected label text.
        assertTrue(Unicorn.lastTitle.endsWith("客服"));
        assertEquals(43049, Unicorn.lastSource.faqGroupId);
        assertTrue(Unicorn.userInfo.data.contains("设备号"));
    }

    @Test
    public void cacheSizeIsCountedAndCleared() throws Exception {
        File dir = new File(ctx.getCacheDir(), "img");
        dir.mkdirs();
        // 1536 × 1024 = 1,572,864 bytes, which divided by 1024 × 1024 is shown as 1.50 with two
        // decimals.
        Files.write(new File(dir, "a").toPath(), new byte[1536 * 1024]);
        assertEquals("已有缓存1.50MB", PlatformScheduler.getCacheSizeText(ctx));
        // With false, the contents go but the cache directory itself is kept, as the final
        // assertion checks.
        PlatformScheduler.deleteRecursively(ctx.getCacheDir().getPath(), false);
        assertEquals("已有缓存0.00MB", PlatformScheduler.getCacheSizeText(ctx));
        assertTrue(ctx.getCacheDir().exists());
    }

    @Test
    public void signedHeadersCarryTheHmacSignature() throws Exception {
        HttpHeaders h = PlatformScheduler.buildAuthHeaders(ctx, "user-center.example", "GET", "/users/me", "id1", "s3cret", "tok");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        // The signed string is the Date header line, a newline, then the request line; the host
        // argument is not part of it.
        String signed = "date: " + h.headersMap.get("Date") + "\nGET /users/me HTTP/1.1";
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        // The Authorization value must end with the Base64 signature in quotes.
        assertTrue(h.headersMap.get("Authorization").endsWith("signature=\"" + signature + "\""));
        assertEquals("tok", h.headersMap.get("access-token"));
    }

    @Test
    public void apkIsHandedToTheInstallerThroughTheFileProvider() throws Exception {
        File apk = new File(ctx.getExternalCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        PlatformScheduler.installApk(ctx, apk);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A content scheme instead of a file path, plus the read grant, let the installer open the
        // APK through the FileProvider.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
