/*
 * Declares an ARouter provider service that reports whether a connection is currently up.
 */
package com.velrobex.watch.common.watch;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWatchServer extends IProvider {
    boolean isConnected();
}
