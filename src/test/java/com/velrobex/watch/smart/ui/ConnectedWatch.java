package com.velrobex.watch.smart.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;

import com.alvivik.wear.model.WearDevice;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.service.WatchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;
import stubs.watch.StandInWatch;

/** Test helper: the watch service bound as the app binds it, and a stand-in watch in range. */
final class ConnectedWatch {
    private ConnectedWatch() {
    }

    /** A stand-in watch in range, the service bound; not connected yet. */
    static StandInWatch inRange() throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        // what the app start does before any screen opens
        AppLanguage.getInstance().init(app);
        BackendServer.shared();
        NineSDK.init(app, false);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInWatch watch = new StandInWatch("C1:22:33:44:55:99", "W5").attach();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WatchService.class),
                Robolectric.buildService(WatchService.class).create().get().onBind(null));
        WearManager.init(app);
        idle();
        return watch;
    }

    /** A stand-in watch, bound to this phone and connected. */
    static StandInWatch connected() throws java.io.IOException {
        return connect(inRange());
    }

    static StandInWatch connect(StandInWatch watch) {
        WearDevice device = new WearDevice();
        device.setAddress(watch.address);
        WearManager.wz().connect(device, true, false);
        // The connect result arrives asynchronously; waitFor does not fail by itself, so the
        // assert after it reports the timeout.
        waitFor(() -> WearManager.wz().isConnected());
        assertTrue(WearManager.wz().isConnected());
        return watch;
    }

    /** The watch service goes away as when its process dies, so the next test binds a fresh one. */
    static void release() {
        Application app = RuntimeEnvironment.getApplication();
        // Every bound connection is told the service is gone, not only the watch one, so nothing
        // keeps the old binder.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, WatchService.class));
        }
    }

    private static boolean routerUp;

    /** The router with the watch's route table, as the app's start sets it up, on this test's application. */
    static void router() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // routerUp is static, so the cache is seeded and ARouter.init runs once per loaded class.
        // Later calls only swap the context.
        if (!routerUp) {
            // ARouter reads its route tables from this cache when the app version is unchanged
            String routes = "com.alibaba.android.arouter.routes.ARouter$$";
            // The set lists five generated route classes; commit writes synchronously, so the
            // cache is in place before ARouter.init reads it.
            app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putStringSet("ROUTER_MAP", new java.util.HashSet<>(java.util.Arrays.asList(
                            routes + "Root$$arouterapi", routes + "Providers$$arouterapi",
                            routes + "Root$$SmartWatch", routes + "Providers$$SmartWatch", routes + "Root$$UI")))
                    .putString("LAST_VERSION_NAME", "1.0.0").putInt("LAST_VERSION_CODE", 1).commit();
            ARouter.init(app);
            routerUp = true;
        }
        // the router keeps the application it started with; each test has its own
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    /** A new user logged in by phone and code on the stand-in backend, as the market's paths need. */
    static void logIn() throws Exception {
        BackendServer server = BackendServer.shared();
        NineSDK.init(RuntimeEnvironment.getApplication(), false);
        // Gives an 11-digit number that starts with 13 and changes from call to call, so each
        // login creates a new user. For example, nanoTime % 1000000000 = 42 gives "13000000042".
        String phone = "13" + String.format("%09d", System.nanoTime() % 1000000000L);
        ConnectedWatch.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setLogintype(0);
        params.setVcode(server.codeFor(phone));
        ConnectedWatch.<TokenBean>call(cb -> NineSDK.login().login(params, cb));
    }

    /** Waits for a request to the backend that succeeds; its answer. */
    static <T> T call(Consumer<OnRequestCallBack<T>> request) {
        // Atomics let a callback that runs on another thread publish its answer to the waiting
        // thread.
        AtomicBoolean done = new AtomicBoolean();
        java.util.concurrent.atomic.AtomicReference<T> answer = new java.util.concurrent.atomic.AtomicReference<>();
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                answer.set(t);
                done.set(true);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                // A backend failure throws from inside the callback instead of yielding null.
                throw new AssertionError(e);
            }
        });
        waitFor(done::get);
        assertTrue(done.get());
        return answer.get();
    }

    /** A user's tap: on a view that shows, laid out with a size. */
    static void tap(View view) {
        // The first idle completes layout, so the size check sees real bounds; a hidden or
        // zero-size view fails the test instead of taking a click. The second idle runs the work
        // the click posted.
        idle();
        assertTrue(view + " not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns after the condition holds or 10 s pass, without asserting, so callers check the
     * outcome themselves. Each turn advances the main looper by 100 ms and sleeps 20 ms; an
     * interrupt becomes an AssertionError.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
