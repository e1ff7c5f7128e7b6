/*
 * Copies a download's response stream into a file under the info's folder and reports progress,
 * success or failure to an optional listener. Subclasses call onWriteFile once they hold an open
 * stream and have set the info's folder and file name, and the method stores the resulting path
 * back on the info before writing.
 */
package com.bralelio.net.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载基础类
 */
public abstract class BasicDownLoadJob implements DownLoadTask {
    /**
     * 写文件
     */
    protected void onWriteFile(DownLoadinfo downLoadinfo, InputStream is, OnDownLoadListener listener) {
        // Both streams are declared outside the try so the catch blocks can close whichever ones
        // were opened before the failure; either may still be null there.
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            byte[] buf = new byte[1024];
            //当前文件的下载位置
            int cur = 0;
            bufferedInputStream = new BufferedInputStream(is);
            String folderPath = downLoadinfo.getFolderPath();
            String fileName = downLoadinfo.getFileName();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                // Missing parent folders are created here; if mkdirs fails, opening the output
                // stream below throws FileNotFoundException, which is reported with
                // ErrorCode.FIEL_EXITS.
                folder.mkdirs();
            }
            //写入文件
            File file = new File(folder, fileName);
            downLoadinfo.setFilePath(file.getPath());


            // FileOutputStream replaces any existing file of the same name.
            fileOutputStream = new FileOutputStream(file);
            long lastTime = System.currentTimeMillis();
            //下载速度
            long speed = 0;
            int len;
            while ((len = bufferedInputStream.read(buf, 0, buf.length)) != -1) {
                fileOutputStream.write(buf, 0, len);
                // cur counts the bytes written so far; a 2500-byte body read in 1024-byte chunks
                // reports 1024, 2048 and 2500 against the stored content length.
                cur += len;
                if (listener != null) {
                    listener.onDownProgress(downLoadinfo.getContentLength(), cur, speed);
                }
            }

            bufferedInputStream.close();
            fileOutputStream.close();
            is.close();
            if (null != listener) {
                // The info object is passed both as the info argument and as the generic result.
                listener.onDownSuccess(downLoadinfo, downLoadinfo);
            }
        } catch (FileNotFoundException fnf) {
            //文件找不到异常
            fnf.printStackTrace();
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
            if (listener != null)
                listener.onDownFailed(ErrorCode.FIEL_EXITS.getCode(), fnf);
        } catch (IOException io) {
            io.printStackTrace();
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (bufferedInputStream != null)
                    bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (listener != null)
                listener.onDownFailed(ErrorCode.IO_ERROR.getCode(), io);
        }
    }

}
