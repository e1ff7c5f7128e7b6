/*
 * Declares the SDK surface: setup with a context and debug flag, session and header configuration,
 * login state and user info, and access to the data and login services.
 */
package com.bralelio.net;

import android.content.Context;

import com.bralelio.net.data.IDataService;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.session.ISession;
import com.bralelio.net.user.ILoginService;

public interface INienAPI {

    void init(Context context, boolean debug);

    void setSession(ISession iSession);

    void addHeader(String tmp, String val);

    boolean isLogin();

    UserInfo getLoginInfo();

    IDataService data();

    ILoginService login();
}
