/*
 * Reads a named asset fully into memory through an 8 KB buffer and decodes it as UTF-8.
 */
package com.velrobex.watch.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files shipped in the app's assets.
 */
public class AssetsUtil {

    /** The whole asset as UTF-8 text; null when it can't be read. */
    public static String getJson(String fileName, Context context) {
        // try-with-resources closes the asset stream on every path. A missing file shows up as an
        // IOException from open, so it also gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after the whole read keeps multi-byte characters whole when they fall
            // across two buffer reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
