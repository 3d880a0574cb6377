/*
 * Stateless Function1 singleton whose invoke casts its argument to Context, passes it to
 * JsonConvertCallback.initContext and returns null.
 */
package app.network.request;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ContextFunction implements Function1 {

    public static final ContextFunction instance = new ContextFunction();

    private ContextFunction() {

    }

    @Override
    public final Object invoke(Object context) {
        // A non-Context argument throws ClassCastException here.
        JsonConvertCallback.initContext((Context) context);
        return null;
    }
}
