// Stand-in for China Mobile's one-key login SDK com.cmic.sso.sdk.auth.AuthnHelper (a sign-in service): there is no
// China Mobile auth page here, so quitting it has nothing to close.
package com.cmic.sso.sdk.auth;

import android.content.Context;

public class AuthnHelper {
    private static final AuthnHelper INSTANCE = new AuthnHelper();

    public static AuthnHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void quitAuthActivity() {
    }
}
