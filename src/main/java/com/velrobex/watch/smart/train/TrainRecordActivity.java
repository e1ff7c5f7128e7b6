/*
 * Shows a finished training record: it draws the route's start, end and line on the map, fills a
 * bottom sheet with the record, user info and an empty watch name, and opens that sheet expanded.
 * The share button captures the map, lays the container view over it and adds a footer band with a
 * logo and QR image. It needs storage permission first, then saves the result as a PNG in the
 * app's files directory and opens the share screen with that path.
 */
package com.velrobex.watch.smart.train;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.map.view.IMapEnge;
import com.velrobex.watch.map.view.UIMapOption;
import com.velrobex.watch.map.view.UIMapView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.train.view.TrainRecordView;
import com.velrobex.watch.smart.train.view.TrainToolBarView;
import com.velrobex.watch.widgets.dialog.LoadingView;
import com.velrobex.watch.widgets.dialog.PermissionDialog;
import com.bralelio.net.NineSDK;
import com.yalantis.ucrop.util.BitmapCropUtil;

import java.io.File;
import java.util.List;

public class TrainRecordActivity extends BasicActivity {
    private UIMapView uiMapView;
    private IMapEnge iMapEnge;
    private TrainToolBarView toolBarView;
    private BottomSheetBehavior bottomSheetBehavior;
    private TrainRecordView trainRecordView;
    private TrainRecord record;
    /**
     * Filled in onCreate before any layout work, and read by getScreenWidth and getScreenHeight.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private PermissionDialog permissionDialog;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The metrics are filled first, so getScreenHeight already returns real pixels when the
        // zoom is computed below.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.activity_train_record);
        toolBarView = findViewById(R.id.record_toolbar);
        uiMapView = findViewById(R.id.uimapview);
        trainRecordView = findViewById(R.id.record_view);
        record = getIntent().getParcelableExtra("record");
        toolBarView.setLeftImage(R.drawable.ic_circle_close);
        toolBarView.setRightImage(R.drawable.ic_train_sharep);
        toolBarView.setLeftImageListener(v -> finish());
        uiMapView.onCreate(savedInstanceState, 0);
        iMapEnge = uiMapView.getMapEnge();

        UIMapOption option = new UIMapOption();
        option.setLocationType(5);
        option.setStartMarkerIcon(com.velrobex.watch.map.R.mipmap.record_start_icon);
        option.setEndMarkerIcon(com.velrobex.watch.map.R.mipmap.record_end_icon);
        option.setShowLocation(false);
        option.setMyLocationEnabled(false);
        option.setScrollGesturesEnabled(true);
        option.setRotateGesturesEnabled(true);
        option.setZoomGesturesEnabled(true);
        iMapEnge.initMap(option);
        // The bottom sheet behaviour belongs to the record view itself, so the sheet's peek height
        // comes from that same view.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.record_view));
        trainRecordView.setWatchName("");
        trainRecordView.setUserInfo(NineSDK.login().getUserInfo());
        trainRecordView.setTrainRecord(record);
        // The peek height is read after the record is set, so it reflects the filled view.
        bottomSheetBehavior.setPeekHeight(trainRecordView.getSheetBottomHeight());
        // Half the screen height is passed as the bottom value for the zoom calculation; for
        // example, a 2000 px screen gives 1000.
        showUiMapView(record, (int) (getScreenHeight() / 2));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.containerview);
        // Sharing first expands the sheet, then waits 200 ms before showing the loading view and
        // asking the map for a screenshot. The container is passed both as the size reference and
        // as the single view layered over the map.
        toolBarView.setRightImageListener(v -> {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            toolBarView.postDelayed(() -> {
                showLoading("").show();
                iMapEnge.getMapScreenShot(bitmap ->
                        checkPermission(viewGroup, bitmap, viewGroup)
                );
            }, 200);
        });
    }

    /**
     * Dismisses the loading view first. With storage permission it composes, saves and opens the
     * share screen at once; without it, a permission dialog is shown, and its confirm button
     * starts the request.
     */
    private void checkPermission(ViewGroup viewGroup, Bitmap bitmap, View... views) {
        dismissLoading();
        if (hasPermission(PermissionContract.Group.STORAGE)) {
            //已经有权限
            Bitmap result = getMapAndViewScreenShot(viewGroup, bitmap, views);
            String url = saveRenderingImg(result);
            FRouter.build("/watch/SharepTrainActivity")
                    .withString("img", url)
                    .navigation();
            return;
        }
        showPermissionDialog(getString(R.string.sharep_permission_title), getString(R.string.share_permission_storage),
                (dialog, whic) -> {
                    dialog.dismiss();
                    requestPermission(PermissionContract.Group.STORAGE, new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Sharing continues only when every requested storage permission was
                            // granted.
                            if (isAll) {
                                Bitmap result = getMapAndViewScreenShot(viewGroup, bitmap, views);
                                String url = saveRenderingImg(result);
                                FRouter.build("/watch/SharepTrainActivity")
                                        .withString("img", url)
                                        .navigation();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {

                        }
                    });
                });
    }


    /**
     * Names the file with the current millisecond time, for example shareImg_<millis>.png, and
     * returns the path it handed to saveBitmap.
     */
    public String saveRenderingImg(Bitmap composite) {
        String parent = getFilesDir().getPath();
        String nameImg = "shareImg_" + System.currentTimeMillis() + ".png";
        String path = new File(parent, nameImg).getPath();
        BitmapCropUtil.saveBitmap(composite, path);
        return path;
    }

    /**
     * 截取地图截图
     *
     * @param map   地图bitmap
     * @param views 如果view没显示 就忽略掉
     * @return Bitmap
     */
    public Bitmap getMapAndViewScreenShot(ViewGroup viewContainer, Bitmap map, View... views) {
        // Logo and QR images are decoded again on every call.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_text_img);
        Bitmap qrcode = BitmapFactory.decodeResource(getResources(), R.mipmap.qrcode_img);
        int width = viewContainer.getWidth();
        // The canvas is the container's size plus a footer twice the QR height. For example, a
        // 1000 px container and a 200 px QR give a 1400 px bitmap, with the band from y 1000 to
        // 1400.
        int height = viewContainer.getHeight() + qrcode.getHeight() * 2;
        Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenBitmap);
        // A null map bitmap leaves the top area transparent.
        canvas.drawColor(Color.TRANSPARENT);
        if (map != null)
            canvas.drawBitmap(map, 0, 0, null);
        for (View view : views) {
            // Hidden views are skipped; each visible one is copied from its drawing cache and
            // drawn at its own left and top.
            if (view.getVisibility() == View.VISIBLE) {
                view.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                canvas.drawBitmap(bitmap, view.getLeft(), view.getTop(), null);
            }
        }
        RectF rectF = new RectF(0, viewContainer.getHeight(), width, height);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#F6F6F6"));
        canvas.drawRect(rectF, paint);
        // The logo sits 32 dp from the left edge and the QR 32 dp from the right, both centred on
        // the band's middle; with the 1000 to 1400 band, that middle is y 1200.
        canvas.drawBitmap(logo, dpTopx(32), rectF.centerY() - logo.getHeight() / 2.0f, null);
        canvas.drawBitmap(qrcode, width - qrcode.getWidth() - dpTopx(32), rectF.centerY() - qrcode.getHeight() / 2.0f, null);
        return screenBitmap;
    }

    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    /**
     * A null record draws nothing.
     */
    private void showUiMapView(TrainRecord record, int bottom) {
        if (record == null) return;
        List<PLatLng> pLatLngs = record.getPlatRecords();
        // An empty point list draws nothing; with a single point the start and end markers land on
        // the same spot.
        if (pLatLngs.size() > 0) {
            PLatLng start = pLatLngs.get(0);
            PLatLng end = pLatLngs.get(pLatLngs.size() - 1);
            iMapEnge.drawStartMarker(start.getLatitude(), start.getLongitude());
            iMapEnge.drawEndMarker(end.getLatitude(), end.getLongitude());
            iMapEnge.drawPolyline(pLatLngs);
            //计算缩放级别
            iMapEnge.setCalMapZoom(pLatLngs, bottom);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void showPermissionDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setTitleText(title);
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setOnBackOutside(true);
        permissionDialog.setMessage(msg);
        permissionDialog.setOnConfirmListener(listener);
        permissionDialog.showBottom();
    }

    @Override
    protected LoadingView showLoading(CharSequence text) {
        dismissLoading();
        loadingView = new LoadingView(this);
        loadingView.setMessages(text);
        return loadingView;
    }

    @Override
    protected void dismissLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    /**
     * dp 转 px
     */
    public int dpTopx(float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel; 32 dp at density 3 gives 96.5,
        // which becomes 96.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
