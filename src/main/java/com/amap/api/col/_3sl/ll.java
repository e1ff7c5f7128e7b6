/*
 * Holds two public, mutable static boolean flags; one starts false and the other starts true.
 */
package com.amap.api.col._3sl;

public final class ll {
    public static boolean a = false;

    public static boolean b = true;
}
