package app.pay;

/**
 * Keys and addresses of the legacy order server. The keys, the app key and the server's addresses
 * are not in the sources: OrderAsync's three addresses are hidden as character codes, and they are
 * left undecoded, so the order server's requests reach no host. Nothing is signed, and no signature
 * is trusted.
 */
public class RsaUtils {
    /** Decodes nothing: the hidden addresses stay hidden. */
    public static String decodeToString(int[] codes) {
        return "";
    }

    /**
     * Always false, so every check that needs a valid signature fails, whatever the content.
     */
    public static boolean verify(String content, String sign) {
        return false;
    }

    /**
     * Gives an empty signature for any content.
     */
    public static String sign(String content) {
        return "";
    }

    public static String getAppIdString() {
        return "";
    }

    /** The Google Play report address, one of the hidden three. */
    public static String getOrderTaskUrl() {
        return "";
    }
}
