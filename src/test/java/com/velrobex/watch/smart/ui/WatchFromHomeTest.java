package com.velrobex.watch.smart.ui;

import static com.velrobex.watch.smart.ui.ConnectedWatch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.wear.api.CMD;
import com.bluetooth.ble.utils.DataUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.home.HomeData;
import com.bralelio.net.model.user.UserInfo;
import com.velrobex.watch.map.weather.MapClient;
import com.velrobex.watch.mine.ui.EditUserInfoActivity;
import com.velrobex.watch.mine.ui.LoginActivity;
import com.velrobex.watch.mine.ui.login.LoginCodeActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.sound.SoundPoolUtil;
import com.velrobex.watch.smart.ui.bond.BondWearActivity;
import com.velrobex.watch.smart.ui.scan.ScanDeviceActivity;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.widgets.view.OptionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

import stubs.AppHost;
import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/**
 * The jobs that run once a user who signed in on the login pages has bound the watch from home's
 * device tab, with home open, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.class)
public class WatchFromHomeTest {

    /**
     * Robolectric's application for this test; its shadow holds the intents that the screens
     * start, and the permissions granted here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInWatch watch = AppHost.watch;
    /**
     * Kept from setup so that teardown can destroy home after each test.
     */
    private ActivityController<HomeActivity> home;

    /** The screen the last one started, opened. */
    private <T extends Activity> T next(Class<T> page) {
        // A one-element array, so the lambda below can store the intent it finds and still stay
        // effectively final.
        Intent[] started = new Intent[1];
        // Each check takes the next started intent off the application's queue, and waiting stops
        // at the first one that is not null.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Fails when the previous screen started some other page, for example when the profile
        // page is skipped.
        assertEquals(page.getName(), started[0].getComponent().getClassName());
        // Builds the page from that same intent, so its extras arrive, and takes it through
        // create, start and resume.
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    @Before
    public void signInAndBindTheWatchFromHome() throws Exception {
        ConnectedWatch.router();
        BackendServer server = BackendServer.shared();
        // Eleven digits: "13" and the nanosecond clock modulo 10^9, padded to nine digits, so 4567
        // gives 13000004567 and each run signs in a number the backend has not seen.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.velrobex.watch.mine.R.id.name_edit)).setText(phone);
        // The privacy box must be ticked before login is pressed.
        login.findViewById(com.velrobex.watch.mine.R.id.privacy_cb).performClick();
        login.findViewById(com.velrobex.watch.mine.R.id.login_btn).performClick();
        LoginCodeActivity code = next(LoginCodeActivity.class);
        // The code exists only once the backend has handled the login request, so it is read after
        // waiting for it.
        waitFor(() -> server.codeFor(phone) != null);
        ((TextView) code.findViewById(com.velrobex.watch.widgets.R.id.edit_view)).setText(server.codeFor(phone));
        code.findViewById(com.velrobex.watch.mine.R.id.next_btn).performClick();
        // a new user is taken to the profile, then goes home
        next(EditUserInfoActivity.class);

        // what the watch recorded today: values of each kind, a workout and the night's sleep
        long now = System.currentTimeMillis() / 1000;
        // Each record carries the command's bytes, the time in seconds and a payload; heart 72 and
        // blood 97 come back later as home's heart and SpO2 values.
        watch.addRecord(CMD.DATA_HEART.getBytes(), now, new byte[]{72});
        watch.addRecord(CMD.DATA_BLOOD.getBytes(), now, new byte[]{97});
        watch.addRecord(CMD.DATA_PRESSURE.getBytes(), now, new byte[]{30});
        // Steps as a four-byte little-endian integer; the test expects 4321 back as the day's
        // total.
        watch.addRecord(CMD.DATA_STEPS.getBytes(), now, DataUtil.intToByteLittle(4321, 4));
        // Two bytes holding 42, expected back as the day's total times.
        watch.addRecord(CMD.DATA_BURTIME.getBytes(), now, DataUtil.intToByteLittle(42, 2));
        // An empty payload, where the record itself is what counts: one such record gives a stand
        // count of 1.
        watch.addRecord(CMD.DATA_STANDS.getBytes(), now, new byte[0]);
        // Calories and distance are sent as the raw bits of a float, so 150.5 and 3.25 read back
        // unchanged.
        watch.addRecord(CMD.DATA_CALORIE.getBytes(), now, DataUtil.intToByteLittle(Float.floatToIntBits(150.5f), 4));
        watch.addRecord(CMD.DATA_DISTANCE.getBytes(), now, DataUtil.intToByteLittle(Float.floatToIntBits(3.25f), 4));
        watch.queryAnswers.put("0149", ("{\"day\":0,\"recs\":[{\"ty\":1,\"st\":" + (now - 1800) + ",\"sp\":" + now
                + ",\"du\":1800,\"ca\":1200,\"di\":2500,\"stp\":3000}]}").getBytes(StandardCharsets.UTF_8));
        // Fifteen bytes, little-endian: a byte, a short, two bytes, then start and end in seconds
        // (eight hours and one hour before now), then two more bytes, so 1+2+1+1+4+4+1+1.
        watch.queryAnswers.put("014B", java.nio.ByteBuffer.allocate(15).order(java.nio.ByteOrder.LITTLE_ENDIAN).put((byte) 1)
                .putShort((short) 12).put((byte) 1).put((byte) 1).putInt((int) now - 8 * 3600).putInt((int) now - 3600)
                .put((byte) 7).put((byte) 0).array());

        // Home must exist before its device tab can start the scan.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) home.get().findViewById(com.velrobex.watch.ui.R.id.home_bottom_bar)).getChildAt(2).performClick();
        // Lets the tab finish loading before the watch starts to advertise.
        ConnectedWatch.idle();
        watch.advertise();
        // The add button on the device tab opens the scan screen.
        home.get().findViewById(R.id.add_dev_img).performClick();
        ScanDeviceActivity scan = next(ScanDeviceActivity.class);
        RecyclerView list = scan.findViewById(R.id.scan_list);
        // Rows appear only after the scan sees the advertisement, so the first row is this watch.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        BondWearActivity bond = next(BondWearActivity.class);
        // The bond screen finishes by itself once binding ends, and setup fails if it never does.
        waitFor(bond::isFinishing);
        assertTrue(bond.isFinishing());
    }

    @After
    public void tearDown() {
        // Destroyed first, so home stops acting on the link before the link is taken down.
        home.destroy();
        // the app lets the watch go, with no reconnect left running into the next test
        WearManager.wz().disconnect(false);
        ConnectedWatch.release();
    }

    /**
     * True once the watch has received any frame whose first element equals the given id.
     */
    private boolean received(String id) {
        return watch.received.stream().anyMatch(frame -> id.equals(frame[0]));
    }

    /** When the watch connects, home sends it the profile it loaded, then posts every history type the watch holds. */
    @Test
    public void homeSendsTheProfileAndPostsTheWatchsHistoryOnConnect() throws Exception {
        // Everything checked below is read only after this frame has reached the watch.
        waitFor(() -> received("012E"));

        // The profile the backend returns for the signed-in user is the reference for the bytes
        // the watch stored.
        UserInfo profile = NineSDK.login().getUserInfo();
        byte[] user = watch.settings.get("0218");
        // Byte 2 holds the height, read unsigned so that values above 127 still compare correctly.
        assertEquals((int) profile.getHeight(), user[2] & 0xFF);
        // Bytes 3 and 4 hold the weight, low byte first, so 70 kg would be stored as 70 and 0.
        assertEquals((int) profile.getWeight(), (user[3] & 0xFF) | (user[4] & 0xFF) << 8);
        // Bytes 5 to 8 hold the step target as a little-endian int.
        assertEquals(profile.getSteptarget(), DataUtil.bytesIntLittle(java.util.Arrays.copyOfRange(user, 5, 9), 4));
        HomeData[] data = new HomeData[1];
        // History types arrive at the backend one after another, so the test asks again until
        // sleep, a workout and an SpO2 value are all present.
        waitFor(() -> {
            data[0] = ConnectedWatch.call(cb -> NineSDK.data().getHomeData(cb));
            return data[0].getSleep() != null && !data[0].getTrainData().getList().isEmpty() && data[0].getHomeMeasureModel().getSo2() > 0;
        });
        assertEquals(4321, data[0].getHomeViewTodays().getTotalsteps());
        assertEquals(3.25f, data[0].getHomeViewTodays().getTotaldistance(), 0.01f);
        assertEquals(150.5f, data[0].getHomeViewTodays().getTotalconsume(), 0.01f);
        // The single empty stands record gives one stand.
        assertEquals(1, data[0].getHomeViewTodays().getTotalstandtimes());
        assertEquals(42, data[0].getHomeViewTodays().getTotaltimes());
        assertEquals(72, data[0].getHomeMeasureModel().getHeart());
        assertEquals(97, data[0].getHomeMeasureModel().getSo2());
        // The workout's di of 2500 is shown in thousands, hence 2.5.
        assertEquals(2.5f, data[0].getTrainData().getTotalDistance(), 0.01f);
    }

    /** With notifications switched on on the device tab, a notification posted on the phone shows on the watch until removed. */
    @Test
    public void aPostedNotificationReachesTheWatchAndItsRemovalDeletesItThere() {
        // Lists NoticeService among the enabled notification listeners, as the system setting does
        // once access is allowed.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NoticeService.class).flattenToString());
        View tab = home.get().getSupportFragmentManager().findFragmentByTag("f2").getView();
        ((OptionView) tab.findViewById(R.id.notice_onoff)).getSwitchButton().performClick();
        ConnectedWatch.idle();
        // The service is built directly and its callbacks are called by hand; nothing posts
        // through the system.
        NoticeService listener = Robolectric.buildService(NoticeService.class).create().get();
        Notification notification = new Notification.Builder(app, "chat").setContentTitle("Ann").setContentText("Lunch at one?").build();
        StatusBarNotification posted = new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 7, null, 0, 0,
                notification, Process.myUserHandle(), null, System.currentTimeMillis());

        listener.onNotificationPosted(posted);
        // Posting reaches the watch asynchronously, so the test waits for id 7 to appear.
        waitFor(() -> watch.notices.containsKey(7));
        assertTrue(watch.notices.get(7).contains("Lunch at one?"));
        listener.onNotificationRemoved(posted);
        // Removing that same notification must leave the watch's notices empty.
        waitFor(watch.notices::isEmpty);
        assertTrue(watch.notices.isEmpty());
    }

    /** Finding the phone from the watch rings it; stopping it there plays no more. */
    @Test
    public void findingThePhoneFromTheWatchRingsIt() throws Exception {
        // The sound pool is private to SoundPoolUtil, so it is read by reflection to check what
        // was played.
        SoundPool ring = ReflectionHelpers.getField(SoundPoolUtil.getInstance(), "soundPool");
        watch.findPhone(true);
        waitFor(() -> shadowOf(ring).wasResourcePlayed(R.raw.find_phone));
        assertTrue(shadowOf(ring).wasResourcePlayed(R.raw.find_phone));
        // Clearing the record means the check below sees only plays that happen after the stop.
        shadowOf(ring).clearPlayed();
        watch.findPhone(false);
        // When nothing plays there is no event to wait for, so a fixed 300 ms gives any further
        // ring time to show up.
        Thread.sleep(300);
        assertFalse(shadowOf(ring).wasResourcePlayed(R.raw.find_phone));
    }

    /** The watch asks for the weather; the phone locates itself and sends the weather there. */
    @Test
    public void theWatchsWeatherRequestIsAnsweredWithTheWeatherWhereThePhoneIs() throws Exception {
        ((ViewGroup) home.get().findViewById(com.velrobex.watch.ui.R.id.home_bottom_bar)).getChildAt(1).performClick();
        // Waits for the 012E frame before location is allowed below.
        waitFor(() -> received("012E"));
        // location allowed only now: nothing locates the phone but the watch's request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables the network provider that the simulated fixes come from.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MapClient.provacy(app, true);

        // The request goes out first, and the phone's location is simulated afterwards, while
        // waiting.
        watch.requestWeather();
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        // Each check refreshes the fix's elapsed time so it reads as current, and delivers it
        // again, until the watch holds a 0220 setting.
        waitFor(() -> {
            london.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(london);
            return watch.settings.containsKey("0220");
        });
        // The payload is JSON text, and only today's textDay of Rain is checked here.
        assertTrue(new String(watch.settings.get("0220"), StandardCharsets.UTF_8).contains("\"textDay\":\"Rain\""));
    }

    /** Reboot confirmed on the system screen reaches the watch before the app lets the link go. */
    @Test
    public void rebootConfirmedOnTheSystemScreenReachesTheWatch() {
        // Built on its own, while the link from setup is still connected.
        WatchSystemActivity screen = Robolectric.buildActivity(WatchSystemActivity.class).setup().get();
        screen.findViewById(R.id.reboot_view).performClick();
        // Reboot asks for confirmation in a dialog, and only its confirm button sends the command.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> received("0126"));
        assertTrue(received("0126"));
        // After sending, the app has already dropped the link.
        assertFalse(WearManager.wz().isConnected());
    }
}
