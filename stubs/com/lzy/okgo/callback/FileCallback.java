// Stand-in for OkGo 3's FileCallback: saves the body to destDir/fileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies the body to destDir/fileName in 8 KB reads on the network thread, posting a fraction-only
 * Progress to the main thread after each read.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final File file;

    public FileCallback(String destDir, String fileName) {
        file = new File(destDir, fileName);
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        long total = response.body().contentLength();
        long done = 0;
        byte[] buf = new byte[8192];
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                Progress progress = new Progress();
                progress.fraction = total > 0 ? (float) done / total : 0f;
                main.post(() -> downloadProgress(progress));
            }
        }
        return file;
    }
}
