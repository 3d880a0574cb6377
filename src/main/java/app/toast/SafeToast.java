/*
 * Holds a platform Toast built by makeText and forwards setView to it. Showing, cancelling and all
 * other calls go straight to the public delegate.
 */
package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Wraps a Toast; callers show it through delegate.
 */
public class SafeToast {
    public final Toast delegate;

    /**
     * Private, so instances come only from makeText.
     */
    private SafeToast(Toast delegate) {
        this.delegate = delegate;
    }

    public static SafeToast makeText(Context context, CharSequence text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public void setView(View view) {
        delegate.setView(view);
    }
}
