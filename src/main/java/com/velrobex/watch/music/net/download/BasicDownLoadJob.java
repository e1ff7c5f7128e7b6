/*
 * Streams a download's response body into a file under the info's folder and reports progress,
 * success or failure to an optional listener. Subclasses handle the task controls and call
 * onWriteFile once they hold a response stream. The method creates the folder if needed, records
 * the final path in the info, and copies the body in 1024-byte chunks, reporting progress after
 * each chunk. It closes the streams before reporting success. Errors in opening the file and in
 * reading or writing are reported under different codes.
 */
package com.velrobex.watch.music.net.download;

import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.ErrorCode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BasicDownLoadJob implements DownLoadTask {

    protected void onWriteFile(DownLoadinfo downInfo, InputStream inputStream, OnDownLoadListener downLoadListener) {
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buffer = new byte[1024];
            int currtlength = 0;
            int len = 0;
            bufferedInputStream = new BufferedInputStream(inputStream);
            String filePath = downInfo.getFolderPath();
            String fileName = downInfo.getFileName();
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileObj = new File(file, fileName);
            // The path is stored before writing starts, so the info holds it from here on, even if
            // the copy later fails.
            downInfo.setFilePath(fileObj.getPath());
            fileOutputStream = new FileOutputStream(fileObj);
            System.currentTimeMillis();
            long speek = 0;
            while ((len = bufferedInputStream.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                currtlength += len;
                if (downLoadListener != null) {
                    // The total comes from the info's content length, which is -1 when the server
                    // sends none. The current count is the running number of bytes written, and
                    // the speed argument is 0 on every call.
                    downLoadListener.onDownProgress(downInfo.getContentLength(), currtlength, speek);
                }
            }
            // All streams are closed before success is reported, so the file is complete on disk
            // when the listener runs.
            bufferedInputStream.close();
            fileOutputStream.close();
            inputStream.close();
            if (downLoadListener != null) {
                downLoadListener.onDownSuccess(downInfo, downInfo);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                bufferedInputStream.close();
            } catch (IOException et) {
                et.printStackTrace();
            }
            // A FileNotFoundException is raised when the output file cannot be opened, and it is
            // reported under the FIEL_EXITS code.
            if (downLoadListener != null) {
                downLoadListener.onDownFailed(ErrorCode.FIEL_EXITS.getCode(), e);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                fileOutputStream.close();
                bufferedInputStream.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
            if (downLoadListener != null) {
                // Read or write errors during the copy are reported under IO_ERROR, and the
                // partial file stays on disk.
                downLoadListener.onDownFailed(ErrorCode.IO_ERROR.getCode(), e);
            }
        }
    }
}
