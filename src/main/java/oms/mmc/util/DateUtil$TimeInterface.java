package oms.mmc.util;

/**
 * Receives a time value as a long timestamp through getTime.
 */
public interface DateUtil$TimeInterface {

    /**
     * 把时间戳
     * @param time
     */
    public void getTime(long time);
}
