// Stand-in for ShareSDK's ShareSDKCallback, which can't be had here.
package cn.sharesdk.framework;

/**
 * Receives one answer from a platform, such as whether its client is installed.
 */
public interface ShareSDKCallback<T> {
    void onCallback(T t);
}
