/*
 * Each call to getUriToFilePath starts a new thread. The thread copies the Uri's content into a
 * cache file named by the time and the MIME type's extension, then posts the result through a
 * Handler on the main looper. Exactly one of onFileLoaded and onFailure runs, always on the main
 * thread.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked or captured content Uri into a file path: copies the content into the app's cache
 * on a background thread and answers on the main thread.
 */
public class LoadLocalFileTask {

    public interface OnLoadFileCallBack {
        void onFileLoaded(String outpath);

        void onFailure(String error);
    }

    public static void getUriToFilePath(Context context, Uri uri, OnLoadFileCallBack callBack) {
        // The application context is used, so the worker relies on a context that outlives the
        // caller's screen.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // An unknown type gives no extension, and the file then falls back to .jpg.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(app.getContentResolver().getType(uri));
            File file = new File(app.getCacheDir(), "IMG_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
            try (InputStream in = app.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                // openInputStream can return null, which is treated as a failure just like an I/O
                // error.
                if (in == null) {
                    throw new IOException("no content at " + uri);
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException | RuntimeException e) {
                // A partly written file is removed, so the cache keeps only complete copies.
                file.delete();
                // String.valueOf turns a missing message into the text "null" rather than passing
                // null on.
                main.post(() -> callBack.onFailure(String.valueOf(e.getMessage())));
                return;
            }
            main.post(() -> callBack.onFileLoaded(file.getPath()));
        }).start();
    }
}
