/*
 * Starts the system picker or the camera for an image; results come back to the activity's
 * onActivityResult under REQUEST_PHOTO or REQUEST_CAMERA. For the camera, the caller first makes a
 * content URI with createImageUri and passes it to openCamera, and the photo lands in that file.
 */
package com.yalantis.ucrop.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Starts the gallery (request 2018) or the camera (request 2019) for a picture; the camera writes
 * into a file of the app's pictures folder, shared through the app's FileProvider.
 */
public class OpenPhotoUtil {

    public static final int REQUEST_PHOTO = 2018;
    public static final int REQUEST_CAMERA = 2019;

    public static Uri createImageUri(Activity activity, String name) {
        File dir = activity.getExternalFilesDir("pictures");
        dir.mkdirs();
        // The authority must match a FileProvider declared for the package with the ".provider"
        // suffix whose paths cover this folder, or getUriForFile throws.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(dir, name));
    }

    public static void openCamera(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant lets the camera app write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void openPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }
}
