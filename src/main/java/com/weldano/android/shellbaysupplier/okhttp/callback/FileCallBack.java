/*
 * Saves the response body to a file while OkHttp's thread parses it, posting inProgress to the
 * main thread after each chunk written. When parseNetworkResponse returns the file, OkHttpUtils
 * delivers it to onResponse, also on the main thread.
 */
package com.weldano.android.shellbaysupplier.okhttp.callback;

import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * Saves the body as destFileDir/destFileName; inProgress reports on the main thread.
 */
public abstract class FileCallBack extends Callback<File> {
    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        // contentLength is -1 when the server sends no length; progress then stays at 0.
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // Creates any missing parent directories so the output stream can open the file.
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = response.body().byteStream();
        // Opening the stream truncates an existing file with the same name.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buf = new byte[2048];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // A fraction from 0 to 1: with a total of 4096 bytes, the first 2048-byte chunk
                // gives 0.5.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                // Each chunk posts its own value, so progress updates reach the main thread in the
                // order they were read.
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total);
                    }
                });
            }
            fos.flush();
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
