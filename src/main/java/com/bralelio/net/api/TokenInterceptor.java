/*
 * Copies the session's current headers onto every request just before it is sent.
 */
package com.bralelio.net.api;

import com.bralelio.net.session.ISession;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts every session header (token, app source, region, language...) on each outgoing request.
 */
public class TokenInterceptor implements Interceptor {

    private final ISession session;

    public TokenInterceptor(ISession session) {
        this.session = session;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The headers are read on every call, so a new token in the session reaches the next
        // request without rebuilding the client.
        Map<String, String> heads = session.getHeads();
        if (heads != null) {
            for (Map.Entry<String, String> head : heads.entrySet()) {
                // addHeader appends rather than replaces, so a header the request already carries
                // gets a second value; a null map sends the request unchanged.
                builder.addHeader(head.getKey(), head.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
