package com.velrobex.watch.common.util;

/**
 * The app's name for the protocol byte helpers; they live in com.bluetooth.ble.utils.DataUtil.
 */
public class DataUtil extends com.bluetooth.ble.utils.DataUtil {
}
