/*
 * Names cached audio files by passing each URL unchanged to the library's MD5-based name
 * generator.
 */
package com.velrobex.watch.music.player.cache;

import com.danikula.videocache.file.Md5FileNameGenerator;

/**
 * 自定义缓存文件名生成器
 *
 */
public final class CacheFileNameGenerator extends Md5FileNameGenerator {

    public CacheFileNameGenerator() {
        super();
    }

    @Override public String generate(String url) {
        return super.generate(url);
    }

}
