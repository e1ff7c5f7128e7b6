/*
 * Reads an image file, rounds its corners with a radius and saves the result to an output path,
 * all off the main thread. doInBackground returns any exception instead of throwing it.
 * onPostExecute then uses that value to call either onBitmapCropped, with a file URI of the output
 * path, or onCropFailure.
 */
package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;
import com.yalantis.ucrop.util.BitmapCropUtil;

import java.io.File;
import java.io.FileInputStream;

public class BitmapRaduisCropTask extends AsyncTask<Void, Void, Throwable> {

    private final BitmapRadiusCropCallback mCropCallback;
    private String intputUrl;
    private String outputUrl;
    private int raduis;

    public BitmapRaduisCropTask(String intputUrl, String outputUrl, int raduis, BitmapRadiusCropCallback callback) {

        this.intputUrl = intputUrl;
        this.outputUrl = outputUrl;
        this.raduis = raduis;
        this.mCropCallback = callback;
    }


    @Override
    protected Throwable doInBackground(Void... params) {
        try {
            //1.读取图像
            FileInputStream inputStream = new FileInputStream(new File(intputUrl));
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

            //2.圆形剪切
            if(raduis < 0){
                // A negative radius is replaced by half the shorter side, e.g. a 300x200 bitmap
                // gives 100.
                raduis = Math.min(bitmap.getWidth(),bitmap.getHeight())/2;
            }
            bitmap = BitmapCropUtil.makeRoundCorner(bitmap,raduis);
            //3.保存结果
            BitmapCropUtil.saveBitmap(bitmap,outputUrl);

        } catch (Exception throwable) {
            // Log.e needs a non-null message, so a missing exception message is logged as "null".
            Log.e("doInBackground: ", String.valueOf(throwable.getMessage()));
            // Returning the exception passes it to onPostExecute, which reports it on the main
            // thread.
            return throwable;
        }
        return null;
    }


    @Override
    protected void onPostExecute(Throwable throwable) {

        // With no callback set, the result is dropped silently.
        if (mCropCallback != null) {

            if(throwable == null){
                // The URI is built from the output path that was just written.
                Uri uri = Uri.fromFile(new File(outputUrl));
                mCropCallback.onBitmapCropped(uri);
            }else{
                mCropCallback.onCropFailure(throwable);
            }
        }
    }
}
