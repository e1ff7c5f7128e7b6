/*
 * Lists the four play modes. getModes returns them in declaration order, so an index equals an
 * ordinal, and iconID lists one drawable per mode in that same order.
 */
package com.velrobex.watch.music.service;

import com.velrobex.watch.music.R;

public enum PlayMode{
    MUSIC_MODEL_RANDOM, MUSIC_MODEL_SINGLE, MUSIC_MODEL_LOOP, MUSIC_MODEL_ORDER;
    
    public static int[] iconID() {
        return new int[] {R.drawable.ic_random_notice, R.drawable.ic_cycle_1_notice, R.drawable.ic_cycle_notice, R.drawable.ic_normal_notice };
    }

    public static PlayMode[] getModes() {
        return new PlayMode[] {MUSIC_MODEL_RANDOM, MUSIC_MODEL_SINGLE, MUSIC_MODEL_LOOP, MUSIC_MODEL_ORDER };
    }
}
