package com.velviria.core.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.velviria.core.action.messagehandle.IMessageHandlerBiz;
import com.velviria.core.share.ui.LaunchActivity;

import java.io.File;

import app.base.config.AppConfig;
import app.launch.ImageCache;
import app.launch.LaunchRecord;
import app.result.Result;

/**
 * Launch images offered by the server: type 1 is the full-screen launch image (LaunchActivity), type 2 the
 * dialog image shown over the screen (OnDownloadLinstener).
 */
public class MMCLaunchImageTools {

    /**
     * Eager singleton, so the handlers and records below are shared by every caller.
     */
    private static final MMCLaunchImageTools INSTANCE = new MMCLaunchImageTools();

    /** Runs the dialog image's action. */
    public IMessageHandlerBiz messageHandler;
    /** Runs the launch image's action. */
    public IMessageHandlerBiz openActionHandler;
    /** The last downloaded dialog image. */
    public LaunchRecord dialogRecord;
    /** The application that has asked for its launch image: one start shows it once. */
    public Context launchAskedBy;

    public interface OnDownloadLinstener {
        void showGuide();
    }

    public static MMCLaunchImageTools getInstance() {
        return INSTANCE;
    }

    public void setMessageHandler(Context context, int type, IMessageHandlerBiz handler) {
        // Only type 1 sets the launch handler; every other type replaces messageHandler.
        if (type == 1) {
            openActionHandler = handler;
        } else {
            messageHandler = handler;
        }
    }

    /**
     * Asks the server for the launch image of that type, downloads it (again when force) and shows it.
     * Without an offered image nothing happens; the launch image is asked for once per start.
     */
    public void requestLaunchImage(Context context, final int type, final boolean force, final OnDownloadLinstener listener) {
        // The callbacks outlive the calling screen, so they hold only the application context,
        // which is also what the once-per-start check compares.
        final Context app = context.getApplicationContext();
        if (type == 1) {
            if (app == launchAskedBy) {
                return;
            }
            // Marked before the request, so a failed or empty answer still counts and there is no
            // retry that start.
            launchAskedBy = app;
        }
        new GetRequest<String>("https://api.example/app/launch")
                .params("appid", AppConfig.Holder.INSTANCE.params.appKey)
                .params("type", String.valueOf(type))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        LaunchRecord record = new Gson().fromJson(result.value, LaunchRecord.class);
                        // Without an image nothing is shown and the listener is never called.
                        if (record == null || TextUtils.isEmpty(record.imgUrl)) {
                            return;
                        }
                        // The cache file comes from the image URL; an existing file is reused
                        // unless force is set.
                        File file = new ImageCache(app).fileFor(record.imgUrl);
                        if (file.exists() && !force) {
                            show(app, type, record, listener);
                        } else {
                            download(app, type, record, file, listener);
                        }
                    }
                });
    }

    private void download(final Context app, final int type, final LaunchRecord record, File file,
                          final OnDownloadLinstener listener) {
        // The directory must exist before FileCallback writes into it.
        file.getParentFile().mkdirs();
        new GetRequest<File>(record.imgUrl).execute(new FileCallback(file.getParent(), file.getName()) {
            @Override
            public void onSuccess(Result<File> result) {
                show(app, type, record, listener);
            }
        });
    }

    private void show(Context app, int type, LaunchRecord record, OnDownloadLinstener listener) {
        if (type == 1) {
            Intent intent = new Intent(app, LaunchActivity.class);
            // Required because the activity is started from the application context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("img_url", record.imgUrl);
            intent.putExtra("action", record.action);
            intent.putExtra("actioncontent", record.actionContent);
            intent.putExtra("show_time", record.showTime);
            app.startActivity(intent);
        } else if (listener != null) {
            // Set before showGuide so the listener can read it.
            dialogRecord = record;
            listener.showGuide();
        }
    }
}
