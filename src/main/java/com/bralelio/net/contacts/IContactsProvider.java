/*
 * Retrofit interface for the phone-book endpoints: a GET that returns the contact list and a POST
 * that sends a ContactsListModel as the request body. Both return an Observable of ResultBody
 * wrapping a contact list.
 */
package com.bralelio.net.contacts;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.contacts.ContactsListModel;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface IContactsProvider {

    /**
     * 获取联系人列表
     */
    @GET(ContactsAPI.GET_CONTAC_LIST)
    Observable<ResultBody<List<ContactsParams>>> getContactsList();

    /**
     * 修改添加联系人
     */
    @POST(ContactsAPI.ADD_OR_EDIT_CONTACTS)
    Observable<ResultBody<List<ContactsParams>>> postContacts(@Body ContactsListModel list);
}
