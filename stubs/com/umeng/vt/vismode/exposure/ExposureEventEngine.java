// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.exposure.ExposureEventEngine: no exposure tracking.
package com.umeng.vt.vismode.exposure;

public class ExposureEventEngine {
    private static final ExposureEventEngine INSTANCE = new ExposureEventEngine();

    public static ExposureEventEngine getInstance() {
        return INSTANCE;
    }

    public void onPageDisAppear() {
    }
}
