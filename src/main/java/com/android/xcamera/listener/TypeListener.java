/*
 * A two-method callback that pairs a cancel action with a confirm action, both without arguments.
 */
package com.android.xcamera.listener;

public interface TypeListener {

	void cancel();

	void confirm();
}
