/*
 * Abstract base whose single method takes a Context and a boxed Boolean flag, which may be null.
 */
package app.auth.token;

import android.content.Context;

public abstract class FlaggedContextTask {
    public abstract void prepareWithFlag(Context context, Boolean flag);
}
