// Stand-in for ShareSDK's QQ platform, which can't be had here.
package cn.sharesdk.tencent.qq;

/**
 * Names the QQ platform for ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
