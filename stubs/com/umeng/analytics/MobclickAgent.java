// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): a plain no-op with the members the app calls.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Takes the analytics calls and records nothing.
 */
public class MobclickAgent {
    /**
     * Only AUTO here; Umeng's PageMode also has MANUAL.
     */
    public enum PageMode { AUTO }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
