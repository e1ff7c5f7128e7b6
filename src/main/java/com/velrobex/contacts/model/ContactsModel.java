package com.velrobex.contacts.model;

import com.bralelio.net.model.contacts.ContactsParams;

/**
 * A contact as the contact screens show and pass it: the same fields as the server's
 * ContactsParams (phones joined by commas).
 */
public class ContactsModel extends ContactsParams {
}
