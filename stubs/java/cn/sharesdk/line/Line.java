// Stand-in for ShareSDK's LINE platform, which can't be had here.
package cn.sharesdk.line;

/**
 * Names the LINE platform for ShareSDK.getPlatform.
 */
public class Line {
    public static final String NAME = "Line";
}
