/*
 * Holds a list of ContactsParams together with a boolean upload flag, and is Serializable so the
 * pair can be stored or passed whole.
 */
package com.bralelio.net.model.contacts;

import java.io.Serializable;
import java.util.List;

public class CacheModel implements Serializable {

    private boolean isUpLoad;
    private List<ContactsParams> params;

    public CacheModel() {
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getParams.
     */
    public CacheModel(boolean isUpLoad, List<ContactsParams> params) {
        this.isUpLoad = isUpLoad;
        this.params = params;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    public List<ContactsParams> getParams() {
        return params;
    }

    public void setParams(List<ContactsParams> params) {
        this.params = params;
    }
}
