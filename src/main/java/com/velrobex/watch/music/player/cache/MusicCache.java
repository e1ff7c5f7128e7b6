/*
 * Wraps the library's HttpProxyCacheServer so that remote .mp3 addresses can be swapped for local
 * proxy URLs that cache the stream on disk. The constructor keeps a builder and calls
 * setCache(null), which builds the server over a default folder. After that, formatUri decides per
 * address whether to return the proxy URL or the address itself, and cache listeners are attached
 * to the same server.
 */
package com.velrobex.watch.music.player.cache;

import android.content.Context;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.lang.ref.WeakReference;

public class MusicCache {
    private WeakReference<Context>              weakReference;
    private HttpProxyCacheServer                proxyServer;
    private HttpProxyCacheServer.Builder        builder;

    public MusicCache(Context content) {
        this.weakReference = new WeakReference<Context>(content);
        try {
            this.builder = new HttpProxyCacheServer.Builder(content);
            setCache(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     *
     * @param dir
     *            为null则为默认缓存目录
     */
    public void setCache(File dir) {
        if (dir == null) {
            // The default folder is <app cache dir>/music/.cache, created with its parents if it
            // is absent.
            String path = this.weakReference.get().getCacheDir() + File.separator + "music" + File.separator + ".cache";
            dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();
        }

        // Each call builds a new server from the shared builder and replaces the previous one, so
        // listeners registered earlier stay with the old server.
        this.proxyServer = this.builder.cacheDirectory(dir).fileNameGenerator(new CacheFileNameGenerator()).build();
    }

    public String formatUri(String uri, boolean zip) {
        if (uri == null)
            return "";
        boolean isCache = true;

        if (uri.startsWith("content://") || uri.startsWith("/storage")) {
            isCache = false;
        }
        // The check is case-sensitive, so a name ending in ".MP3" is returned unproxied.
        if (uri.endsWith(".mp3") == false)
            return uri;

        if (zip && isCache)
            return this.proxyServer.getProxyUrl(uri);
        else
            return uri;
    }

    public void registerCacheListener(String uri, CacheListener cacheListener) {
        this.proxyServer.registerCacheListener(cacheListener, uri);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        this.proxyServer.unregisterCacheListener(cacheListener);
    }

}
