package oms.mmc.web;

/** A web screen that names the pay screen its page's pay calls open. */
public interface IGetPayActivity {
    /**
     * Returns an Activity class, not an instance; the pay screen is started from it.
     */
    Class<?> getPayActClass();
}
