/*
 * The constructor runs after ContactsParams' own, so this empty string replaces whatever phones
 * value the parent starts with.
 */
package com.velrobex.contacts.model;

import com.bralelio.net.model.contacts.ContactsParams;

/**
 * A contact as the contact screens show and pass it: the same fields as the server's
 * ContactsParams (phones joined by commas). A new model has no numbers ("") rather than null, so
 * a blank one can fill the contact form.
 */
public class ContactsModel extends ContactsParams {

    public ContactsModel() {
        setPhones("");
    }
}
