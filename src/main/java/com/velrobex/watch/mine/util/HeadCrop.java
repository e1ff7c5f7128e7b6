/*
 * Lets the user pick or shoot a head image, crops it square through UCrop and uploads the result
 * through NineSDK. openCamera or openPhoto first recreates an empty headimg directory and then
 * starts the source screen. The host Activity must forward each onActivityResult to this same
 * instance, which starts the crop and, when the crop returns, uploads it. cameraUri and outPath
 * carry state between those calls, and the listener hears onLoading before the upload and
 * onDismiss before its outcome.
 */
package com.velrobex.watch.mine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velrobex.watch.common.util.FileSaveUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.OpenPhotoUtil;

import java.io.File;

public class HeadCrop {

    /**
     * Shared crop settings, set once in the constructor: a 1:1 aspect ratio, output capped at 640
     * by 640 pixels and a circular dim over the crop area.
     */
    private UCrop.Options options=new UCrop.Options();
    private Uri cameraUri;
    /**
     * Directory for cropped files. It is null until openCamera or openPhoto runs, so
     * onActivityResult relies on one of them having been called first on this instance.
     */
    private File outPath;


    private OnCropHeadImgListener onCropHeadImgListener;


    public interface OnCropHeadImgListener{

        void onLoading();

        void onDismiss();

        void onSuccess(ResultBody<PicModel> res);

        void onFailed(int code, Throwable e);
    }

    public HeadCrop(){

        options.withAspectRatio(1, 1);
        options.withMaxResultSize(640, 640);
        options.setCircleDimmedLayer(true);

    }


    public void setOnCropHeadImgListener(OnCropHeadImgListener onCropHeadImgListener) {
        this.onCropHeadImgListener = onCropHeadImgListener;
    }

    public void openCamera(Activity context){
        String camerapic ="local_"+System.currentTimeMillis() + ".png";
        cameraUri = OpenPhotoUtil.createImageUri(context, camerapic);

        creatOutPath(context);

        OpenPhotoUtil.openCamera(context, cameraUri);
    }

    /**
     * Deletes any earlier headimg directory with its contents and makes it again, so only the
     * current session's crop is kept under the app's files directory.
     */
    private void creatOutPath(Context context) {
        File filePath=new File(context.getFilesDir(),"headimg");
        if(filePath.exists()){
            FileSaveUtil.deleteDir(filePath);
        }
        filePath.mkdirs();
        this.outPath =filePath;
    }

    public void openPhoto(Activity context){

        creatOutPath(context);
        OpenPhotoUtil.openPhoto(context);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data){
        if (resultCode == -1) {
            String picName = "temp_" + System.currentTimeMillis()+".jpeg";
            File file = new File(outPath, picName);
            Uri destinationUri = Uri.fromFile(file);
            // This request code takes its source image from the returned Intent's data Uri, while
            // the next branch crops the Uri saved by openCamera.
            if (requestCode == 2018) {
                Uri selectedUri = data.getData();

                UCrop uCrop = UCrop.of(selectedUri, destinationUri);
                uCrop.withOptions(options);
                uCrop.start(context);
            } else if (requestCode == 2019) {
                UCrop uCrop = UCrop.of(cameraUri, destinationUri);
                uCrop.withOptions(options);
                uCrop.start(context);
            } else if(requestCode==UCrop.REQUEST_CROP){
                Uri resultUri = UCrop.getOutput(data);
                upDateHeadIcon(resultUri.getPath());
            }
        }
    }

    /**
     * Sends the file's full path and bare name to the upload. Success and failure each call
     * onDismiss first and then the matching result method, and nothing is reported if no listener
     * is set.
     */
    private void upDateHeadIcon(String path) {
        File file = new File(path);

        if(onCropHeadImgListener!=null){
            onCropHeadImgListener.onLoading();
        }


        NineSDK.login().upLoadImge(file.getPath(), file.getName(), new OnUpLoadFileCallBack<PicModel>() {

            @Override
            public void onProgress(long size, long totalSize, long currentSize) {

            }

            @Override
            public void onSuccess(ResultBody<PicModel> resultBody) {

                if(onCropHeadImgListener!=null){
                    onCropHeadImgListener.onDismiss();

                    onCropHeadImgListener.onSuccess(resultBody);
                }

            }

            @Override
            public void onFailed(int status, Throwable e) {
                Log.e("onFailed: ", String.valueOf(e.getMessage()));

                if(onCropHeadImgListener!=null){
                    onCropHeadImgListener.onDismiss();

                    onCropHeadImgListener.onFailed(status, e);
                }

            }
        });
    }

}
