// Stand-in for ShareSDK's WeChat friends platform, which can't be had here.
package cn.sharesdk.wechat.friends;

/**
 * Names the WeChat friends platform for ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
