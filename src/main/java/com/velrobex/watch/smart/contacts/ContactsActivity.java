/*
 * Picker screen that lists the phone's system contacts and returns the tapped one to its caller.
 * onCreate shows the refresh spinner and runs onRefresh at once. onRefresh either starts
 * ContactsHelper loading with this activity as callback, or stops the spinner and asks for the
 * contacts permission. onContactsList ends the spinner and fills the list.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.SysContactListView;
import com.velrobex.contacts.utils.ContactsHelper;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.smart.R;

import java.util.List;

public class ContactsActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, ContactsHelper.OnLoadContactsCallBack {
    private SwipeRefreshLayout refreshLayout;
    private ContactsHelper contactsHelper;
    private SysContactListView contactView;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_contacts;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout=findViewById(R.id.refreshlayout);
        contactView=findViewById(R.id.contactview);
        showTextIconBack();
        setOnLeftClickListener(v->finish());
        setTitleText(getString(R.string.contacts_title));
        contactsHelper=new ContactsHelper(getApplicationContext());
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        onRefresh();
        // A tap puts the selected ContactsModel under the "model" extra, sets result code 241 and
        // closes the screen.
        contactView.getDataAddapter().setOnItemClickListener((adapter, view,position)->{
            ContactsModel model=(ContactsModel)adapter.getItem(position);
            Intent intent=new Intent();
            intent.putExtra("model",model);
            setResult(241,intent);
            finish();
        });

    }
    @Override
    public void onRefresh() {
        // Without the permission the spinner is stopped, and loading waits for the outcome of the
        // permission dialog.
        if(!checkPermission()){
            refreshLayout.setRefreshing(false);
            return ;
        }
        contactsHelper.syncLoadContacts(this);
    }
    /**
     * Returns true only if the contacts permission group is already held; otherwise it shows a
     * bottom dialog and returns false. Confirming requests the permission and loads contacts only
     * when every permission in the group is granted; cancelling closes the activity.
     */
    private boolean checkPermission(){
        if(!hasPermission(PermissionContract.Group.CONTACTS)){
            refreshLayout.setRefreshing(false);
            showPermissionDialog(getString(R.string.contact_permis_title),getString(R.string.contact_permis_msg)).setOnConfirmListener((dialog,whic)->{
                dialog.dismiss();
                requestPermission(PermissionContract.Group.CONTACTS, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if(isAll){
                            contactsHelper.syncLoadContacts(ContactsActivity.this);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
            }).setOnCancelListener((dialog,whic)->{
                dialog.dismiss();
                finish();
            }).showBottom();
            return false;
        }
        return true;
    }


    @Override
    public void onContactsList(List<ContactsModel> datas) {
        refreshLayout.setRefreshing(false);
        contactView.getDataAddapter().setList(datas);
    }
}
