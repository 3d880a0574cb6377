package com.velviria.push.core.bizs.register;

import android.content.Context;

public interface IRegister {
    /**
     * Registers for the given action using the caller's context.
     */
    void register(Context context, String action);
}
