/*
 * Lists known watch builds, each with a numeric code and a name, and maps a code or name back to a
 * constant, using NONE when nothing matches. The isW*Watch helpers group several codes into one
 * family.
 */
package com.alvivik.wear.api;

public enum WBuild {
    NONE(0x0, ""),
    W2(0xb, ""),
    W3(0xc, ""),
    W4(0xd, ""),
    W5(0xe, ""),
    GOLF(0x15, ""),
    HORITECT(0x1f, "HORITECT"),
    FD_FD241(0x35, ""),
    FD_FD242(0x36, ""),
    FD_FD230(0x37, "");

    private int code;
    private String name;

    WBuild(int code, String s) {
        this.code = code;
        this.name = s;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Checks the constants in declaration order and returns the first whose name equals the
     * argument, else NONE. A null argument never matches, since equals(null) is false.
     */
    public static WBuild matchName(String name) {
        WBuild watch = NONE;
        WBuild[] values = WBuild.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getName().equals(name)) {
                watch = values[i];
                break;
            }
        }
        if (watch == null) return NONE;
        else return watch;
    }

    public static WBuild matchCode(int code) {
        WBuild watch = NONE;
        WBuild[] values = WBuild.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].getCode() == code) {
                watch = values[i];
                break;
            }
        }
        if (watch == null) return NONE;
        else return watch;
    }

    /**
     * True for the W4, FD_FD241 and FD_FD230 codes; for example, 0x35 is FD_FD241's code, so it
     * returns true.
     */
    public static boolean isW4Watch(int deviceid) {
        return deviceid == W4.getCode() || deviceid == FD_FD241.getCode() || deviceid == FD_FD230.getCode();
    }

    public static boolean isW5Watch(int deviceid) {
        return deviceid == W5.getCode() || deviceid == FD_FD242.getCode();
    }

    public static boolean isW3Watch(int deviceid) {
        return deviceid == W2.getCode() || deviceid == W3.getCode() || deviceid == GOLF.getCode() || deviceid == HORITECT.getCode();
    }

    /**
     * Returns a non-null value only for the FD_FD241 and FD_FD242 codes, so callers can check the
     * result against null. Any other code, 0x37 included, gives null.
     */
    public static String getFDCustom(int deviceid) {
        if (FD_FD241.getCode() == deviceid || FD_FD242.getCode() == deviceid) {
            return "";
        }
        return null;
    }
}
