/*
 * Builds the map with start and end markers and no own-location display, and shows the record's
 * values at once. It asks the backend for the track only when the record says it has locations;
 * the answer arrives in onSuccess, which draws the track. The map view must get onCreate,
 * onResume, onPause and onDestroy in step with the activity, and the lifecycle methods here
 * forward them.
 */
package com.velrobex.watch.smart.train;

import android.os.Bundle;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.map.view.IMapEnge;
import com.velrobex.watch.map.view.UIMapOption;
import com.velrobex.watch.map.view.UIMapView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.train.view.TrainRecordView;
import com.velrobex.watch.smart.train.view.TrainToolBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * A past training record from the history (/watch/RecordMapActivity, extra "record"): its values
 * in the sheet, and its track, fetched from the backend by start time, on the map.
 */
public class RecordMapActivity extends BasicActivity implements OnRequestCallBack<List<PLatlon>> {
    private UIMapView uiMapView;
    private IMapEnge iMapEnge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record);
        TrainToolBarView toolBarView = findViewById(R.id.record_toolbar);
        uiMapView = findViewById(R.id.uimapview);
        TrainRecordView recordView = findViewById(R.id.record_view);
        toolBarView.setLeftImage(R.drawable.ic_circle_close);
        toolBarView.setLeftImageListener(v -> finish());
        // The map view is created before its engine is fetched and configured; initMap must run
        // before onSuccess draws any marker or line.
        uiMapView.onCreate(savedInstanceState, 0);
        iMapEnge = uiMapView.getMapEnge();
        UIMapOption option = new UIMapOption();
        option.setLocationType(5);
        option.setStartMarkerIcon(com.velrobex.watch.map.R.mipmap.record_start_icon);
        option.setEndMarkerIcon(com.velrobex.watch.map.R.mipmap.record_end_icon);
        option.setShowLocation(false);
        option.setMyLocationEnabled(false);
        iMapEnge.initMap(option);
        RecordHisModel record = (RecordHisModel) getIntent().getSerializableExtra("record");
        recordView.setWatchName("");
        recordView.setUserInfo(NineSDK.login().getUserInfo());
        recordView.setRecordTotal(record);
        // A null record, or one whose haslocations is not 1, gets no request, so the map stays
        // without a track; the request key is the start timestamp as a string.
        if (record != null && record.getHaslocations() == 1) {
            NineSDK.health().getLocations(String.valueOf(record.getStarttimestamp()), this);
        }
    }

    @Override
    public void onSuccess(List<PLatlon> res) {
        // Skips an empty answer, which would have no first or last point, and an answer that
        // arrives after the activity has begun to finish.
        if (res == null || res.isEmpty() || isFinishing()) return;
        List<PLatLng> points = new ArrayList<>();
        for (PLatlon p : res) {
            points.add(new PLatLng(p.getLat(), p.getLon(), p.getTime()));
        }
        // The first point in the list gets the start marker and the last gets the end marker; a
        // one-point track puts both at the same place.
        PLatLng start = points.get(0);
        PLatLng end = points.get(points.size() - 1);
        iMapEnge.drawStartMarker(start.getLatitude(), start.getLongitude());
        iMapEnge.drawEndMarker(end.getLatitude(), end.getLongitude());
        iMapEnge.drawPolyline(points);
        iMapEnge.setCalMapZoom(points, getResources().getDisplayMetrics().heightPixels / 2);
    }

    @Override
    public void onFailed(int code, Throwable e) {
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
}
