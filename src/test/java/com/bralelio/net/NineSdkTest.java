/*
 * Runs NineSDK's login, user, health and data calls against BackendServer, with one server shared
 * by the class. Every request goes through call, which turns the callback into an Outcome by
 * idling the main looper until an answer arrives. logIn combines the SMS code request with a code
 * login that uses the code the server issued. Each test uses a fresh phone number, so accounts do
 * not collide between tests.
 */
package com.bralelio.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.model.health.HealthParams;
import com.bralelio.net.model.health.HealthValue;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.user.LoginParams;
import com.bralelio.net.model.user.TokenBean;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.session.ISession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubs.backend.BackendServer;

/**
 * The backend SDK's own jobs, through NineSDK against the stand-in backend: phone and code
 * login, a refused code, a lost token, and a measure read back by day.
 */
@RunWith(RobolectricTestRunner.class)
public class NineSdkTest {

    private static BackendServer server;
    /**
     * Set by the logout callback; only the lost-token test reads it.
     */
    private boolean loggedOut;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.shared();
    }

    @Before
    public void setUp() {
        NineSDK.init(RuntimeEnvironment.getApplication(), true);
        NineSDK.api().setLoginCallBack(new OnLoginCallback() {
            @Override
            public void onLogin(String token) {
            }

            @Override
            public void onLogout(boolean isFailed) {
                loggedOut = true;
            }
        });
    }

    /** What a request ended with: its data, or the code and throwable it failed with. */
    private static class Outcome<T> {
        T data;
        Integer code;
        Throwable error;
        boolean done;
    }

    /**
     * Idles the main looper 50 ms at a time for up to 10 s; a request with no answer fails the
     * test with "no answer" rather than returning a partial Outcome.
     */
    private static <T> Outcome<T> call(Consumer<OnRequestCallBack<T>> request) {
        Outcome<T> outcome = new Outcome<>();
        request.accept(new OnRequestCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                outcome.data = t;
                outcome.done = true;
            }

            @Override
            public void onFailed(int code, Throwable t) {
                outcome.code = code;
                outcome.error = t;
                outcome.done = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("no answer", outcome.done);
        return outcome;
    }

    private static LoginParams codeLogin(String phone, String code) {
        LoginParams params = new LoginParams();
        params.setPhone(phone);
        // Login type 0 carries the SMS code in vcode.
        params.setLogintype(0);
        params.setVcode(code);
        return params;
    }

    private static String newPhone() {
        // "13" plus nine zero-padded digits from nanoTime gives an 11-digit number, for example
        // 13000012345, which is unlikely to repeat between tests.
        return "13" + String.format("%09d", System.nanoTime() % 1000000000L);
    }

    private static TokenBean logIn(String phone) {
        NineSdkTest.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        // The SMS code request must come first so that server.codeFor has a code for this phone.
        return NineSdkTest.<TokenBean>call(cb -> NineSDK.login().login(codeLogin(phone, server.codeFor(phone)), cb)).data;
    }

    @Test
    public void aPhoneAndItsCodeLogInAndTheUserInfoIsRead() {
        String phone = newPhone();

        TokenBean token = logIn(phone);
        UserInfo info = NineSdkTest.<UserInfo>call(cb -> NineSDK.login().getUserinfo(cb)).data;

        // A phone never seen before logs in as a new user.
        assertTrue(token.isNewUser());
        assertEquals(phone, info.getPhone());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String phone = newPhone();
        NineSdkTest.<String>call(cb -> NineSDK.login().getSmsVerCode(phone, cb));
        // Picks a code guaranteed to differ from the issued one.
        String wrong = server.codeFor(phone).equals("000000") ? "111111" : "000000";

        Outcome<TokenBean> outcome = call(cb -> NineSDK.login().login(codeLogin(phone, wrong), cb));

        // A refused code still arrives through onFailed with SUCCESS_STATE as its code; the reason
        // is only in the throwable's message.
        assertEquals(Integer.valueOf(OnRequestCallBack.SUCCESS_STATE), outcome.code);
        assertTrue(outcome.error.getMessage().length() > 0);
    }

    @Test
    public void aLostTokenLogsOutAndFailsWithTokenException() {
        logIn(newPhone());
        // Replacing the stored token makes the next authorised call meet an unknown token.
        NineSDK.api().session().putString(ISession.TOKEN_KEY, "no-such-token");

        Outcome<UserInfo> outcome = call(cb -> NineSDK.login().getUserinfo(cb));

        // only a TokenException hands its own code on to the caller
        assertTrue(loggedOut);
        // The request fails with 401, and the logout callback runs as well.
        assertEquals(Integer.valueOf(401), outcome.code);
    }

    @Test
    public void aMeasureUploadedIsReadBackForItsDay() {
        logIn(newPhone());
        long now = System.currentTimeMillis() / 1000;
        HealthParams params = new HealthParams();
        params.setMeasuretype(0);
        // Timestamps are in seconds, a minute apart; the day read back must sum the two values,
        // 1200 + 300 = 1500.
        params.setList(Arrays.asList(new HealthValue(now - 60, 1200), new HealthValue(now, 300)));
        NineSdkTest.<String>call(cb -> NineSDK.health().postHealth(params, cb));

        List<DataDayValue> days = NineSdkTest.<List<DataDayValue>>call(cb -> NineSDK.data().getHistoryDays(0, 1, cb)).data;

        assertEquals(1, days.size());
        assertEquals(1500f, days.get(0).getCount(), 0.01f);
    }
}
