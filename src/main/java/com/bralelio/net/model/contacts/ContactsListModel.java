/*
 * Wraps a list of ContactsParams in one Serializable object, for example as a single request body.
 */
package com.bralelio.net.model.contacts;

import java.io.Serializable;
import java.util.List;

public class ContactsListModel implements Serializable {

    /**
     * Stays null when the no-argument constructor is used and no setter is called.
     */
    private List<ContactsParams> list;

    public ContactsListModel() {
    }

    public ContactsListModel(List<ContactsParams> list) {
        this.list = list;
    }

    public List<ContactsParams> getList() {
        return list;
    }

    public void setList(List<ContactsParams> list) {
        this.list = list;
    }
}
