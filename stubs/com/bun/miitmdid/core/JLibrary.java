// Stand-in for the MSA device-id SDK (com.bun.miitmdid): it loads a native library on a phone; here there is
// no device id service, so its entry point does nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
