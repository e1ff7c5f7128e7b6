/*
 * Static helpers shared by the ui tests. start sets up the same singletons as the app, and logIn
 * calls start before registering a new phone user on BackendServer. connectWatch binds
 * WatchService and connects a StandInWatch; releaseWatch undoes this through the service field the
 * two share, so it may only run after connectWatch. waitFor is the one polling loop: call and the
 * tests use it to wait for asynchronous answers while the main looper keeps running.
 */
package com.velrobex.watch.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

import com.alvivik.wear.model.WearDevice;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.service.WatchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/** What the ui screen tests share: a user logged in on the stand-in backend, and waiting for answers. */
final class Screens {
    /**
     * Set by connectWatch and destroyed by releaseWatch; it stays null until the first connect.
     */
    private static ServiceController<WatchService> service;

    /**
     * The deadline is 10 s of real time, while each round moves the main looper's clock on by 50
     * ms, so delayed main-thread work scheduled that far ahead gets to run. The final check
     * evaluates the condition once more, so a condition that turns true in the last round still
     * passes.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps the row at the adapter position of the first list under root. */
    static void tapRow(View root, int position) {
        RecyclerView list = find(root);
        // The RecyclerView creates view holders only once it is measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null. A
     * null result makes tapRow throw a NullPointerException.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The data of a request that succeeds. */
    static <T> T call(Consumer<OnRequestCallBack<T>> request) {
        // AtomicReference lets the anonymous callback set values that the lambda passed to waitFor
        // reads, on whatever thread the answer arrives.
        AtomicReference<T> data = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                data.set(t);
                done.set(true);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                // Any failure becomes an AssertionError that wraps the cause.
                throw new AssertionError(e);
            }
        });
        waitFor(done::get);
        // A success that carries null data returns null.
        return data.get();
    }

    /** What the app's start (FunApplication) sets up for these screens. */
    static void start() throws Exception {
        BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        AppLanguage.getInstance().init(app);
        UnitSetting.initUnit(app);
        NineSDK.init(app, true);
    }

    /** The stand-in watch, connected through WatchService as the app connects it. */
    static StandInWatch connectWatch(String address) {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth permissions and an enabled default adapter are in place before the watch
        // attaches and before WearManager starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch(address, "W5").attach();
        service = Robolectric.buildService(WatchService.class).create();
        // With the service's binder registered, a bindService call for WatchService is answered
        // with this instance, which is why this step comes before WearManager.init.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                service.get().onBind(null));
        WearManager.init(app);
        // Idling delivers the pending service connection on the main looper before connect is
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        WearDevice device = new WearDevice();
        device.setAddress(address);
        WearManager.wz().connect(device, true, false);
        waitFor(() -> WearManager.wz().isConnected());
        return watch;
    }

    /** Lets the next test bind WatchService afresh, as a new start of the app does. */
    static void releaseWatch() {
        WearManager.wz().disconnect(false);
        waitFor(() -> !WearManager.wz().isConnected());
        // Release comes only after the disconnection has been seen, and the service is destroyed
        // last.
        WearManager.wz().release();
        service.destroy();
    }

    /** A new user logged in by phone and code, with the user info read as the app keeps it. */
    static UserInfo logIn() throws Exception {
        start();
        BackendServer server = BackendServer.shared();
        // Gives eleven digits: "13" plus nanoTime modulo 10^9, zero-padded to nine. A nanoTime of
        // 12345678901234 gives 13678901234, so each call normally creates a new user.
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        // The code must be requested before server.codeFor can return it.
        Screens.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setLogintype(0);
        params.setVcode(server.codeFor(phone));
        // Login type 0 is used with the phone and code; the returned token is not kept here.
        Screens.<TokenBean>call(cb -> NineSDK.login().login(params, cb));
        return Screens.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
    }
}
