package app.core.pay.billing;

/**
 * The outcome of a billing call: a Play response code (0 is OK) and its message.
 */
public class PayResult {
    public final int responseCode;
    public final String message;

    public PayResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only code 0 is success; every other code, negative ones too, is failure.
        return responseCode == 0;
    }

    @Override
    public String toString() {
        return "PayResult: " + message + " (" + responseCode + ")";
    }
}
