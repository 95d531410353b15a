/*
 * Stand-in for OkGo's FileCallback (OkGo is not served): writes the body to destFileDir/destFileName
 * and reports the bytes written, on the main thread, as the download goes.
 */
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = destFileName != null ? destFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        File file = new File(dir, name);
        final Progress progress = new Progress();
        progress.totalSize = response.body().contentLength();
        long lastReport = 0;
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = SystemClock.uptimeMillis();
                if (now - lastReport >= 100 || progress.currentSize == progress.totalSize) {
                    lastReport = now;
                    report(progress);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (progress.totalSize < 0) {
            progress.totalSize = progress.currentSize;
            report(progress);
        }
        return file;
    }

    private void report(Progress progress) {
        final Progress snapshot = new Progress();
        snapshot.currentSize = progress.currentSize;
        snapshot.totalSize = progress.totalSize;
        snapshot.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0f;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(snapshot);
            }
        });
    }
}
