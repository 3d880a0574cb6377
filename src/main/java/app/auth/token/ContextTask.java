/*
 * Abstract base whose single method subclasses implement to act on an Android Context.
 */
package app.auth.token;

import android.content.Context;

public abstract class ContextTask {
    public abstract void prepare(Context context);
}
