package app.core.pay.billing;

import android.widget.Toast;

import oms.mmc.pay.gmpay.GMPayManagerV3;

/**
 * Shows a billing message as a long toast (posted to the main thread).
 */
public class ToastRunnable implements Runnable {
    private final GMPayManagerV3 manager;
    private final String message;

    public ToastRunnable(GMPayManagerV3 manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        // The manager's context is read when this runs, not when it is created.
        Toast.makeText(manager.context, message, Toast.LENGTH_LONG).show();
    }
}
