/*
 * An OkHttp interceptor that copies every header stored in a shared MusicSession onto each
 * outgoing request before passing it down the chain. The session is read at request time, so
 * headers added after the client is built still apply to later calls.
 */
package com.velrobex.watch.music.net;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MTokenInterceptor implements Interceptor {

    private MusicSession mAuthentication;

    public MTokenInterceptor(MusicSession mAuthentication) {
        this.mAuthentication = mAuthentication;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // A local copy, so the null check and the reads below use one reference.
        MusicSession mAuthentication = this.mAuthentication;
        if (mAuthentication != null) {
            Map<String, String> map = mAuthentication.getHeads();
            if (map!=null&&map.size()>0) {
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    String value = map.get(key);
                    // addHeader appends rather than replaces, so a name already on the request is
                    // sent twice.
                    builder.addHeader(key, value);
                }
            }
            // Only header names are logged; values may carry tokens
            Log.e("music-heads: ","="+new Gson().toJson(map != null ? map.keySet() : null));
        }
        Request request = builder.method(original.method(), original.body()).build();
        return chain.proceed(request);
    }
}
