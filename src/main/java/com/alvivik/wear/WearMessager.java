/*
 * A BasicMessager bound to the given connection, with no behavior of its own.
 */
package com.alvivik.wear;

import com.bluetooth.ble.ILeConnection;
import com.alvivik.wear.core.BasicMessager;

public class WearMessager extends BasicMessager {

    public WearMessager(ILeConnection connection) {
        super(connection);
    }

}
