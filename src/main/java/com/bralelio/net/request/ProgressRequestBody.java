/*
 * OkHttp request body that streams a file in 1024-byte chunks, reports progress to an
 * OnUpLoadListener after each chunk, then reports completion with the file path. A null or missing
 * file produces failure code 11 and writes nothing. An IOException during streaming produces code
 * 12 and is caught and reported to the listener rather than rethrown.
 */
package com.bralelio.net.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * 定义了缓冲区的大小,那么就会被处理为多次写入。上述代码，
 * 表示在文件上传的时候是以1024byte=1kbyte的大小来逐步上传的，所以这里就可以做上传进度的处理
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 1024;
    private MediaType mMediaType;
    private File filePath;
    private OnUpLoadListener listener;

    public ProgressRequestBody(File mPath, MediaType mMediaType, OnUpLoadListener listener) {
        this.filePath = mPath;
        this.mMediaType = mMediaType;
        this.listener = listener;
    }

    public ProgressRequestBody(File mPath, OnUpLoadListener listener) {
        this.filePath = mPath;
        this.listener = listener;
        // Without an explicit type the body is sent as generic binary data.
        this.mMediaType = MediaType.parse("application/octet-stream");
    }

    @Override
    public MediaType contentType() {
        return this.mMediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (filePath != null && filePath.exists()) {
            // The length is read once before streaming, so it is the total passed with every
            // progress call. For example, a 3000-byte file gives current values of 1024, 2048 and
            // 3000 against a total of 3000.
            long fileLength = filePath.length();
            byte[] buffer = new byte[BUFFER_SIZE];
            FileInputStream in = new FileInputStream(filePath);
            try {
                int count;
                //总共写入的字节数(当前读取长度)
                long current = 0;
                while ((count = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, count);
                    current += count;
                    if (listener != null) {
                        // percent is passed as 0 on every call, so listeners must compute a ratio
                        // themselves from total and current.
                        listener.onProgress(fileLength, current, 0);
                    }
                }
                if (listener != null) {
                    listener.onComplete(filePath.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFail(12, e);
                }
            } finally {
                // Closing in finally releases the stream both on success and after a caught
                // failure.
                in.close();
            }
        } else {
            if (listener != null) {
                listener.onFail(11, new Throwable("file not exits"));
            }
        }
    }
}
