/*
 * Declares two no-argument error callbacks for implementers to receive.
 */
package com.android.xcamera.listener;

public interface ErrorListener {

	//错误
	void onError();

	//没有录音权限
	void AudioPermissionError();
}
