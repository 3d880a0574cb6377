/*
 * Contract for the large-screen ad: initialise it with or without a load listener and type, show
 * it on an activity, and destroy it.
 */
package oms.mmc.adview;

import android.app.Activity;

import oms.mmc.adview.ads.OnAdLoadListener;

/**
 * 大屏广告接口
 */
public interface ImpDaPingAd {

    public void initDapingAd(OnAdLoadListener onAdLoadListener, int type);

    public void showDaPingAd(Activity act);

    void initDapingAd();

    void destoryDaPingAd();
}
