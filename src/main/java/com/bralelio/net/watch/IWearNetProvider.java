/*
 * Describes each watch backend endpoint as a Retrofit method. The annotation picks the HTTP verb
 * and a path constant from WearNetAPI, @Query arguments become URL query parameters, and @Body
 * objects are serialized as the request body. Every reply is a ResultBody wrapped around the
 * payload type. All methods except the file upload return an RxJava Observable, which sends
 * nothing until something subscribes to it. The upload returns a Retrofit Call instead, so it can
 * be enqueued with a multipart part that reports progress. WatchNetServer holds one implementation
 * of this interface and turns each call into a callback-driven request.
 */
package com.bralelio.net.watch;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.ota.DeviceOTA;
import com.bralelio.net.model.ota.OtaBTModel;
import com.bralelio.net.model.watch.AllInstalDial;
import com.bralelio.net.model.watch.bind.BindDevice;
import com.bralelio.net.model.watch.bind.BindParams;
import com.bralelio.net.model.watch.bind.IsBind;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.model.watch.dial.DialBanner;
import com.bralelio.net.model.watch.dial.DialDetail;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.bralelio.net.model.watch.dial.LableDial;
import com.bralelio.net.model.watch.dial.MDialBean;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Query parameter names here are the wire names the server sees: getMarketLableDials sends its
 * page size as rows. getAllInstallDials takes a single String, so several ids must already be
 * joined into one value; WatchNetServer joins them as comma-separated text. Switching, checking
 * and unbinding a device each pass it as a mac query parameter, while bindDevice posts a
 * BindParams body instead.
 */
public interface IWearNetProvider {
    /*绑定设备*/
    @POST(WearNetAPI.BIND_DEVICE)
    Observable<ResultBody<String>> bindDevice(@Body BindParams params);

    /*切换设备*/
    @GET(WearNetAPI.SWITCH_DEVICE)
    Observable<ResultBody<String>> switchDevice(@Query("mac") String mac);

    /*查询绑定列表*/
    @GET(WearNetAPI.GET_BIND_DEVICE)
    Observable<ResultBody<List<BindDevice>>> getBindDeviceList();

    /*查询是否绑定*/
    @GET(WearNetAPI.IS_BIND)
    Observable<ResultBody<IsBind>> isDeviceBind(@Query("mac") String mac);

    /*解绑设备*/
    @GET(WearNetAPI.UNBIND_DEVICE)
    Observable<ResultBody<Object>> unBindDevice(@Query("mac") String mac);

    /*OTA更新*/
    @GET(WearNetAPI.UPDATE_OTA)
    Observable<ResultBody<DeviceOTA>> checkOTAVersion(@Query("customerno") String customerno, @Query("devicetype") String devicetype, @Query("version") String version);

    /*OTA更新*/
    @GET(WearNetAPI.UPDATE_OTAV1)
    Observable<ResultBody<OtaBTModel>> checkOTABTVersion(@Query("customerno") String customerno,@Query("upgradtype") String upgradtype, @Query("version") String version);


    /*获取我的表盘列表*/
    @POST(WearNetAPI.WATCH_LIST)
    Observable<ResultBody<List<MDialBean>>> getMyDialList(@Body DialReqParams params);

    /*删除已安装表盘*/
    @GET(WearNetAPI.DEL_WATCH_ID)
    Observable<ResultBody<String>> delInstallDial(@Query("marketid") int marketid);

    /*查询已安装的表盘*/
    @GET(WearNetAPI.GET_INSED_DIAL)
    Observable<ResultBody<List<InstallDial>>> getInstallDials();

    /*查询标签下的表盘列表*/
    @GET(WearNetAPI.GET_MARKET_LABLE_DIAL)
    Observable<ResultBody<LableDial>> getMarketLableDials(@Query("labelid") int labelid, @Query("page") int page, @Query("rows") int row);
    /*查询表盘详情*/
    @GET(WearNetAPI.GET_DIAL_DETAILS)
    Observable<ResultBody<DialDetail>> getDialDetails(@Query("marketid") int marketid);

    /*查询表盘市场*/
    @GET(WearNetAPI.GET_DIAL_MARKET)
    Observable<ResultBody<DailMarket>> getDialMarkets();

    /*安装表盘*/
    @GET(WearNetAPI.INSTALL_DIAL)
    Observable<ResultBody<String>> installDial(@Query("marketid") int marketid);
    /*查询watchid对应的资源图片的URL*/
    @GET(WearNetAPI.GET_PIC_DIAL)
    Observable<ResultBody<Object>> getWatchPic(@Query("watchid") int watchid);

    /*上传表盘资源文件*/
    @Multipart
    @POST(WearNetAPI.CUS_DIAL_IMG)
    Call<ResultBody<CusDialImg>> upDialImageFile(@Part MultipartBody.Part file);

    /*添加自定义表盘*/
    @POST(WearNetAPI.POST_CUS_DIAL)
    Observable<ResultBody<CustomDialModel>> postCusDial(@Body CustomDialModel model);

    /*删除自定义表盘*/
    @GET(WearNetAPI.DEL_CUS_DIAL)
    Observable<ResultBody<String>> delCusDial(@Query("customid") int customid);

    /*获取自定义表盘列表*/
    @GET(WearNetAPI.GET_CUS_DIAL)
    Observable<ResultBody<List<CustomDialModel>>> getCusDial();

    /*编辑自定义表盘*/
    @POST(WearNetAPI.EDIT_CUS_DIAL)
    Observable<ResultBody<String>> editCusDial(@Body CustomDialModel model);

    /*选择自定义表盘*/
    @GET(WearNetAPI.SEL_CUS_DIAL)
    Observable<ResultBody<String>> selectCusDial(@Query("watchid") int watchid);
    /*查询多个watchid对应的已安装的表盘*/
    @GET(WearNetAPI.BYID_GET_INSTALL_DIALS)
    Observable<ResultBody<AllInstalDial>> getAllInstallDials(@Query("watchids") String watchid);
    /*查询Banner数据*/
    @GET(WearNetAPI.GET_BANNER)
    Observable<ResultBody<List<DialBanner>>> getDialBanner();

}
