/*
 * Keeps the watch's contact list in a local cache and shows it. On start the cached list is loaded
 * and the sync icon shows if it is unsent. Picking, editing and deleting go through other
 * activities and come back in onActivityResult, which changes a copy of the list and saves it as
 * not sent. Syncing posts the current list to the watch; only a reply marks the cache as sent.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Intent;
import android.os.Bundle;

import com.bralelio.net.model.contacts.CacheModel;
import com.bralelio.net.model.contacts.ContactsParams;
import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts kept for the watch: picked from the phone (ContactsActivity, result 241), edited or
 * deleted (EditContactsActivity, 2013/2012), cached until the sync icon sends them to the watch.
 */
public class ContactsListActivity extends BasicActivity {
    /**
     * Request codes for picking and editing; onActivityResult branches on result codes, not on
     * these.
     */
    private static final int PICK = 1, EDIT = 2;
    private ListContactsView listView;
    private ContactsCache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        listView = findViewById(R.id.list_contacts_view);
        cache = new ContactsCache(this);
        CacheModel cached = cache.getCache();
        // A cache with no saved list starts the screen with an empty one.
        listView.setDatas(cached.getParams() == null ? new ArrayList<>() : cached.getParams());
        // The icon appears only for a list that is both unsent and non-empty.
        listView.setShowSyncIcon(!cached.isUpLoad() && !listView.getDatas().isEmpty());
        listView.setOnBackListener(v -> finish());
        // Refreshing only stops the spinner; nothing is reloaded.
        listView.setOnRefreshListener(() -> listView.setRefreshing(false));
        listView.setOnAddListener(v -> startActivityForResult(new Intent(this, ContactsActivity.class), PICK));
        listView.setOnItemClickListener((adapter, view, position) -> startActivityForResult(
                new Intent(this, EditContactsActivity.class).putExtra("model", (ContactsModel) adapter.getItem(position)), EDIT));
        listView.setOnSyncListener(v -> sync());
    }

    private void sync() {
        showLoading(getString(R.string.setting_loading)).show();
        new WatchContacts().postWatchContacts(listView.getDatas(), new OnLeSendCallBack<byte[]>() {
            @Override
            public void onChanged(int state) {
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                dismissLoading();
                // A reply from the watch marks the sent list as uploaded, which hides the icon. A
                // failure leaves the cache untouched, so the icon stays.
                save(new ArrayList<>(listView.getDatas()), true);
                FToast.showSuccess(ContactsListActivity.this, getString(R.string.setting_success));
            }

            @Override
            public void onLeProgress(long total, long len, long speed) {
            }

            @Override
            public void onLeFailure(int code, String message) {
                dismissLoading();
                FToast.showWrong(ContactsListActivity.this, getString(R.string.setting_fail));
            }
        });
    }

    private void save(List<ContactsParams> list, boolean upLoaded) {
        cache.onSaveCache(list, upLoaded);
        listView.setDatas(list);
        // The icon follows the uploaded flag alone: any saved change shows it again until the next
        // successful sync.
        listView.setShowSyncIcon(!upLoaded);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data, for example by pressing back, leaves the list unchanged.
        if (data == null) return;
        ContactsParams model = (ContactsParams) data.getSerializableExtra("model");
        List<ContactsParams> list = new ArrayList<>(listView.getDatas());
        // A picked contact is appended, an edit replaces the matching item and a deletion removes
        // it. Every other result returns before anything is saved.
        if (resultCode == 241 && model != null) {
            list.add(model);
        } else if (resultCode == 2013) {
            list = listView.upPositionItem(model);
        } else if (resultCode == 2012) {
            list = listView.removeItem((ContactsModel) model);
        } else {
            return;
        }
        // A fresh copy is cached and shown, so later changes to the working list do not reach the
        // saved one.
        save(new ArrayList<>(list), false);
    }
}
