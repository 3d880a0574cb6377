package com.base.util;

import java.security.MessageDigest;

/** MD5 of bytes as lower-case hex: the fingerprint of stored person and record data. */
public class ActivityUtils {
    public static String getMD5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
