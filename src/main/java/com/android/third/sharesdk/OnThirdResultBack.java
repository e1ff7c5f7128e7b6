/*
 * Receives either the parsed account details of a third-party sign-in, or a failure code with its
 * cause.
 */
package com.android.third.sharesdk;

public interface OnThirdResultBack {

    void onComplete(ThirdParams thirdParams);

    void onFailed(int code, Throwable throwable);

}
