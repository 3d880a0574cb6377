/*
 * Groups static helpers: typed reads and writes on one private SharedPreferences file, and a
 * shared Timer that reset cancels. It also builds JSON error text, reads single JSON fields, and
 * runs a key derivation and AES path. deriveKey turns text into 32 hex characters, which encode
 * splits into a 16-character key and a 16-character IV for encrypt. getPackageSign feeds the first
 * signing certificate through deriveKey. Most helpers return an empty string on failure, but
 * encrypt throws.
 */
package base.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * The one-key login SDK's settings store (SharedPreferences "shanyan_share_data"), its request timer and its
 * small crypto and text helpers.
 */
public class PreferenceStore {
    public static Timer timer;
    public static long lastAuthPageTime;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shanyan_share_data", Context.MODE_PRIVATE);
    }

    /** Reads a value of the default's type. */
    public static Object get(Context context, String key, Object def) {
        // The default's type chooses the getter. A key stored under another type makes
        // SharedPreferences throw ClassCastException, while an absent key returns def before any
        // getter runs.
        SharedPreferences p = prefs(context);
        if (!p.contains(key)) return def;
        if (def instanceof Integer) return p.getInt(key, (Integer) def);
        if (def instanceof Long) return p.getLong(key, (Long) def);
        if (def instanceof Boolean) return p.getBoolean(key, (Boolean) def);
        return p.getString(key, (String) def);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor e = prefs(context).edit();
        // Any other type, null included, is stored as its String.valueOf form, so null becomes
        // "null".
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else e.putString(key, String.valueOf(value));
        // apply writes to disk in the background, but the new value can be read through prefs at
        // once.
        e.apply();
    }

    /** Cancels the pending request's timeout. */
    public static void reset() {
        // A second call finds timer null and does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static String getErrorMessage(int code, String name, String desc) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("message", name);
        m.put("innerDesc", desc);
        // Example: (1001, "x", "y") gives a JSON object with code 1001, message "x" and innerDesc
        // "y". Key order follows the HashMap.
        return new JSONObject(m).toString();
    }

    public static String readMessage(JSONObject json) {
        // optString gives an empty string when the key is missing, as does readDescription.
        return json.optString("resultDesc");
    }

    public static String readDescription(JSONObject json) {
        return json.optString("desc");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getPackageSign(Context context) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, and only the first signature is used. Any
            // failure, such as an unknown package, gives an empty string.
            return deriveKey(new String(context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray(), "ISO-8859-1"));
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of the text in hex: 16 characters of key and 16 of IV. */
    public static String deriveKey(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02x turns each byte into two lowercase hex digits, so the 16-byte MD5 makes 32
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] encrypt(byte[] data, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the UTF-8 bytes of 16 hex characters each, giving a 16-byte AES key and a
        // 16-byte IV.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"), new IvParameterSpec(iv.getBytes("utf-8")));
        return c.doFinal(data);
    }

    /** Wraps data with a derived key, Base64; empty when that fails. */
    public static String encode(byte[] data, String derivedKey) {
        try {
            // substring(0, 16) is the key and substring(16) the IV. Fewer than 16 characters make
            // substring throw, and 17 to 31 make the IV too short for init. Either way the result
            // is an empty string.
            return Base64.encodeToString(encrypt(data, derivedKey.substring(0, 16), derivedKey.substring(16)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String randomKey() {
        // A random UUID without dashes is 32 hex characters, the same length deriveKey gives, so
        // encode can split it.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isBlank(String s) {
        // Unlike isNotEmpty, this also treats whitespace-only text as blank.
        return s == null || s.trim().isEmpty();
    }
}
