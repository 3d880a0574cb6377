// Stand-in for China Unicom's one-key login SDK com.sdk.base.api.ToolUtils: it keeps no cached number here.
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {
    public static void clearCache(Context context) {
    }
}
