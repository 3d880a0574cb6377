// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.ids.ViewIdentifier (its Builder only).
package com.umeng.vt.vismode.ids;

import android.content.Context;

public class ViewIdentifier {
    public static class Builder {
        public Builder(String packageName, Context context) {
        }
    }
}
