/*
 * Declares a routed provider service that opens the home activity and names it.
 */
package com.velrobex.watch.common;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFLService extends IProvider {

    void toHomeActivity();

    String getHomeActivity();
}
