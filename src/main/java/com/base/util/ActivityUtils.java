package com.base.util;

import android.app.Activity;
import android.content.Context;

import java.security.MessageDigest;

public class ActivityUtils {
    /** True when the context is an activity that is finishing. */
    public static boolean isFinishing(Context context) {
        // A non-activity context, such as the application, gives false.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    /** MD5 of bytes as lower-case hex: the fingerprint of stored person and record data. */
    public static String getMD5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x pads each byte to two unsigned hex digits, so the result is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Returns null on failure, so callers must handle null.
            return null;
        }
    }
}
