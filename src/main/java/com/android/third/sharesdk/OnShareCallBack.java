/*
 * Receives the outcome of an image share, naming the platform involved.
 */
package com.android.third.sharesdk;

public interface OnShareCallBack {

    void onError(int code, String platform, String msg);

    void onShareSuccess(String platform);

}
