/*
 * Shows toasts with a custom bottom-centered layout and routes calls from background threads to
 * the main thread. On the main thread, showCustomToast renders at once. Other threads post a
 * message carrying the text and duration to a main-looper handler, which renders it against
 * BaseApplication.instance. From background threads, only Activity or Application contexts are
 * forwarded; others are dropped silently.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.base.R;

import app.base.BaseApplication;
import app.toast.SafeToast;

public class ToastHelper {
    public static volatile ToastHelper instance;

    public static ToastHelper getInstance() {
        // volatile makes the reference written inside the lock visible to threads that read it
        // outside the lock.
        if (instance == null) {
            synchronized (ToastHelper.class) {
                instance = new ToastHelper();
            }
        }
        return instance;
    }

    public void showResToast(int resId) {
        Application application = BaseApplication.instance;
        // Resolves the string against application resources, so no activity is needed; shows with
        // the short duration.
        showToast(application, application.getResources().getString(resId));
    }

    public void showToast(String txt) {
        showToast(BaseApplication.instance, txt);

    }

    /**
     * 是否是主线程
     */
    public final boolean isMainThread() {
        // Compares the current thread with the main looper's thread; true means views can be built
        // directly.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 子线程中交给主线程的Handler显示
     */
    public void showToast(Context mContext, String txt) {
        if (mContext != null) {
            if (isMainThread()) {
                showCustomToast(mContext, txt, Toast.LENGTH_SHORT);
            } else {
                if (mContext instanceof Activity || mContext instanceof Application) {
                    // what is 1, arg1 carries the duration and obj the text; the handler ignores
                    // the context passed here.
                    handler.sendMessage(handler.obtainMessage(1, Toast.LENGTH_SHORT, 0, txt));
                }
            }
        }
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Always renders with the application context, whatever context the caller gave.
            showCustomToast(BaseApplication.instance, msg.obj.toString(), msg.arg1);
        }
    };

    public final void showCustomToast(Context mContext,
                                      String txt, int length) {
        SafeToast toast = SafeToast.makeText(mContext, txt, length);
        // Inflated without a parent; its text view is then filled with the same text passed to
        // makeText.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.base_toast, null);
        toast.setView(view);
        TextView toast_content = view.findViewById(R.id.base_toast_content);
        toast_content.setText(txt);
        // Places the toast at the bottom center, raised by a y offset of 180 pixels, and shows it
        // through the wrapped delegate.
        toast.delegate.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 180);
        toast.delegate.show();
    }

    public void showResToast(Context mContext, int resId) {
        // Unlike showResToast(int), this resolves against the given context and uses the long
        // duration; the context must not be null here.
        String txt = mContext.getString(resId);
        if (isMainThread()) {
            showCustomToast(mContext, txt, Toast.LENGTH_LONG);
        } else {
            if (mContext instanceof Activity || mContext instanceof Application) {
                handler.sendMessage(handler.obtainMessage(1, Toast.LENGTH_LONG, 0, txt));
            }
        }
    }
}
