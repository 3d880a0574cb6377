package oms.mmc.adview.ads;

/**
 * Told when a full-screen ad has loaded (ImpDaPingAd); nothing in the app loads such ads.
 */
public interface OnAdLoadListener {
}
