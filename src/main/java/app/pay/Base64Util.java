package app.pay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) for the legacy pay module's order content.
 */
public class Base64Util {
    public static String encode(String text) {
        // UTF-8 is explicit, so the bytes do not depend on the device's default charset.
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Malformed input throws IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
