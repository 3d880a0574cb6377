package app.push.register.impl;

import android.content.Context;

import com.velviria.push.core.bizs.register.IRegister;

/**
 * The push id register used when the app sets none; the push channel itself is Umeng's.
 */
public class DefaultRegister implements IRegister {
    /**
     * Does nothing, so no push id is registered through this class.
     */
    @Override
    public void register(Context context, String action) {
    }
}
