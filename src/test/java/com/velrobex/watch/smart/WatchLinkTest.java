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

import stubs.watch.StandInWatch;

/**
 * The watch link as the screens use it: WearManager's client bound to WatchService, which talks
 * to the stand-in watch.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private StandInWatch watch;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        watch = new StandInWatch("C1:22:33:44:55:77", "W5").attach();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void alarmsSetOnTheWatchComeBackThroughTheService() throws Exception {
        WearManager.wz().addWearConnectCallBack(new OnWearConnectCallBack() {
            @Override
            public void onConnecting(WearDevice device) {
            }

            @Override
            public void onConnectState(WearDevice device, int state) {
            }

            @Override
            public void onConnected(WearDevice device) {
                events.add("connected " + device.getName());
            }

            @Override
            public void onConnectFailed(WearDevice device, int reason, String message) {
                events.add("failed " + reason);
            }
        });
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> !events.isEmpty());
        assertTrue(WearManager.wz().isConnected());
        assertEquals("[connected W5]", events.toString());

        AlarmItem alarm = new AlarmItem(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setRepeat(new int[]{1, 2});
        alarm.setEnable(1);
        WearManager.wz().setAlarmLists(Collections.singletonList(alarm), new Recorder<>("set"));
        waitFor(() -> events.size() > 1);
        // the stand-in stores a SET (02 21) and answers the GET (01 01) with what it was given
        watch.queryAnswers.put("0101", watch.settings.get("0221"));
        WearManager.wz().getAlarmLists(new Recorder<AlarmBody>("get") {
            @Override
            public void onLeResponse(LeResponse<AlarmBody> res) {
                AlarmItem got = res.getBody().getAlarms().get(0);
                events.add("get " + got.getHour() + ":" + got.getMinute());
            }
        });
        waitFor(() -> events.size() > 2);
        assertEquals("[connected W5, set 1, get 7:30]", events.toString());
    }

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
