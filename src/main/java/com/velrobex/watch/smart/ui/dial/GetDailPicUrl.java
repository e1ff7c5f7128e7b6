/*
 * Finds the picture URL of a device's current watch face and reports it through OnDialPicCallBack.
 * For devices outside the W3 family it asks the server by face id each time. For W3 devices it
 * fetches the user's dial list once, caches it in mDialBeans, and looks the face up by watch id;
 * later W3 calls are then answered synchronously from the cache. Failed requests report null.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Context;

import com.velrobex.watch.common.util.SystemUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public class GetDailPicUrl {

    /**
     * May be null, so each delivery checks it first.
     */
    private OnDialPicCallBack callBack;

    private Context context;

    private List<MDialBean> mDialBeans = new ArrayList<>();

    public GetDailPicUrl(Context context) {
        this.context = context;
    }

    public void setOnDialPicCallBack(OnDialPicCallBack callBack) {
        this.callBack = callBack;
    }

    public void getWatchDialPicUrl(WearDevice device) {
        getWatchDialPicUrl(device.getDeviceId(), device.getDailId());
    }

    public void getWatchDialPicUrl(int deviceid, int watchid) {
        if (!WBuild.isW3Watch(deviceid)) {
            getWatchPicUrl(watchid);
            return;
        }

        // An empty cache means the list is fetched over the network; otherwise the answer is given
        // before this method returns.
        if (mDialBeans.size() == 0) {
            getMyDialList(watchid);
        } else {
            if (callBack != null)
                callBack.onDialPicUrl(findWatchUrl(watchid));
        }
    }

    public void getWatchPicUrl(int watchid) {
        NineSDK.watch().getWatchPicUrl(watchid, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                if (callBack != null) {
                    callBack.onDialPicUrl(res);
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onDialPicUrl(null);
                }
            }
        });
    }


    public void getMyDialList(final int watchid) {
        DialReqParams params = new DialReqParams();
        // Customer number comes from the app manifest meta-data under this key.
        params.setCustomerno(SystemUtil.getMetaData(context, "com.velrobex.appid"));
        params.setVersion(2);
        NineSDK.watch().getMyDialList(params, new OnRequestCallBack<List<MDialBean>>() {
            @Override
            public void onSuccess(List<MDialBean> res) {
                // A null or empty list neither replaces the cache nor calls back, so the caller
                // gets no answer and the next call fetches again.
                if (res != null && res.size() > 0) {
                    mDialBeans.clear();
                    mDialBeans.addAll(res);
                    if (callBack != null) {
                        callBack.onDialPicUrl(findWatchUrl(watchid));
                    }
                }
            }

            @Override
            public void onFailed(int code, Throwable e) {
                if (callBack != null) {
                    callBack.onDialPicUrl(null);
                }
            }
        });
    }

    /**
     * Linear search returning the first entry with a matching watch id, or null when none matches.
     */
    private String findWatchUrl(int watchid) {
        final int size = mDialBeans.size();
        MDialBean mDialBean = null;
        for (int i = 0; i < size; i++) {
            if (watchid == mDialBeans.get(i).getWatchid()) {
                mDialBean = mDialBeans.get(i);
                break;
            }
        }

        return mDialBean == null ? null : mDialBean.getDial_img();
    }


    public interface OnDialPicCallBack {
        void onDialPicUrl(String url);
    }

}
