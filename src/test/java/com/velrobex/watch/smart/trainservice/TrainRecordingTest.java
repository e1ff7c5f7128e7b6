package com.velrobex.watch.smart.trainservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alvivik.wear.model.WearDevice;
import com.bralelio.net.NineSDK;
import com.bralelio.net.health.TaRecordParams;
import com.bralelio.net.model.sport.PLatlon;
import com.bralelio.net.model.sport.RecordHisModel;
import com.bralelio.net.model.sport.TotalRecord;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.model.train.TrainRecord;
import com.velrobex.watch.smart.service.WatchService;
import com.velrobex.watch.smart.trainservice.callback.OnTrainRecordCallBack;
import com.velrobex.watch.smart.trainservice.service.TrainService;
import com.velrobex.watch.smart.trainservice.sport.TrainServiceApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/**
 * A live workout as the training screen drives it (TrainManager over the bound TrainService), and
 * the state and totals rules of TrainServiceApi it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainRecordingTest {
    /**
     * Shared by the recorder callback and the tests; a CopyOnWriteArrayList lets the tests read it
     * with contains and toString while callbacks add to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Waits up to 10 s of real time. Each turn advances the main looper by 100 ms of shadow time,
     * then sleeps 20 ms so work on other threads can move on. The final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Turns a callback request into a blocking call. The arrays give the anonymous callback
     * writable slots. A failure only ends the wait, so the caller gets null rather than an
     * exception.
     */
    private static <T> T call(Consumer<OnRequestCallBack<T>> request) throws InterruptedException {
        Object[] box = new Object[1];
        boolean[] done = new boolean[1];
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                box[0] = t;
                done[0] = true;
            }

            @Override
            public void onFailed(int code, Throwable e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /**
     * The fine-location permission and an enabled GPS provider must both be in place before a
     * location fix can be simulated.
     */
    private LocationManager gps() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /**
     * Builds a fix at the given second since a fixed base time. Both the elapsed-realtime clock
     * and the wall time advance by that second, so fix(…, 5) lies 4 s after fix(…, 1). The 5 m
     * accuracy is the same for every fix.
     */
    private static Location fix(double lat, double lon, int second) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(second * 1000000000L);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(1700000000000L + second * 1000L);
        location.setAccuracy(5f);
        return location;
    }

    /**
     * Records only the state changes and errors into events; per-tick and per-location callbacks
     * are ignored.
     */
    private final OnTrainRecordCallBack recorder = new OnTrainRecordCallBack() {
        public void onRecordTime(TrainRecord r, String t, long s) { }
        public void onLocationChanged(MapLocation l) { }
        public void onStartRecord(TrainRecord r, PLatLng p) { events.add("start"); }
        public void onReStartRecord(TrainRecord r, PLatLng p) { events.add("restart"); }
        public void onRecording(TrainRecord r, PLatLng p) { }
        public void onPauseRecord(TrainRecord r, PLatLng p) { events.add("pause"); }
        public void onFinishRecord(TrainRecord r, PLatLng p) { events.add("finish"); }
        public void onWatchError(int code) { events.add("error " + code); }
    };

    @Test
    public void aWorkoutWithTheWatchRecordsTheTrackAndIsPostedToTheBackend() throws Exception {
        BackendServer server = BackendServer.shared();
        // Starting the SDK and logging in with the backend's code gives the later record upload a
        // user to post under.
        NineSDK.init(app, true);
        String phone = "13900007001";
        TrainRecordingTest.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        LoginParams login = new LoginParams();
        login.setPhone(phone);
        login.setLogintype(0);
        login.setVcode(server.codeFor(phone));
        TrainRecordingTest.<com.bralelio.net.model.user.TokenBean>call(cb -> NineSDK.login().login(login, cb));

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("C1:22:33:44:55:88", "W5").attach();
        // The binder must be registered before WearManager.init binds the service; otherwise the
        // bind gets no binder. The idle then delivers the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> WearManager.wz().isConnected());
        LocationManager manager = gps();
        // Same ordering as the watch service: the TrainService binder is registered before
        // TrainManager.init binds it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TrainService.class),
                Robolectric.buildService(TrainService.class).create().get().onBind(null));
        TrainManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        TrainManager.train().setOnTrainRecordCallBack(recorder);

        TrainRecord record = new TrainRecord();
        record.setTrainType(1);
        record.setTargetType(0);
        record.setTargetValue(2.5f);
        TrainManager.train().setTrainRecord(record);
        TrainManager.train().prepare();
        TrainManager.train().startRecord();
        waitFor(() -> events.contains("start"));
        // The start time the watch reports is 130 s before now, in seconds. The wait below
        // therefore expects at least 130 s of total time, and the posted record must carry this
        // exact start.
        long st = System.currentTimeMillis() / 1000 - 130;
        watch.push(new byte[]{0x01, 0x0f}, ("{\"ca\":1234,\"st\":" + st + ",\"stp\":3000,\"di\":2500,\"hr\":120,\"ti\":2}")
                .getBytes(StandardCharsets.UTF_8));
        watch.push(new byte[]{0x05, 0x50}, new byte[]{1, (byte) 130, 0});
        // The two frames from the watch are what bring the record to these totals; 2.5 km equals
        // the target, which is why goal completion later reads 100.
        waitFor(() -> record.getTotalTime() >= 130 && record.getValueKm() == 2.5f);
        // Three fixes, 4 s apart, form the track that is posted; the third one's longitude is
        // checked at the end.
        shadowOf(manager).simulateLocation(fix(30.0, 120.0, 1));
        shadowOf(manager).simulateLocation(fix(30.001, 120.0, 5));
        shadowOf(manager).simulateLocation(fix(30.001, 120.001, 9));
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, restart and finish are called back to back; only the finish event is awaited.
        TrainManager.train().puaseRecord();
        TrainManager.train().reStartRecord();
        TrainManager.train().finishRecord();
        waitFor(() -> events.contains("finish"));

        // the target went to the watch in metres, 2.5 km as 2500
        assertTrue(watch.received.stream().anyMatch(f -> "010B".equals(f[0])
                && new String((byte[]) f[1], StandardCharsets.UTF_8).contains("\"di\":2500")));
        TaRecordParams params = new TaRecordParams();
        params.setSubclass(-1);
        params.setTraintyp(-1);
        RecordHisModel[] posted = new RecordHisModel[1];
        // The record reaches the backend asynchronously, so the totals are requested again until
        // the first record of the first group appears.
        waitFor(() -> {
            try {
                TotalRecord total = TrainRecordingTest.<TotalRecord>call(cb -> NineSDK.health().getTotalRecords(params, cb));
                posted[0] = total.getList().isEmpty() ? null : total.getList().get(0).getList().get(0);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return posted[0] != null;
        });
        assertEquals(st, posted[0].getStarttimestamp());
        assertEquals(2.5f, posted[0].getDistance(), 0.001f);
        // The watch reported a calorie value of 1234, and the backend holds 123.4, a tenth of it.
        assertEquals(123.4f, posted[0].getCalorie(), 0.01f);
        assertEquals(100, posted[0].getGoalcompletion());
        List<PLatlon> track = call(cb -> NineSDK.health().getLocations(String.valueOf(st), cb));
        assertEquals(3, track.size());
        assertEquals(120.001, track.get(2).getLon(), 1e-9);
        // Disconnecting here leaves no connected watch for the next test.
        watch.disconnect();
        waitFor(() -> !WearManager.wz().isConnected());
    }

    @Test
    public void withoutTheWatchItRunsLocallyAndTotalsComeFromTheTrack() throws Exception {
        // Disconnects whatever watch an earlier test connected, so the API has no watch and
        // records from the phone alone.
        WearManager.wz().disconnect(false);
        // The provider and permission still have to be set up for the local recording path, even
        // though the fixes are fed to the API by hand.
        LocationManager manager = gps();
        TrainServiceApi api = new TrainServiceApi(app);
        api.setOnTrainRecordCallBack(recorder);
        TrainRecord record = new TrainRecord();
        record.setTargetType(0);
        record.setTargetValue(1f);
        api.setTrainRecord(record);
        // Called before onStartRecord, as TrainManager's prepare is called before startRecord in
        // the first test.
        api.onPrepare();

        api.onStartRecord();
        assertTrue(api.isRecording());
        assertTrue(record.getStartTime() > 0);
        // two fixes about 222 m apart along a meridian: a fifth of the 1 km target
        api.onLocation(new MapLocation(fix(30.0, 120.0, 1)));
        api.onLocation(new MapLocation(fix(30.002, 120.0, 5)));
        // A change of 0.002° of latitude is about 0.002 × 111 km ≈ 0.222 km. Against the 1 km
        // target that gives 22 % progress, as the next assert checks.
        assertEquals(0.222f, record.getValueKm(), 0.002f);
        assertEquals(22, record.getTargetProgress());
        api.onPuaseRecord();
        assertFalse(api.isRecording());
        api.onLocation(new MapLocation(fix(30.004, 120.0, 9))); // a fix while paused adds nothing
        assertEquals(0.222f, record.getValueKm(), 0.002f);
        api.onReStartRecord();
        api.onFinishRecord();

        // Error events are dropped so the order check covers only state changes, whatever error
        // codes the run without a watch reports. The expected list holds start twice.
        events.removeIf(e -> e.startsWith("error"));
        assertEquals("[start, start, pause, restart, finish]", events.toString());
        // After finish, the API holds neither a current record nor a last record and is no longer
        // recording.
        assertNull(api.getTrainRecord());
        assertFalse(api.isRecording());
        assertNull(api.getLastTrainRecord());
        assertTrue(manager != null);
    }
}
