// Stand-in for ShareSDK's PlatformActionListener, which can't be had here.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Outcome of a sign-in or a share on a platform.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> data);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
