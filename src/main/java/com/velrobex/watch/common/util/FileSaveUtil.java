/*
 * deleteDir walks a folder tree recursively. The two album savers share albumFile, which makes a
 * timestamped file under Pictures/<app name> in shared storage. Each saver writes that file, as a
 * JPEG at quality 95 or as a byte copy of the source, then asks the media scanner to index it so
 * galleries show it. Both return false on a write failure instead of throwing.
 */
package com.velrobex.watch.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files: deleting a folder tree, and saving pictures to the phone's album (the public Pictures
 * folder, under the app's name), where the gallery finds them.
 */
public class FileSaveUtil {

    /**
     * Deletes children depth-first and stops at the first failure, returning false with the
     * directory partly emptied.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Recursion depth follows the folder nesting. Each child goes before its parent,
            // because a directory must be empty before it can be deleted.
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // For a plain file this deletes just that file. dir is dereferenced here even when the
        // null check above failed.
        return dir.delete();
    }

    /**
     * If mkdirs cannot make the folder, opening the file in the caller fails, and the saver
     * returns false.
     */
    private static File albumFile(Context context, String suffix) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                SystemUtil.getAppName(context));
        dir.mkdirs();
        // The name is the current time in milliseconds plus the suffix, for example
        // IMG_<millis>.png.
        return new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
    }

    public static Boolean saveBitmapToAlbum(Context context, Bitmap bitmap) {
        File file = albumFile(context, ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Only an IOException from opening or closing the stream leads to false here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return false;
        }
        // The scan is requested after the stream is closed, so the scanner reads the finished
        // file. The call does not wait for the scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }

    /**
     * Copies a picture file into the album; anything that is not a readable file gives false.
     */
    public static Boolean saveImgFileToAlbum(Context context, String path) {
        File source = path == null ? null : new File(path);
        if (source == null || !source.isFile()) {
            return false;
        }
        String name = source.getName();
        // Keeps the source's extension with its dot, so photo.png gives .png. A name without a dot
        // falls back to .jpg.
        File file = albumFile(context, name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        // Both streams close on every exit, the output first.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return false;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }
}
