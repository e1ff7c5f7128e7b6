/*
 * Callback through which a battery level is reported as an int value.
 */
package com.velrobex.watch.smart.callback;

/**
 * 电量监听
 */
public interface OnBattyCallBack {
	void onBatty(int value);
}
