/*
 * Draws a workout map on a TrackView added to the given container. The public calls only change
 * shared state (track points, markers, last position, camera centre, zoom, anchor and pending fit
 * points) and invalidate the view; onDraw then projects everything through project. The framing
 * from setCalMapZoom is kept in fitPoints and redone by onSizeChanged until a moveCamera call
 * replaces it, so it works even before layout. Calls must follow the host's lifecycle: onCreate
 * attaches the view, initMap must come before onResume for the location engine to start on that
 * resume, onPause stops the engine and onDestroy releases it.
 */
package com.velrobex.watch.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.velrobex.watch.map.client.AEngeLocation;
import com.velrobex.watch.map.client.IEngeLocation;
import com.velrobex.watch.map.client.OnLocationCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map engine: AMap's renderer needs its native libraries, which can't run
 * here, so this draws the track, the start and end markers and the current position on a plain
 * view, projected around a camera centre at a map zoom level (no tiles, no gestures). With the
 * option's location display on, it follows the phone's position through AEngeLocation while
 * resumed and hands each fix to the location callback.
 */
public class AMapEnge implements IMapEnge {

    public interface OnScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    /**
     * Used until a fit or moveCamera sets another zoom, and whenever the fit points span no
     * distance.
     */
    private static final float DEFAULT_ZOOM = 17f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    private static final double METERS_PER_DEGREE = 111320.0;
    /** Metres per pixel at the equator at zoom 0 (256-pixel Web Mercator tiles). */
    private static final double GROUND_RESOLUTION = 156543.03392;

    private final Context context;
    private final ViewGroup container;
    private final TrackView view;
    private UIMapOption option = new UIMapOption();
    /**
     * Created only by initMap when location display is on; it stays null otherwise, so the
     * lifecycle calls skip it.
     */
    private IEngeLocation locationEngine;
    private OnLocationCallBack locationCallBack;

    private final List<PLatLng> track = new ArrayList<>();
    private double[] startMarker;
    private double[] endMarker;
    private MapLocation location;
    private double centerLat;
    private double centerLon;
    private float zoom = DEFAULT_ZOOM;
    /** Pixel where the camera centre is drawn; the view's middle until moveToCenter sets it. */
    private float[] anchor;
    /**
     * Points still to be framed, together with the pixels covered at the bottom. Set to null once
     * moveCamera moves the camera.
     */
    private List<PLatLng> fitPoints;
    private int fitBottom;

    public AMapEnge(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.view = new TrackView(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fills the container. Until this runs the view has no size, so fits wait.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        if (locationEngine != null) {
            locationEngine.onStartLocation();
        }
    }

    @Override
    public void onPause() {
        if (locationEngine != null) {
            locationEngine.onStopLocation();
        }
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
        if (locationEngine != null) {
            locationEngine.release();
            locationEngine = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void getMapScreenShot(OnScreenShotListener listener) {
        // Drawn synchronously on the calling thread into a bitmap of the view's size. The size is
        // at least 1×1 because Bitmap.createBitmap rejects zero sizes, so a screenshot taken
        // before layout is a blank pixel. The listener gets the bitmap before this method returns.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public void moveToCenter(int width, int height) {
        // Replaces the anchor a fit set. It keeps applying to later moveCamera calls, which leave
        // the anchor alone.
        anchor = new float[]{width / 2f, height / 2f};
        view.invalidate();
    }

    @Override
    public void drawPolyline(PLatLng point) {
        // Appends one point to the live track; the list form below replaces the whole track.
        track.add(point);
        view.invalidate();
    }

    @Override
    public void drawPolyline(List<PLatLng> points) {
        track.clear();
        track.addAll(points);
        view.invalidate();
    }

    @Override
    public void setCalMapZoom(List<PLatLng> points) {
        setCalMapZoom(points, 0);
    }

    /**
     * The points are framed in the part of the view above the given number of pixels, which the
     * caller keeps covered (a bottom sheet).
     */
    @Override
    public void setCalMapZoom(List<PLatLng> points, int xoffset) {
        // Copied so that later changes to the caller's list don't move the frame.
        fitPoints = new ArrayList<>(points);
        fitBottom = xoffset;
        fitCamera();
    }

    @Override
    public void drawStartMarker(double latitude, double longitude) {
        startMarker = new double[]{latitude, longitude};
        view.invalidate();
    }

    @Override
    public void drawEndMarker(double latitude, double longitude) {
        endMarker = new double[]{latitude, longitude};
        view.invalidate();
    }

    /** Shows the position and centres the camera on it. */
    @Override
    public void drawLocation(MapLocation location) {
        // Failed or missing fixes are ignored, so the last good position stays on screen.
        if (location == null || !location.isSuccess()) {
            return;
        }
        this.location = location;
        moveCamera(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void moveLocation() {
        if (location != null) {
            moveCamera(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void moveCamera(double latitude, double longitude) {
        moveCamera(zoom, latitude, longitude);
    }

    @Override
    public void moveCamera(float zoom, double latitude, double longitude) {
        this.zoom = zoom;
        this.centerLat = latitude;
        this.centerLon = longitude;
        // Cancels any pending fit so that a later size change doesn't override the camera set
        // here.
        fitPoints = null;
        view.invalidate();
    }

    @Override
    public void setOnLocationListener(OnLocationCallBack callback) {
        this.locationCallBack = callback;
    }

    @Override
    public void initMap(UIMapOption option) {
        this.option = option;
        if (option.isMyLocationEnabled() && locationEngine == null) {
            locationEngine = new AEngeLocation(context);
            // A fix is drawn only when show-location is on, but every fix reaches the location
            // callback, whether or not it succeeded.
            locationEngine.setOnLocationCallBack(fix -> {
                if (option.isShowLocation()) {
                    drawLocation(fix);
                }
                if (locationCallBack != null) {
                    locationCallBack.onLocation(fix);
                }
            });
        }
        view.invalidate();
    }

    /** Centre and zoom that frame fitPoints; waits for the view's size when it has none yet. */
    private void fitCamera() {
        int width = view.getWidth();
        // Uses the height above the covered bottom strip. The fit stops here until the view has
        // been measured, and onSizeChanged calls it again then.
        int height = view.getHeight() - fitBottom;
        if (fitPoints == null || fitPoints.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (PLatLng point : fitPoints) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLon = Math.min(minLon, point.longitude);
            maxLon = Math.max(maxLon, point.longitude);
        }
        centerLat = (minLat + maxLat) / 2;
        centerLon = (minLon + maxLon) / 2;
        // Longitude degrees shrink by cos(latitude), so east-west spans are scaled by it.
        double cos = Math.cos(Math.toRadians(centerLat));
        // A tenth of the frame is left free on each side.
        double metersPerPixel = Math.max((maxLon - minLon) * cos * METERS_PER_DEGREE / (width * 0.8),
                (maxLat - minLat) * METERS_PER_DEGREE / (height * 0.8));
        // Picks the zoom whose ground resolution matches; metres per pixel halve with each level.
        // Example at the equator on a 400×600 frame with a narrower north-south span: a 0.01°
        // east-west span is 1113 m over 320 px, or 3.48 m/px, giving log2(156543/3.48) ≈ 15.46. A
        // single point spans nothing and gets zoom 17.
        zoom = metersPerPixel <= 0 ? DEFAULT_ZOOM : (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM,
                Math.log(GROUND_RESOLUTION * cos / metersPerPixel) / Math.log(2)));
        // Centres the frame in the visible part above the covered strip, not in the whole view.
        anchor = new float[]{width / 2f, height / 2f};
        view.invalidate();
    }

    /** Screen position of a coordinate for the current camera. */
    private float[] project(double latitude, double longitude) {
        double cos = Math.cos(Math.toRadians(centerLat));
        // Example: at zoom 17 on the equator this is about 1.19 m/px, so a point 0.001° east (111
        // m) lands about 93 px right of the anchor. The y value subtracts because screen y grows
        // downward.
        double metersPerPixel = GROUND_RESOLUTION * cos / Math.pow(2, zoom);
        // Without moveToCenter or a fit, the camera centre is drawn at the view's middle.
        float[] origin = anchor != null ? anchor : new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
        return new float[]{
                (float) (origin[0] + (longitude - centerLon) * cos * METERS_PER_DEGREE / metersPerPixel),
                (float) (origin[1] - (latitude - centerLat) * METERS_PER_DEGREE / metersPerPixel)};
    }

    private final class TrackView extends View {

        private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);

        TrackView(Context context) {
            super(context);
            setBackgroundColor(Color.parseColor("#E8ECEF"));
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeCap(Paint.Cap.ROUND);
            line.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Redoes a pending fit now that the frame size is known.
            fitCamera();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A path needs at least two points, so a single point draws no line.
            if (track.size() > 1) {
                Path path = new Path();
                for (int i = 0; i < track.size(); i++) {
                    float[] p = project(track.get(i).latitude, track.get(i).longitude);
                    if (i == 0) {
                        path.moveTo(p[0], p[1]);
                    } else {
                        path.lineTo(p[0], p[1]);
                    }
                }
                line.setColor(option.getPolylineColor());
                line.setStrokeWidth(option.getPolylineSize());
                canvas.drawPath(path, line);
            }
            // Markers are drawn after the line, with the current position last so that it sits on
            // top.
            if (startMarker != null) {
                drawMarker(canvas, startMarker[0], startMarker[1], option.getStartMarkerIcon(), Color.parseColor("#2E9E44"));
            }
            if (endMarker != null) {
                drawMarker(canvas, endMarker[0], endMarker[1], option.getEndMarkerIcon(), Color.parseColor("#D93025"));
            }
            if (location != null) {
                drawMarker(canvas, location.getLatitude(), location.getLongitude(), option.getLocationIcon(),
                        Color.parseColor("#1A73E8"));
            }
        }

        /** The option's icon centred on the point, or a filled circle in the given colour. */
        private void drawMarker(Canvas canvas, double latitude, double longitude, int icon, int color) {
            float[] p = project(latitude, longitude);
            // icon is a drawable resource id. A value of 0 or less means none, and a coloured
            // circle of radius 16 px is drawn instead.
            Drawable drawable = icon > 0 ? ContextCompat.getDrawable(getContext(), icon) : null;
            if (drawable != null) {
                // Drawables without an intrinsic size report -1 and get a 48 px square.
                int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
                int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
                drawable.setBounds((int) p[0] - w / 2, (int) p[1] - h / 2, (int) p[0] + w / 2, (int) p[1] + h / 2);
                drawable.draw(canvas);
            } else {
                dot.setColor(color);
                canvas.drawCircle(p[0], p[1], 16, dot);
            }
        }
    }
}
