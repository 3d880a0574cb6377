package app.media.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/**
 * Device helpers of the one-key login SDK: the main-thread poster, the SIM's carrier and permission checks.
 */
public class DeviceInfo {
    /**
     * Bound to the main looper when the class loads, which works from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** One-key login needs a device with a telephony service. */
    public static boolean isAvailable(Context context) {
        return context == null || context.getSystemService(Context.TELEPHONY_SERVICE) != null;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** CMCC, CUCC, CTCC or Unknown_Operator, from the SIM's operator code. */
    public static String getCarrierCode(Context context) {
        String op = getSimOperator(context);
        // Order matters: 46001 and 46007 also fit the CTCC pattern but stop at the first match.
        if (op.matches("4600[0247]|46008")) return "CMCC";
        if (op.matches("4600[169]")) return "CUCC";
        if (op.matches("4600[3571]|46011")) return "CTCC";
        return "Unknown_Operator";
    }

    public static boolean hasPermission(Context context, String permission) {
        // Also true when a process calling into this one over IPC holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        // Never null, so getCarrierCode can match on it; no SIM or no service gives "".
        return op == null ? "" : op;
    }

    public static String getSimSerial(Context context) {
        try {
            // Any failure, such as a missing permission or a null context, returns "".
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
        } catch (Exception e) {
            return "";
        }
    }
}
