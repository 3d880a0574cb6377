package app.login.util;

import java.util.concurrent.TimeUnit;

/**
 * Time since creation, in the given unit (used for the page-view time of analytics events).
 */
public class ElapsedTimer {
    private final long start = System.nanoTime();
    private final TimeUnit unit;

    public ElapsedTimer(TimeUnit unit) {
        this.unit = unit;
    }

    public Double elapsed() {
        // nanoTime is monotonic. For example, 1.5e9 ns in SECONDS is divided by 1e9, giving 1.5.
        return (System.nanoTime() - start) / (double) unit.toNanos(1);
    }
}
