/*
 * Shows contacts as a vertical list whose rows display only each ContactsModel's name. Each of the
 * three constructors runs initView, which builds the adapter, layout manager and item decoration
 * and attaches them. Rows come from whatever data a caller gives the adapter returned by
 * getDataAddapter. A private helper reads contacts straight from the system contacts provider and
 * packs each contact's name and numbers into one string stored as its phones.
 */
package com.velrobex.contacts.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.contacts.R;
import com.velrobex.contacts.decoration.ContactsDecoration;
import com.velrobex.contacts.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

public class SysContactListView extends RecyclerView {

    /**
     * Carries a top margin taken from the item_padding_size dimension and a 100 dp bottom padding
     * for the end of the list, both set once in initView.
     */
    private ContactsDecoration decoration;
    private DataAddapter dataAddapter;

    public SysContactListView(Context context) {
        super(context);
        initView(context);
    }

    public SysContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SysContactListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        dataAddapter = new DataAddapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The dimension is already in pixels; the 100 dp end padding is converted by dpTopx, e.g.
        // 100 × 3.5 + 0.5 = 350.5, giving 350 px at density 3.5.
        int dppadding = getResources().getDimensionPixelOffset(R.dimen.item_padding_size);
        decoration = new ContactsDecoration().setMarginTop(dppadding)
                .setEndPadingBottom(dpTopx(context, 100));
        addItemDecoration(decoration);
        setLayoutManager(layoutManager);
        setAdapter(dataAddapter);
    }

    /**
     * Callers fill the list through this adapter's BaseQuickAdapter data methods.
     */
    public DataAddapter getDataAddapter() {
        return dataAddapter;
    }

    /**
     * Inner, non-static adapter, so it holds the enclosing view; every row is inflated from
     * sys_contacts_item_view.
     */
    public class DataAddapter extends BaseQuickAdapter<ContactsModel, BaseViewHolder> {

        public DataAddapter() {
            super(R.layout.sys_contacts_item_view);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ContactsModel model) {
            // Binds only the display name from getPname; any phones value on the model is not
            // shown.
            TextView nameTv = (TextView) baseViewHolder.findView(R.id.sname_text);
            nameTv.setText(model.getPname());
        }
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel: 20 dp at density
     * 2.625 gives 52.5 + 0.5 = 53.
     */
    private int dpTopx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * For every row of the Contacts table it builds a string such as "name: A,number: 555|556|,",
     * adding the number part only when HAS_PHONE_NUMBER is above zero, and stores it through
     * setPhones; the model gets no id or name.
     */
    private List<ContactsModel> getListContacts(Context context) {
        List<ContactsModel> otherContacts = new ArrayList<>();
        Cursor localCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
                null);

        while (localCursor.moveToNext()) {
            ContactsModel contacts = new ContactsModel();
            StringBuilder sp = new StringBuilder();

            String id = localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = localCursor.getString(localCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            int isHas = localCursor.getInt(localCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)); // 查看联系人有没有联系方式
            sp.append("name: " + name + ",");
            if (isHas > 0) { // 有联系方式，读取所有联系方式并打印
                // 创建查询联系人 电话号码的游标
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                sp.append("number: ");
                // The column index is looked up once per phone cursor and reused for every number
                // row of that contact.
                int indexNUMBER = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                //查询出来的有可能有多个号码
                while (phones.moveToNext()) {
                    String number = phones.getString(indexNUMBER);
                    // A null number becomes an empty string, so it still adds a lone separator:
                    // "555 " then null gives "555||".
                    if (number != null) {
                        number = number.trim();
                    } else {
                        number = "";
                    }
                    sp.append(number + "|");
                }
                // The number list ends with a comma, and each phone cursor is closed before the
                // next contact is read.
                sp.append(",");
                phones.close();

            }
            contacts.setPhones(sp.toString());
            otherContacts.add(contacts);

            Log.e("getListContacts: ",sp.toString());

        }
        // The outer cursor is closed only after every contact row has been read.
        localCursor.close();
        return otherContacts;
    }

}
