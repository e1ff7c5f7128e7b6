// Stand-in for com.danikula.videocache (AndroidVideoCache), which can't be had here.
package com.danikula.videocache;

import java.io.File;

/**
 * Told how much of a url HttpProxyCacheServer has in its cache file, in percent.
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
