/*
 * Pairs each code from 0 to 5 with a duration from 5 to 300 seconds, and looks constants up by
 * either value. The setters change the shared constant itself, which also changes what the lookups
 * find.
 */
package com.velrobex.watch.smart.api;

public enum Bright {
    BRIGHT_0(0, 5), BRIGHT_1(1, 10), BRIGHT_2(2, 15), BRIGHT_3(3, 30), BRIGHT_4(4, 60), BRIGHT_5(5, 300);

    Bright(int code, int seconds) {
        this.code = code;
        this.seconds = seconds;
    }

    private int code;
    private int seconds;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /**
     * With no matching code the result is BRIGHT_0, so findBright(9) gives code 0 and 5 seconds.
     */
    public static Bright findBright(int code) {
        Bright bright = BRIGHT_0;
        Bright[] bs = values();
        for (int i = 0; i < bs.length; i++) {
            if (bs[i].getCode() == code) {
                bright = bs[i];
                break;
            }
        }
        return bright;
    }

    /**
     * Matches exact seconds only, again falling back to BRIGHT_0: 30 gives BRIGHT_3, but 20 gives
     * BRIGHT_0.
     */
    public static Bright findBrights(int seconds) {
        Bright bright = BRIGHT_0;
        Bright[] bs = values();
        for (int i = 0; i < bs.length; i++) {
            if (bs[i].getSeconds() == seconds) {
                bright = bs[i];
                break;
            }
        }
        return bright;
    }
}
