/*
 * A single no-argument onClick callback that extends no Android listener type.
 */
package com.android.xcamera.listener;

public interface ClickListener {

	void onClick();
}
