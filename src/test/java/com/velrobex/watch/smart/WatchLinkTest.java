/*
 * Connects WearManager's client to a StandInWatch through a WatchService bound in setUp, then
 * checks four exchanges. Alarms are set and read back; step history is synced from the watch and
 * posted to the backend; two EPO files are delivered when the watch asks; and a command left
 * unanswered fails with a code. Callbacks append to events, and each test waits on the list's size
 * before asserting its contents. tearDown disconnects every bound connection so that the next test
 * binds a new service.
 */
package com.velrobex.watch.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;

import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.model.alarm.AlarmBody;
import com.velrobex.watch.smart.model.alarm.AlarmItem;
import com.velrobex.watch.smart.service.WatchService;
import com.velrobex.watch.smart.api.WearCode;
import com.velrobex.watch.smart.callback.OnSyncDataCallBack;
import com.velrobex.watch.smart.model.data.HistoryAllData;
import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.request.OnRequestCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/**
 * The watch link as the screens use it: WearManager's client bound to WatchService, which talks
 * to the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    /**
     * Copy-on-write lists, so that polling on the test thread never conflicts with appends from
     * callbacks.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> connected = new CopyOnWriteArrayList<>();
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth permissions are granted and the adapter enabled before the watch attaches and
        // the service starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch("C1:22:33:44:55:77", "W5").attach();
        // The service's binder is registered before WearManager.init binds it, and the idle after
        // init delivers the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // the watch service goes, as when the app's process ends, so the next test binds a fresh one
        Application app = RuntimeEnvironment.getApplication();
        // Every connection the application still holds is told that the service has gone.
        for (android.content.ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, WatchService.class));
        }
    }

    /**
     * Unlike MusicStage's helper, this one doesn't assert on timeout: it returns and leaves the
     * check to the caller, which lets the history test retry its request in a loop; each round
     * moves the looper on by 100 ms and sleeps 20 ms.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Registers a callback that records the connected device's name, connects to the watch's
     * address and waits for that callback; the name must be the one the StandInWatch was built
     * with.
     */
    private void connect() throws Exception {
        WearManager.wz().addWearConnectCallBack(new OnWearConnectCallBack() {
            @Override
            public void onConnecting(WearDevice device) {
            }

            @Override
            public void onConnectState(WearDevice device, int state) {
            }

            @Override
            public void onConnected(WearDevice device) {
                connected.add(device.getName());
            }

            @Override
            public void onConnectFailed(WearDevice device, int reason, String message) {
            }
        });
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> !connected.isEmpty());
        assertTrue(WearManager.wz().isConnected());
        assertEquals("W5", connected.get(0));
    }

    @Test
    public void alarmsSetOnTheWatchComeBackThroughTheService() throws Exception {
        connect();

        AlarmItem alarm = new AlarmItem(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        // Alarm 1 is set for 7:30, enabled, repeating on days 1 and 2.
        alarm.setRepeat(new int[]{1, 2});
        alarm.setEnable(1);
        WearManager.wz().setAlarmLists(Collections.singletonList(alarm), new Recorder<>("set"));
        // Waiting for the set's answer before sending the get keeps the two events in order.
        waitFor(() -> events.size() > 0);
        // This Recorder overrides onLeResponse to record the returned alarm's time instead of the
        // response code.
        WearManager.wz().getAlarmLists(new Recorder<AlarmBody>("get") {
            @Override
            public void onLeResponse(LeResponse<AlarmBody> res) {
                AlarmItem got = res.getBody().getAlarms().get(0);
                events.add("get " + got.getHour() + ":" + got.getMinute());
            }
        });
        waitFor(() -> events.size() > 1);
        // The set is answered with code 1, and the get returns the 7:30 alarm that was written.
        assertEquals("[set 1, get 7:30]", events.toString());
    }

    @Test
    public void historySyncReadsTheWatchsRecordsAndPostsThemToTheBackend() throws Exception {
        BackendServer backend = BackendServer.shared();
        // A new phone number on each run: 13 followed by nanoTime modulo a billion, padded to nine
        // digits, so history from earlier runs never adds to this account.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        NineSDK.login().getSmsVerCode(phone, null);
        // The backend keeps the verification code it issued, so the test reads it back from there
        // instead of receiving a message.
        waitFor(() -> backend.codeFor(phone) != null);
        LoginParams login = new LoginParams();
        login.setPhone(phone);
        login.setLogintype(0);
        login.setVcode(backend.codeFor(phone));
        NineSDK.login().login(login, null);
        waitFor(() -> NineSDK.login().isLogin());
        long now = System.currentTimeMillis() / 1000;
        // Two step records a minute apart, holding 800 and 450 steps as four-byte little-endian
        // values, are added before connecting so that the sync finds them.
        watch.addRecord(CMD.DATA_STEPS.getBytes(), now - 120, DataUtil.intToByteLittle(800, 4));
        watch.addRecord(CMD.DATA_STEPS.getBytes(), now - 60, DataUtil.intToByteLittle(450, 4));
        connect();

        WearManager.wz().syncHistory(new int[]{WearCode.STEPS}, 0, 0, new OnSyncDataCallBack<HistoryAllData>() {
            @Override
            public void onSyncing(WearDevice dev) {
            }

            @Override
            public void onProgress(long total, long len, long speek) {
            }

            @Override
            public void onSuccess(LeResponse<HistoryAllData> response) {
                events.add("synced " + response.getBody().getHistoryDatas().get(0).getDatas().size());
            }

            @Override
            public void onFailed(int error, String e) {
                events.add("sync failed " + error);
            }
        });
        waitFor(() -> events.size() > 0);
        // Both records come back in the synced history.
        assertEquals("synced 2", events.get(0));

        List<DataDayValue> days = new CopyOnWriteArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        // The upload to the backend follows the sync asynchronously, so the day totals are
        // requested again and again until a non-empty answer arrives or 10 s pass.
        while (days.isEmpty() && System.currentTimeMillis() < end) {
            NineSDK.data().getHistoryDays(WearCode.STEPS, 1, new OnRequestCallBack<List<DataDayValue>>() {
                @Override
                public void onSuccess(List<DataDayValue> list) {
                    days.addAll(list);
                }

                @Override
                public void onFailed(int code, Throwable t) {
                }
            });
            waitFor(() -> !days.isEmpty());
        }
        // The day's count is the two records' sum: 800 + 450 = 1250.
        assertEquals(1250f, days.get(0).getCount(), 0.01f);
    }

    @Test
    public void epoFilesAreFetchedAndSentWhenTheWatchAsks() throws Exception {
        connect();
        watch.requestEpo();
        // After the watch asks, the app fetches two EPO files and sends each to the watch; each
        // entry in files holds an info part and a body.
        waitFor(() -> watch.files.size() == 2);
        assertEquals(2, watch.files.size());
        for (int i = 0; i < 2; i++) {
            byte[] info = watch.files.get(i)[0];
            // count, number, name length, name, size
            assertEquals(2, info[0]);
            // Files are numbered from 1, in the order they are sent.
            assertEquals(i + 1, info[1]);
            // The name starts at offset 3 and is as long as the value at offset 2.
            String name = new String(info, 3, info[2], java.nio.charset.StandardCharsets.US_ASCII);
            // The body must equal the file of that name in the backend's epo folder.
            byte[] served = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/files/epo", name));
            assertTrue(name, java.util.Arrays.equals(served, watch.files.get(i)[1]));
        }
    }

    @Test
    public void aCommandTheWatchLeavesUnansweredFailsWithTheTimeoutCode() throws Exception {
        connect();
        // The watch won't answer this command, so the send must run into its timeout.
        watch.unanswered.add("0107");

        WearManager.wz().sendData(CMD.BATTY, null, new Recorder<>("battery"));
        waitFor(() -> events.size() > 0);

        // The failure reaches onLeFailure and is recorded as battery failed with code 16.
        assertEquals("battery failed 16", events.get(0));
    }

    /**
     * An inner class, so that it can append to the test's events: a response adds the name and the
     * response code, and a failure adds the name, failed and the code.
     */
    private class Recorder<T> implements OnLeSendCallBack<T> {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onChanged(int state) {
        }

        @Override
        public void onLeResponse(LeResponse<T> res) {
            events.add(name + " " + res.getCode());
        }

        @Override
        public void onLeProgress(long total, long len, long speed) {
        }

        @Override
        public void onLeFailure(int code, String message) {
            events.add(name + " failed " + code);
        }
    }
}
