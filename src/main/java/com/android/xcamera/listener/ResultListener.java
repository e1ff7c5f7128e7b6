/*
 * A single no-argument callback that passes no result data to the implementer.
 */
package com.android.xcamera.listener;

public interface ResultListener {

	void callback();
}
