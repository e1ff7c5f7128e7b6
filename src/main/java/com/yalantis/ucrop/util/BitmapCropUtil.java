/*
 * Bitmap helpers that scale to an exact size, mask to rounded corners and write a PNG file; they
 * share no state and can be called in any order.
 */
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers for the dial pictures: scale to a size, round the corners, save as PNG.
 */
public class BitmapCropUtil {

    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        // Width and height are set independently, so the aspect ratio is kept only if the caller
        // passes matching sizes; filtering smooths the result.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap makeRoundCorner(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // SRC_IN keeps the picture only where the rounded rectangle was painted, so the corners
        // stay transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Writes the bitmap as PNG, making the folder if needed; false when the file can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // throws and the method returns false.
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
