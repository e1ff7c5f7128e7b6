/*
 * Screen for editing or deleting one contact, passed in as a ContactsModel under the "model"
 * extra. It reuses AddEditContactsView with its own toolbar hidden and the delete button shown. It
 * answers through activity results: the delete path returns the received model with code 2012, and
 * the store path returns an updated ContactsParams with code 2013.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Intent;
import android.os.Bundle;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.contacts.ContactsParams;

public class EditContactsActivity extends ToolBarActivity implements AddEditContactsView.OnDialogListener {
    private AddEditContactsView contactsView;
    private ContactsModel model;
    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_contacts;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactsView=findViewById(R.id.addeditview);
        initStatusBar().keyboardEnable(true).init();
        showTextIconBack();
        setOnLeftClickListener(v->finish());
        setRightRText(getString(R.string.contacts_edit_store));
        model=(ContactsModel) getIntent().getSerializableExtra("model");
        // A missing extra falls back to an empty model, so the form and the store path still have
        // an object to write into.
        model=model==null?new ContactsModel():model;
        contactsView.setShowToolBarView(false);
        contactsView.setParamsValue(model);
        contactsView.setShowDelButtong(true);
        contactsView.setOnDialogListener(this);

        // Deletion happens only after the confirm dialog; the caller receives the model as it
        // arrived, since only the store path writes form values onto it.
        contactsView.setOnDelClickListener(v->{
            showMessageDialog(getString(R.string.dialog_del_contacts_title),getString(R.string.dialog_del_contacts_msg))
                    .setOnConfirmListener((dialog, wich) -> {
                        dialog.dismiss();
                        Intent intent=new Intent();
                        intent.putExtra("model",model);
                        setResult(2012,intent);
                        finish();
                    }).show();
        });
        setOnRightClickListener(v->{
            int headicon=contactsView.getEditContactsView().getIconId();
            String name=contactsView.getEditContactsView().getNameText();
            String[] numbers=contactsView.getEditContactsView().getNumbers();
            // The form's values are first written back onto the model, then copied with its
            // original id, ams and sp into a fresh ContactsParams.
            model.setPname(name);
            model.setPicindex(headicon);
            model.setPhones(contactsView.parseNumbers(numbers));
            ContactsParams params=new ContactsParams();
            params.setId(model.getId());
            params.setPicindex(model.getPicindex());
            params.setPname(model.getPname());
            params.setPhones(model.getPhones());
            params.setAms(model.getAms());
            params.setSp(model.getSp());
            Intent intent=new Intent();
            intent.putExtra("model",params);
            setResult(2013,intent);
            finish();
        });
    }



    @Override
    public void onShowDilaog(String... arr) {
        showMessageDialog(arr[0],"")
                .setConfirmText(arr[1])
                .setMode(1)
                .setOnConfirmListener((dialog, wich) -> dialog.dismiss()).show();
    }
}
