/*
 * Uploads a custom dial's images to the server and then submits the dial record, one request at a
 * time. onStarUpLoad may first upload the background picture, then the thumbnail, then the
 * rendering. Each step starts the next from its success callback and writes the returned URLs into
 * the shared DialStyle. Once all images are in, the dial is posted as new or sent as an edit, the
 * thumbnail's folder is deleted and the listener gets the result. setDialParams must be called
 * before setEdit or onStarUpLoad, and a failing step ends the chain with onFialed.
 */
package com.velrobex.watch.smart.ui.dial.presener;

import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

import java.io.File;

public class DialUpLoad {
    private OnPostCusDialListener onPostCusDialListener;
    private DialStyle dialStyle;
    private String thumPath, renderpath;
    /**
     * Holds only the request started most recently; each chained step overwrites it, so onCancel
     * reaches whichever upload or post is in flight.
     */
    private RequestTask reqTask;

    public interface OnPostCusDialListener {
        void onSuccess(CustomDialModel data);

        void onFialed(int code, String msg);
    }

    public void setOnPostCusDialListener(OnPostCusDialListener onPostCusDialListener) {
        this.onPostCusDialListener = onPostCusDialListener;
    }

    public void setDialParams(DialStyle dialStyle, String thuPath, String renderingPath) {
        this.dialStyle = dialStyle;
        this.thumPath = thuPath;
        this.renderpath = renderingPath;
    }

    public void setEdit(boolean edit) {
        // Throws if setDialParams has not supplied a DialStyle yet; the flag later decides in
        // postDialModel whether the dial is edited or newly posted.
        dialStyle.setEdit(edit);
    }

    /**
     * 开始上传；
     */
    public void onStarUpLoad() {
        // Only a dial marked for update can need its background uploaded; otherwise the chain
        // starts at the thumbnail.
        if (dialStyle.isUpdate()) {
            // A picture URL already containing http is taken as uploaded, so only a local
            // background is sent; its success resumes the shared thumbnail-and-render chain.
            if (!dialStyle.getPicurl().contains("http")) {
                upLoadMainbgPic(new OnUpLoadFileCallBackIml<CusDialImg>(onPostCusDialListener) {
                    @Override
                    public void onSuccess(ResultBody<CusDialImg> data) {
                        upLoadThumAndRender();
                    }
                });
            } else {
                upLoadThumAndRender();
            }
        } else {
            upLoadThumAndRender();
        }
    }

    private void upLoadThumAndRender() {
        // The nested callbacks fix the order thumbnail, rendering, submit, each running only after
        // the previous one succeeds; upload failures reach the listener through the wrapper's
        // listener field.
        upLoadThumImgPic(new OnUpLoadFileCallBackIml<CusDialImg>(onPostCusDialListener) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> data) {
                upLoadRender(new OnUpLoadFileCallBackIml<PicModel>(onPostCusDialListener) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> data) {
                        postDialModel(dialStyle, new OnRequestCallBack<CustomDialModel>() {
                            @Override
                            public void onSuccess(CustomDialModel data) {
                                // The directory holding the thumbnail is passed to deleteDir
                                // before the listener is told of success.
                                File file = new File(thumPath);
                                File file1 = new File(file.getParent());
                                FileSaveUtil.deleteDir(file1);
                                if (onPostCusDialListener != null) {
                                    onPostCusDialListener.onSuccess(data);
                                }
                            }

                            @Override
                            public void onFailed(int status, Throwable e) {
                                if (onPostCusDialListener != null) {
                                    onPostCusDialListener.onFialed(status, e.getMessage());
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 提交表盘数据；
     */
    private void postDialModel(DialStyle customDialModel, OnRequestCallBack callBack) {
        // An edit's string reply is dropped and the submitted model itself is handed to the
        // callback as the success value, while a new dial is posted with the caller's callback
        // directly.
        if (customDialModel.isEdit()) {
            reqTask = NineSDK.watch().editCusDial(customDialModel, new OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    if (callBack != null) {
                        callBack.onSuccess(customDialModel);
                    }
                }

                @Override
                public void onFailed(int status, Throwable e) {
                    if (callBack != null) {
                        callBack.onFailed(status, e);
                    }
                }
            });
        } else {
            reqTask = NineSDK.watch().postCusDial(customDialModel, callBack);
        }

    }

    private void upLoadMainbgPic(OnUpLoadFileCallBack<CusDialImg> callBack) {
        // The wrapper forwards failures and progress to the caller's callback; on success the
        // returned picture URL and lzma file replace the local background path in the DialStyle.
        upLoadDialImg(dialStyle.getPicurl(), "main_bg.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> data) {
                CusDialImg bg = data.getData();
                Log.e("背景图上传成功: ", new Gson().toJson(bg));
                dialStyle.setPicurl(bg.getPicurl());
                dialStyle.setLzmafile(bg.getLzmaFile());
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }


    /**
     * 上传预览图；
     */
    private void upLoadThumImgPic(OnUpLoadFileCallBack<CusDialImg> callBack) {
        upLoadDialImg(thumPath, "thumbnail.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> data) {
                CusDialImg thum = data.getData();
                // Stores the uploaded thumbnail URL and its lzma file so the later submit carries
                // them.
                dialStyle.setThumbnail(thum.getPicurl());
                dialStyle.setThumbnaillzma(thum.getLzmaFile());
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    /**
     * 上传渲染；
     */
    private void upLoadRender(OnUpLoadFileCallBack<PicModel> callBack) {
        // Unlike the dial images, the rendering goes through the generic image upload and yields a
        // PicModel with only a URL; progress is ignored here.
        reqTask = NineSDK.login().upLoadImge(renderpath, "renderimg.png", new OnUpLoadFileCallBack<PicModel>() {

            @Override
            public void onProgress(long total, long length, long speek) {

            }

            @Override
            public void onSuccess(ResultBody<PicModel> data) {
                PicModel render = data.getData();
                dialStyle.setRendering(render.getPicurl());
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int status, Throwable e) {
                if (callBack != null) {
                    callBack.onFailed(status, e);
                }
            }
        });
    }

    /**
     * 上传表盘图片；
     */
    private RequestTask upLoadDialImg(String path, String fileName, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // Stores the task in reqTask as well as returning it, so onCancel can stop this upload.
        return reqTask = NineSDK.watch().upDialImageFile(path, fileName, callBack);
    }

    public void onCancel() {
        if (reqTask != null) {
            reqTask.cancel();
            // Clearing the field makes repeat calls do nothing.
            reqTask = null;
        }
    }

    /**
     * Adapter that forwards each event to a wrapped upload callback and reports failures to the
     * dial listener; which target is set depends on the constructor, and subclasses override
     * onSuccess to continue the chain.
     */
    private class OnUpLoadFileCallBackIml<T> implements OnUpLoadFileCallBack<T> {
        private OnUpLoadFileCallBack callBack;
        private OnPostCusDialListener listener;

        public OnUpLoadFileCallBackIml() {

        }

        public OnUpLoadFileCallBackIml(OnUpLoadFileCallBack callBack) {
            this.callBack = callBack;
        }

        public OnUpLoadFileCallBackIml(OnPostCusDialListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgress(long total, long length, long speek) {
            if (callBack != null) {
                callBack.onProgress(total, length, speek);
            }
        }

        @Override
        public void onSuccess(ResultBody<T> data) {
            if (callBack != null) {
                callBack.onSuccess(data);
            }
        }

        @Override
        public void onFailed(int status, Throwable e) {
            // Both targets are checked, so a wrapper built with a callback reports failure through
            // it and one built with the listener reports straight to the user; e.getMessage()
            // needs a non-null throwable.
            if (callBack != null) {
                callBack.onFailed(status, e);
            }
            if (listener != null) {
                listener.onFialed(status, e.getMessage());
            }
        }
    }

}
