package app.signature;

import android.util.Base64;

/** Encodes a request signature (the HMAC bytes) for the Authorization header. */
public class SignatureEncoder {
    public static String encode(byte[] data) {
        // NO_WRAP keeps line breaks out of the header value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
