package com.bralelio.net.api;

import android.content.Context;

import com.bralelio.net.exception.TokenException;
import com.bralelio.net.session.ISession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Spots a lost token (the server answers HTTP 401): tells the session, then fails the request
 * with a TokenException carrying that code.
 */
public class AuthInterceptor implements Interceptor {

    public static final int TOKEN_LOST = 401;

    private final ISession session;

    public AuthInterceptor(Context context, ISession session) {
        this.session = session;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() != TOKEN_LOST) {
            return response;
        }
        response.close();
        session.onTokenLose();
        throw new TokenException(TOKEN_LOST, response.message());
    }
}
