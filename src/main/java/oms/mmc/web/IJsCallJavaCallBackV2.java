package oms.mmc.web;

/** The page's one entry (MMCWKEventClient.postMessage): a JSON message naming the call. */
public interface IJsCallJavaCallBackV2 {
    /**
     * One String carries every call, so a new call needs no new method here.
     */
    void postMessage(String message);
}
