/*
 * Lets every reply pass through untouched except a 401, which it turns into a thrown
 * TokenException.
 */
package com.bralelio.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.bralelio.net.exception.TokenException;
import com.bralelio.net.session.ISession;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Spots a lost token (the server answers HTTP 401 to a request that carried one): tells the
 * session, then fails the request with a TokenException carrying that code. A 401 to a request
 * sent without a token fails the same way, with no session told.
 */
public class AuthInterceptor implements Interceptor {

    public static final int TOKEN_LOST = 401;

    private final ISession session;

    public AuthInterceptor(Context context, ISession session) {
        this.session = session;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request runs first; only the status of its reply decides what happens next.
        Response response = chain.proceed(chain.request());
        if (response.code() != TOKEN_LOST) {
            return response;
        }
        // The body is closed before throwing because the caller never receives this response and
        // so cannot close it.
        response.close();
        // TextUtils.isEmpty treats a missing header and an empty one alike, so onTokenLose runs
        // only when a token was actually sent.
        if (!TextUtils.isEmpty(chain.request().header(ISession.X_TOKEN_HEADER))) {
            session.onTokenLose();
        }
        // The message is the HTTP reason phrase of the 401 reply.
        throw new TokenException(TOKEN_LOST, response.message());
    }
}
