/*
 * Base for the account tests. Before each test it starts what the account pages need, points
 * NineSDK at BackendServer.shared() and prepares ARouter once per JVM; after each test it drains
 * pending main-looper work. Subclasses chain the helpers: open or next builds a page, type and tap
 * drive its views and idle the looper, enterCode and enterPasswords walk the code and password
 * pages, and call, signIn, setPassword, passwordWorks and userInfo talk to the backend directly.
 * Every wait goes through idleUntil, which advances the main looper in 50 ms steps for up to ten
 * seconds.
 */
package com.velrobex.watch.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.third.sharesdk.ShareSdk;
import com.bralelio.net.NineSDK;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.user.EditPwdParams;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;

import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.common.unit.UnitSetting;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.AppHost;
import stubs.backend.BackendServer;

/**
 * Test helper for the account jobs: the stand-in backend, the router with the login route group,
 * and the steps a user takes (open the page a screen started, type, tap, wait for the answer).
 */
abstract class AccountFlow {

    /**
     * Static so that the route cache write and ARouter.init run only once for all subclasses in
     * the same JVM.
     */
    private static boolean routerUp;
    protected BackendServer server;
    protected Application app;

    @Before
    public void setUpFlow() throws Exception {
        AppHost.answerOnTheMainThread();
        server = BackendServer.shared();
        app = RuntimeEnvironment.getApplication();
        // what the app start (FunApplication) sets up for these pages: language, units, sign-in
        // service, backend, and the logout broadcast the pages listen to
        AppLanguage.getInstance().init(app);
        UnitSetting.initUnit(app);
        ShareSdk.init(app);
        NineSDK.init(app, true);
        // A new token clears the SDK's to-login flag. A logout is rebroadcast locally as
        // intent.action.LOGINOUT carrying isActive, the action the pages register for.
        NineSDK.api().setLoginCallBack(new OnLoginCallback() {
            @Override
            public void onLogin(String token) {
                NineSDK.api().setToLogin(false);
            }

            @Override
            public void onLogout(boolean isActive) {
                LocalBroadcastManager.getInstance(app).sendBroadcast(
                        new Intent("intent.action.LOGINOUT").putExtra("isActive", isActive));
            }
        });
        String routes = "com.alibaba.android.arouter.routes.ARouter$$";
        if (!routerUp) {
            // ARouter reads its route tables from this cache when the app version is unchanged,
            // as the build's dex scan would have left it
            app.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(routes + "Root$$arouterapi",
                            routes + "Providers$$arouterapi", routes + "Root$$Mine", routes + "Interceptors$$Mine")))
                    .putString("LAST_VERSION_NAME", "1.0.0").putInt("LAST_VERSION_CODE", 1).commit();
            // commit() writes synchronously, so the cache is in place before init reads it.
            ARouter.init(app);
            routerUp = true;
        }
        // the router keeps the application it started with; each test has its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        // Drops intents left over from setup, so started() sees only the pages this test's screens
        // start.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Lets the answers still on their way (a page's last request, a dialog's dismissal) arrive
     * before the test ends, so none lands in the next test's looper.
     */
    @After
    public void drain() throws InterruptedException {
        // Ten rounds of 50 ms looper time plus 30 ms of real sleep (about 0.3 s of wall time) give
        // answers coming from other threads time to be posted and then run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    static String newPhone() {
        // nanoTime modulo 10^9, zero-padded to nine digits after "13", gives an eleven-digit
        // mobile number that is unlikely to repeat in one run, so each test gets a fresh account.
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    static String newEmail() {
        return "user" + System.nanoTime() + "@mail.example";
    }

    protected static void idleUntil(String what, BooleanSupplier done) {
        // Ten-second wall-clock deadline. Each pass advances the looper's clock 50 ms, so delayed
        // posts fire too.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more after the loop, so a timeout fails with the name of what was awaited.
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** The intent of the page the last screen started, which must be of the given class. */
    protected Intent started(Class<? extends Activity> page) {
        AtomicReference<Intent> started = new AtomicReference<>();
        idleUntil(page.getSimpleName(), () -> {
            // getNextStartedActivity consumes the intent, so the first one found is kept rather
            // than polled again.
            if (started.get() == null) started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null;
        });
        // Compares the started component's class name, so a screen that started a different page
        // fails here.
        assertEquals(page.getName(), started.get().getComponent().getClassName());
        return started.get();
    }

    /** Opens the page the last screen started, which must be of the given class. */
    protected <T extends Activity> T next(Class<T> page) {
        return open(page, started(page));
    }

    protected <T extends Activity> T open(Class<T> page, Intent intent) {
        // setClass sets the component, so an intent built by a screen, or an empty one, opens the
        // requested class. setup() runs create, start and resume.
        return Robolectric.buildActivity(page, intent.setClass(app, page)).setup().get();
    }

    protected <T extends Activity> T open(Class<T> page) {
        return open(page, new Intent());
    }

    protected static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
        // Idling lets any work the text change posts run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters the code the backend sent to the account on a code page and goes on. */
    protected void enterCode(Activity page, String account) {
        // Waits until the backend has recorded a code for the account, since the page asks for it
        // while the looper runs.
        idleUntil("the code for " + account, () -> server.codeFor(account) != null);
        // The code field comes from the widgets module's R; the next button comes from this
        // module's R.
        type(page, com.velrobex.watch.widgets.R.id.edit_view, server.codeFor(account));
        tap(page, R.id.next_btn);
    }

    /** Types the same password in both fields of a password page and confirms. */
    protected static void enterPasswords(Activity page, String password) {
        type(page.findViewById(R.id.edit_pwd1), R.id.pwd_edit, password);
        type(page.findViewById(R.id.edit_pwd2), R.id.pwd_edit, password);
        tap(page, R.id.editpwd_btn);
    }

    protected static void tap(View view) {
        assertNotNull(view);
        // Fails on a disabled view, so a test cannot tap a button the form has not yet enabled.
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity page, int id) {
        tap(page.findViewById(id));
    }

    /** Taps the row at the adapter position of the first list under root. */
    protected static void tapRow(View root, int position) {
        RecyclerView list = find(root, RecyclerView.class);
        // Measures and lays out the list at a fixed 1080×1920 so view holders exist. Without a
        // layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        // Depth-first, checking a view before its children, so the first match in tree order wins;
        // returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the link of a text made with 《…》 marks. */
    protected static void tapLink(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        // Calls the span's onClick directly on the text view and then runs what it posted.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[index].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a backend call made through the SDK and returns its data. */
    protected static <T> T call(Consumer<OnRequestCallBack<T>> request) {
        // error doubles as the done flag. Success stores a Throwable whose message is "none", so
        // the wait ends on either outcome, and a failure's own message shows up in the assertion.
        AtomicReference<T> data = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                data.set(t);
                error.set(new Throwable("none"));
            }

            @Override
            public void onFailed(int code, Throwable t) {
                error.set(t);
            }
        });
        idleUntil("the backend", () -> error.get() != null);
        assertEquals("none", error.get().getMessage());
        return data.get();
    }

    /** Signs in with a code as the SDK does, creating the account the first time. */
    protected String signIn(String account) {
        // An @ picks e-mail codes over SMS, and the same flag picks the login type value.
        boolean email = account.contains("@");
        AccountFlow.<String>call(cb -> {
            if (email) NineSDK.login().getEmailVercode(account, cb);
            else NineSDK.login().getSmsVerCode(account, cb);
        });
        LoginParams params = new LoginParams();
        params.setPhone(account);
        params.setLogintype(email ? 5 : 0);
        // Reads the code the backend recorded; the preceding call has already waited for that
        // request to finish.
        params.setVcode(server.codeFor(account));
        // Each call waits for its answer before the next one starts, so the code request, login
        // and profile fetch run strictly in order.
        AccountFlow.<TokenBean>call(cb -> NineSDK.login().login(params, cb));
        AccountFlow.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
        return account;
    }

    protected static void setPassword(String password) {
        EditPwdParams params = new EditPwdParams();
        params.setPasswd(password);
        // The params carry no account, so the change applies to the session the last signIn set
        // up.
        AccountFlow.<String>call(cb -> NineSDK.login().setPassword(params, cb));
    }

    /** True when the account and password sign in. */
    protected static boolean passwordWorks(String account, String password) {
        LoginParams params = new LoginParams();
        params.setLogintype(1);
        params.setPhone(account);
        params.setPasswd(password);
        // Stays null until an answer comes. Unlike call, a failed login is a result here, not an
        // error.
        AtomicReference<Boolean> works = new AtomicReference<>();
        NineSDK.login().login(params, new OnRequestCallBack<TokenBean>() {
            @Override
            public void onSuccess(TokenBean token) {
                works.set(true);
            }

            @Override
            public void onFailed(int code, Throwable e) {
                works.set(false);
            }
        });
        idleUntil("the backend", () -> works.get() != null);
        return works.get();
    }

    protected static UserInfo userInfo() {
        return AccountFlow.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb));
    }
}
