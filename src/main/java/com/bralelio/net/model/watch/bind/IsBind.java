/*
 * Wraps a single isbind flag that is false until set, read through isIsbind in boolean bean
 * naming.
 */
package com.bralelio.net.model.watch.bind;

import java.io.Serializable;

public class IsBind implements Serializable {


    /**
     * isbind : true
     */

    private boolean isbind;

    public boolean isIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }
}
