/*
 * Prepares images for a custom dial. It starts the camera or photo picker, passes the result to
 * UCrop with size and aspect settings for the watch type, and hands the cropped URI to a
 * BitmapRadiusCropCallback. Output goes to a "dial" folder in the app's files directory, which the
 * constructor deletes and recreates, so files from an earlier session are lost. onActivityResult
 * must be forwarded from the hosting Activity, and setDialType should be called before cropping so
 * the options match the device.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.R;
import com.alvivik.wear.api.WBuild;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;
import com.yalantis.ucrop.util.BitmapCropUtil;
import com.yalantis.ucrop.util.OpenPhotoUtil;

import java.io.File;

public class DialCrop {
    private UCrop.Options options;
    private int type;
    public final static String folderName = "dial";
    private File outImgPath;
    private String thumbnailName = "thumbnail.png";
    private String renderingName = "render.png";
    private BitmapRadiusCropCallback bitmapCropCallback;
    /**
     * -1 means no corner radius; the constructor loads R.dimen.dial_raduis.
     */
    private int cropRadius = -1;
    private Uri cameraUri;
    private Context context;

    public DialCrop(Context context) {
        this.context = context;
        this.options = new UCrop.Options();
        outImgPath = new File(context.getFilesDir().getPath() + File.separator + folderName);
        // Clears any images left from earlier crops before the folder is recreated.
        FileSaveUtil.deleteDir(outImgPath);
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        // Keeps the crop frame fixed to the aspect ratio set in setDialType.
        options.setFreeStyleCropEnabled(false);
        cropRadius = context.getResources().getDimensionPixelOffset(R.dimen.dial_raduis);
    }

    public File getOutImgPath() {
        return outImgPath;
    }

    public void setDialType(int type) {
        this.type = type;
        // The radius is kept only for W5 types. Because it is copied from itself, once a non-W5
        // type sets -1, a later W5 type keeps -1.
        this.cropRadius = WBuild.isW5Watch(type) ? cropRadius : -1;
        float ratiox = 1, ratioy = 1;
        int imgW = 466, imgH = 466;
        // W5 watches use a 410x502 portrait result, hence the ratio 0.816 (410/502 is about
        // 0.817); other types get a 466x466 square.
        if (WBuild.isW5Watch(type)) {
            ratiox = 0.816f;
            ratioy = 1;
            imgW = 410;
            imgH = 502;
        }
        options.withAspectRatio(ratiox, ratioy);
        options.withMaxResultSize(imgW, imgH);
    }


    public void setBitmapCropCallback(BitmapRadiusCropCallback bitmapCropCallback) {
        this.bitmapCropCallback = bitmapCropCallback;
    }

    public void openCamera(Activity context) {
        String camerapic = "local_" + System.currentTimeMillis() + ".png";
        // The 2019 branch of onActivityResult crops from this stored URI rather than from the
        // result intent, so openCamera must come first.
        cameraUri = OpenPhotoUtil.createImageUri(context, camerapic);
        OpenPhotoUtil.openCamera(context, cameraUri);
    }

    public void openPhoto(Activity context) {
        OpenPhotoUtil.openPhoto(context);
    }

    public String saveRenderingImg(Bitmap renderingImg) {
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        // The name is always render.png, so each save replaces the previous rendering.
        File file = new File(outImgPath.getPath(), renderingName);
        String path = file.getPath();
        BitmapCropUtil.saveBitmap(renderingImg, path);
        return path;
    }

    public String saveThumImg(DialStyle dialStyle, Bitmap renderingImg) {
        if (!outImgPath.exists()) {
            outImgPath.mkdirs();
        }
        File file = new File(outImgPath.getPath(), thumbnailName);
        String path = file.getPath();
        Bitmap bitmap = null;
        // The thumbnail is half the W5 crop size, 205x251, or 266x266 for other devices, always
        // saved as thumbnail.png.
        if (WBuild.isW5Watch(dialStyle.getDeviceid())) {
            bitmap = BitmapCropUtil.getBitmap(renderingImg, 205, 251);
            BitmapCropUtil.saveBitmap(bitmap, path);
        } else {
            bitmap = BitmapCropUtil.getBitmap(renderingImg, 266, 266);
            BitmapCropUtil.saveBitmap(bitmap, path);
        }
        return path;
    }

    public void onActivityResult(Activity actContext, int requestSource, int resultCode, Intent arg2) {
        // Cancelled or failed results are dropped before any request code is examined.
        if(Activity.RESULT_OK != resultCode){
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            // 2018: photo library, 2019: camera
            if (requestSource == 2018) {
                String picName = "temp_" + System.currentTimeMillis() + ".png";
                // Each crop writes to a new timestamped temp file inside the dial folder.
                Uri outuri = Uri.fromFile(new File(outImgPath, picName));
                Uri uri = arg2.getData();
                UCrop uCrop = UCrop.of(uri, outuri);
                uCrop.withOptions(options);
                uCrop.start(actContext);
            } else if (requestSource == 2019) {
                String picName = "temp_" + System.currentTimeMillis() + ".png";
                Uri outuri = Uri.fromFile(new File(outImgPath, picName));
                UCrop uCrop = UCrop.of(cameraUri, outuri);
                uCrop.withOptions(options);
                uCrop.start(actContext);
            } else if (requestSource == UCrop.REQUEST_CROP) {
                // The cropped URI reaches the callback only when one is set; otherwise it is
                // dropped.
                Uri result = UCrop.getOutput(arg2);
                if (bitmapCropCallback != null) {
                    bitmapCropCallback.onBitmapCropped(result);
                }
            }
        }
    }
}
