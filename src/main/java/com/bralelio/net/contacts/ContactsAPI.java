/*
 * Relative phone-book endpoint paths for IContactsProvider, inheriting HostApi's host and URL
 * constants.
 */
package com.bralelio.net.contacts;

import com.bralelio.net.api.HostApi;

public class ContactsAPI extends HostApi {
    public static final String GET_CONTAC_LIST = "/api/phonebook/get";
    public static final String ADD_OR_EDIT_CONTACTS = "/api/phonebook/add";
}
