/*
 * Builds one shared request client and the login, data, weather, health and contact services on
 * top of it, then hands them out through getters. A fixed inner session object forwards every call
 * to whichever session was last set, so the interceptors bound to it in init keep working after
 * the real session is swapped, or before one exists. Getters and setOnLoginCallback need init to
 * have run first, since the client and services are only created there. A lost token is both
 * passed to the real session and reported to the login callback.
 */
package com.bralelio.net;

import android.content.Context;
import android.util.Log;

import com.bralelio.net.api.AuthInterceptor;
import com.bralelio.net.api.TokenInterceptor;
import com.bralelio.net.callback.OnLoginCallback;
import com.bralelio.net.contacts.ContactService;
import com.bralelio.net.contacts.IContactsProvider;
import com.bralelio.net.data.DataService;
import com.bralelio.net.data.IDataProvider;
import com.bralelio.net.data.IDataService;
import com.bralelio.net.health.HealthService;
import com.bralelio.net.health.IHealthProvider;
import com.bralelio.net.health.IHealthService;
import com.bralelio.net.request.RequestClient;
import com.bralelio.net.session.ISession;
import com.bralelio.net.user.ILoginService;
import com.bralelio.net.user.IUserProvider;
import com.bralelio.net.user.LoginService;
import com.bralelio.net.watch.IWatchNetServer;
import com.bralelio.net.watch.IWearNetProvider;
import com.bralelio.net.watch.WatchNetServer;
import com.bralelio.net.weather.IWeatherProvider;
import com.bralelio.net.weather.IWeatherServer;
import com.bralelio.net.weather.WeatherServer;

import java.util.Map;

class BasicNine {
    private ContactService contactService;
    private ILoginService loginService;
    private IHealthService healthService;
    private IDataService dataService;
    private IWeatherServer weatherServer;
    private RequestClient mClient;
    private OnLoginCallback onLoginListener;
    private ISession iSession;
    /**
     * Given to the interceptors and the login service instead of iSession itself; each method
     * reads iSession at call time, so with no session set, reads return null, 0 or false and
     * writes are dropped.
     */
    private final ISession session = new ISession() {
        @Override
        public Map<String, String> getHeads() {
            return iSession == null ? null : iSession.getHeads();
        }

        @Override
        public String getHeads(String key) {
            return iSession == null ? null : iSession.getHeads(key);
        }

        @Override
        public void putHeader(String key, String value) {
            if (iSession != null)
                iSession.putHeader(key, value);
        }

        @Override
        public String getStringValue(String key) {
            return iSession == null ? null : iSession.getStringValue(key);
        }

        @Override
        public int getIntValue(String key) {
            return iSession == null ? 0 : iSession.getIntValue(key);
        }

        @Override
        public boolean getBooleanValue(String key) {
            return iSession != null && iSession.getBooleanValue(key);
        }

        @Override
        public void putString(String key, String value) {
            if (iSession != null)
                iSession.putString(key, value);
        }

        @Override
        public void putIntValue(String key, int value) {
            if (iSession != null)
                iSession.putIntValue(key, value);
        }

        @Override
        public void putBooleanValue(String key, boolean boo) {
            if (iSession != null)
                iSession.putBooleanValue(key, boo);
        }

        @Override
        public String getToken() {
            return iSession == null ? null : iSession.getToken();
        }

        @Override
        public void onTokenLose() {
            if (iSession != null)
                iSession.onTokenLose();
            Log.e("onTokenLose: ","是否回调==="+(onLoginListener==null));
            if (onLoginListener != null)
                onLoginListener.onLogout(false);
        }

        @Override
        public void clear() {
            if (iSession != null)
                iSession.clear();
        }

        @Override
        public void clear(String key) {
            if (iSession != null)
                iSession.clear(key);
        }
    };
    private boolean debug;
    private Context context;

    /**
     * Sets the base address and both interceptors before building any provider from the client;
     * calling it again replaces the client and every service, and the new login service has no
     * listener until setOnLoginCallback runs again.
     */
    public void init(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
        mClient = new RequestClient(context, debug);
        // The nine.host system property points every service at another server (a stand-in, say).
        mClient.baseUrl(System.getProperty("nine.host", "https://api.health-cloud.example"));
        mClient.addInterceptor(new TokenInterceptor(session));
        mClient.addInterceptor(new AuthInterceptor(context, session));

        // Only the login service receives the session wrapper; the others get just their provider.
        loginService = new LoginService(mClient.build(IUserProvider.class), session);
        dataService = new DataService(mClient.build(IDataProvider.class));
        weatherServer = new WeatherServer(mClient.build(IWeatherProvider.class));
        healthService = new HealthService(mClient.build(IHealthProvider.class));
        contactService = new ContactService(mClient.build(IContactsProvider.class));
    }

    /**
     * Takes effect at once for the interceptors, because they hold the forwarding wrapper rather
     * than this value; null turns the wrapper into a no-op.
     */
    public void setSession(ISession session) {
        iSession = session;
    }

    public ISession getSession() {
        return iSession;
    }

    public void addHeader(String key, String header) {
        session.putHeader(key, header);
    }

    /**
     * Despite its name this reads a header, returning the stored value for key, or null when no
     * session is set.
     */
    public String addHeader(String key) {
        return session.getHeads(key);
    }

    public void clear() {
        session.clear();
    }

    public void clear(String key) {
        session.clear(key);
    }

    public ILoginService getLoginService() {
        return loginService;
    }

    public ContactService getContactService() {
        return contactService;
    }


    public IDataService getDataService() {
        return dataService;
    }

    public IWeatherServer getWeatherServer() {
        return weatherServer;
    }

    public IHealthService getHealthService() {
        return healthService;
    }

    /**
     * Unlike the other getters, this builds a new provider and service on every call instead of
     * returning one made in init.
     */
    public IWatchNetServer getWatchServer() {
        return new WatchNetServer(mClient.build(IWearNetProvider.class));
    }

    /**
     * The listener is also kept here so onTokenLose can report a logout; loginService is null
     * until init runs.
     */
    public void setOnLoginCallback(OnLoginCallback onLoginListener) {
        this.onLoginListener = onLoginListener;
        this.loginService.setOnLoginListener(onLoginListener);
    }
}
