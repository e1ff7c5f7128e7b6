// Stand-in for ShareSDK's Facebook platform, which can't be had here.
package cn.sharesdk.facebook;

/**
 * Names the Facebook platform for ShareSDK.getPlatform.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
