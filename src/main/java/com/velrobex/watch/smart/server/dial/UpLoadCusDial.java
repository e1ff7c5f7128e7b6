/*
 * Uploads the images for a custom watch dial and then saves the dial's settings on the server,
 * either as a new dial or as an edit. The steps run one after another through nested callbacks:
 * background image, thumbnail, render image, then the add or edit request. Each upload writes its
 * returned URLs into the shared CustomDialModel before the next step starts, so the final request
 * carries all of them. reqTask always holds the latest request, which is what cancel stops, and
 * any failure ends the chain and reaches the caller's OnLeSendCallBack.
 */
package com.velrobex.watch.smart.server.dial;

import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;

public class UpLoadCusDial {
    /**
     * These paths and the model belong to the chain in progress, and every add or edit call
     * overwrites them, so one instance runs one chain at a time.
     */
    private String thumPath;
    private CustomDialModel dialModel;
    private String renderpath;
    /**
     * Every step replaces this field, so it always points at the stage in progress.
     */
    private RequestTask reqTask;

    /**
     * The body is cast to DialStyle here and to CustomDialModel in the chosen path, so it must be
     * an instance of both. isEdit picks between creating a new dial and editing an existing one.
     */
    public void upLoadCusDialParams(String bgurl, String thumPath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        Log.e("安装自定义表盘参数: ", bgurl + "====" + new Gson().toJson(response.getBody()));
        DialStyle model = (DialStyle) response.getBody();
        if (!model.isEdit()) {
            addCusDialParams(bgurl, thumPath, renderpath, response, callBack);
        } else {
            editCusDialParams(bgurl, thumPath, renderpath, response, callBack);
        }
    }

    /**
     * For a new dial all three images are uploaded before the dial is posted, because the post
     * sends the URLs that the uploads write into dialModel.
     */
    private void addCusDialParams(String bgurl, String thumPath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        this.thumPath = thumPath;
        this.renderpath = renderpath;
        dialModel = (CustomDialModel) response.getBody();
        upLoadMainbgPic(bgurl, new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> res) {
                upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> res) {
                        addPostDialParams(callBack);
                    }
                });
            }
        });
    }

    /**
     * A bgurl containing "http" skips the background upload, so the model keeps its current picurl
     * and lzmafile. Any other value, null included, is uploaded as a local path first. The
     * thumbnail and render image are always uploaded again.
     */
    public void editCusDialParams(String bgurl, String thumPath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        this.thumPath = thumPath;
        this.renderpath = renderpath;
        dialModel = (CustomDialModel) response.getBody();
        if (bgurl != null && bgurl.contains("http")) {
            upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                @Override
                public void onSuccess(ResultBody<PicModel> res) {
                    editPostDialParams(callBack);
                }
            });
        } else {
            upLoadMainbgPic(bgurl, new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
                @Override
                public void onSuccess(ResultBody<CusDialImg> res) {
                    upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                        @Override
                        public void onSuccess(ResultBody<PicModel> res) {
                            editPostDialParams(callBack);
                        }
                    });
                }
            });
        }
    }

    /**
     * Uploads the thumbnail and then the render image. The given callback's onSuccess runs only
     * after the render upload, while a failure in either upload reaches it through the wrappers.
     */
    private void upLoadThumAndRender(OnUpLoadFileCallBack<PicModel> callBack) {
        upLoadThumImgPic(new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> res) {
                upLoadRender(callBack);
            }
        });
    }

    private void addPostDialParams(OnLeSendCallBack callBack) {
        // On success the caller gets code 1, with the server's returned CustomDialModel as the
        // body.
        reqTask = NineSDK.watch().postCusDial(dialModel, new OnRequestCallBack<CustomDialModel>() {
            @Override
            public void onSuccess(CustomDialModel res) {
                LeResponse leRes = new LeResponse();
                leRes.setCode(1);
                leRes.setBody(res);
                if (callBack != null) {
                    callBack.onLeResponse(leRes);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onLeFailure(code, e.getMessage());
                }
            }
        });
    }


    private void editPostDialParams(OnLeSendCallBack callBack) {
        // The server replies with a String, so success reports the local dialModel, which now
        // holds the new image URLs.
        reqTask = NineSDK.watch().editCusDial(dialModel, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                LeResponse leRes = new LeResponse();
                leRes.setCode(1);
                leRes.setBody(dialModel);
                if (callBack != null) {
                    callBack.onLeResponse(leRes);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onLeFailure(code, e.getMessage());
                }
            }
        });
    }


    /**
     * 上传背景图
     */
    private void upLoadMainbgPic(String bgUrl, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // The uploaded background's picture URL and lzma file are stored in dialModel before
        // success is passed on, so later steps and the final request see them.
        upLoadDialImg(bgUrl, "main_bg.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> res) {
                CusDialImg img = res.getData();
                Log.e("背景图上传成功: ", new Gson().toJson(img));
                dialModel.setPicurl(img.getPicurl());
                dialModel.setLzmafile(img.getLzmaFile());
                if (callBack != null) {
                    callBack.onSuccess(res);
                }
            }
        });
    }

    /**
     * 上传缩略图
     */
    private void upLoadThumImgPic(OnUpLoadFileCallBack<CusDialImg> callBack) {
        upLoadDialImg(thumPath, "thumbnail.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> res) {
                CusDialImg img = res.getData();
                // The thumbnail's picture URL and lzma file go into the thumbnail and
                // thumbnaillzma fields.
                dialModel.setThumbnail(img.getPicurl());
                dialModel.setThumbnaillzma(img.getLzmaFile());
                if (callBack != null) {
                    callBack.onSuccess(res);
                }
            }
        });
    }

    /**
     * 上传渲染图
     */
    private void upLoadRender(OnUpLoadFileCallBack<PicModel> callBack) {
        // The render image goes through the login upload and only its picture URL is kept.
        // Progress is ignored, and failures are passed straight to the callback.
        reqTask = NineSDK.login().upLoadImge(renderpath, "renderimg.png", new OnUpLoadFileCallBack<PicModel>() {
            @Override
            public void onProgress(long total, long length, long speek) {

            }

            @Override
            public void onSuccess(ResultBody<PicModel> res) {
                PicModel img = res.getData();
                dialModel.setRendering(img.getPicurl());
                if (callBack != null) {
                    callBack.onSuccess(res);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onFailed(code, e);
                }
            }
        });
    }

    /**
     * 上传图像
     */
    private RequestTask upLoadDialImg(String path, String name, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // Every dial image upload assigns reqTask, which keeps cancel pointed at the newest
        // upload.
        reqTask = NineSDK.watch().upDialImageFile(path, name, callBack);
        return reqTask;
    }


    /**
     * 取消上传
     */
    public void cancel() {
        // Setting reqTask to null makes a second cancel do nothing. No callback of the chain is
        // invoked here.
        if (reqTask != null) {
            reqTask.cancel();
            reqTask = null;
        }
    }


    /**
     * An adapter whose default methods forward progress, success and failure to a wrapped upload
     * callback, so each step overrides only onSuccess. Failures also go to the OnLeSendCallBack
     * when one was given. In the chains built here each failure passes through exactly one wrapper
     * that holds it, so the caller hears of a failure once.
     */
    private class OnUpLoadFileCallBackIml<T> implements OnUpLoadFileCallBack<T> {
        private OnLeSendCallBack onLeSendCallBack;
        private OnUpLoadFileCallBack callBack;


        public OnUpLoadFileCallBackIml() {
        }

        public OnUpLoadFileCallBackIml(OnLeSendCallBack onLeSendCallBack) {
            this.onLeSendCallBack = onLeSendCallBack;
        }

        public OnUpLoadFileCallBackIml(OnUpLoadFileCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onProgress(long total, long length, long speek) {
            if (callBack != null) {
                callBack.onProgress(total, length, speek);
            }
        }

        @Override
        public void onSuccess(ResultBody<T> res) {
            if (callBack != null) {
                callBack.onSuccess(res);
            }
        }

        @Override
        public void onFailed(int code, Throwable e) {
            if (callBack != null) {
                callBack.onFailed(code, e);
            }
            if (onLeSendCallBack != null) {
                onLeSendCallBack.onLeFailure(code, e.getMessage());
            }
        }
    }
}
