/*
 * Runs the phone-book requests of IContactsProvider on the io scheduler and delivers the results
 * on the Android main thread through an ISubscriber built from the caller's OnRequestCallBack.
 * Each method subscribes immediately and returns its Subscription wrapped as a RequestTask.
 */
package com.bralelio.net.contacts;

import com.bralelio.net.model.contacts.ContactsListModel;
import com.bralelio.net.model.contacts.ContactsParams;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactService {
    private IContactsProvider provider;

    public ContactService(IContactsProvider provider) {
        this.provider = provider;
    }

    public RequestTask getContactsList(OnRequestCallBack<List<ContactsParams>> callBack) {
        // The timeout comes before retry, so a fetch that is silent for 5 seconds errors and is
        // resubscribed. With retry(2) this allows at most three attempts before the callback
        // receives the error.
        Subscription subscription = provider.getContactsList()
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .retry(2L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }

    public RequestTask postContacts(List<ContactsParams> params, OnRequestCallBack<List<ContactsParams>> callBack) {
        // The list is wrapped in ContactsListModel because the endpoint takes that model as the
        // body. This post has no timeout or retry, so one subscription sends it once.
        ContactsListModel listModel = new ContactsListModel();
        listModel.setList(params);
        Subscription subscription = provider.postContacts(listModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber(callBack));
        return RequestTaskIml.waperTask(subscription);
    }
}
