/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package com.android.xcamera.listener;

public interface ReturnListener {

	void onReturn();
}
