/*
 * Reads every contact from the system contacts provider into ContactsModel objects with an id, a
 * display name and, for contacts that have numbers, comma-joined phone numbers. getContactsList
 * runs its queries on the calling thread. syncLoadContacts runs the same load on a new thread and
 * posts the finished list through a Handler on the main Looper, so the callback runs on the UI
 * thread. The Context given at construction is kept and used for every query.
 */
package com.velrobex.contacts.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Log;

import com.velrobex.contacts.model.ContactsModel;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {
    private Context context;
    /**
     * Bound to the main Looper, so a posted task runs on the UI thread whichever thread posts it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ContactsHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns at once. Each call starts its own thread, so overlapping calls each deliver a full
     * list in whatever order they finish. A null callback is checked only after loading, so the
     * load still runs.
     */
    public void syncLoadContacts(OnLoadContactsCallBack callBack) {
        new Thread(() -> {
            List<ContactsModel> datas = getContactsList();
            Log.e("syncLoadContacts: ", "loaded " + datas.size());
            handler.post(() -> {
                if (callBack != null) {
                    callBack.onContactsList(datas);
                }
            });
        }).start();
    }

    public List<ContactsModel> getContactsList() {
        List<ContactsModel> contacts = new ArrayList<>();
        //1. 获得ContentResolver
        ContentResolver contentResolver = context.getContentResolver();
        //2. 获得联系人的Cursor
        Cursor localCursor = contentResolver.query(Contacts.CONTENT_URI,
                null, null, null, null);
        while (localCursor.moveToNext()) {
            ContactsModel model = new ContactsModel();
            // 1.获取联系人id值
            String id = localCursor.getString(localCursor.getColumnIndex(Contacts._ID));
            // Fallback id in seconds, used when _ID is empty or not all digits: "42" becomes 42,
            // while "a1" takes the current time in seconds.
            long idd = System.currentTimeMillis() / 1000;
            model.setId(!TextUtils.isEmpty(id) && id.matches("[0-9]*") ? Long.parseLong(id) : idd);
            //2. 获取联系人的名字
            String name = localCursor.getString(localCursor.getColumnIndex(Contacts.DISPLAY_NAME));
            model.setPname(name);
            //3.查看联系人有没有电话号码
            int isHas = localCursor.getInt(localCursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
            // Contacts without numbers never get setPhones, so their phones value stays whatever a
            // new ContactsModel holds.
            if (isHas > 0) {
                //创建查询联系人 电话号码的游标
                Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                        null,
                        null);
                int indexNUMBER = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                //查询出来的有可能有多个号码
                List<String> numbers = new ArrayList<>();
                while (phones.moveToNext()) {
                    String number = phones.getString(indexNUMBER);
                    if (number != null) {
                        number = number.trim();
                    } else {
                        number = "";
                    }
                    numbers.add(number);
                }
                phones.close();
                // Joins the numbers with commas and no trailing separator: "555 " and null give
                // "555,". No phone rows give an empty string.
                String phoneStr = TextUtils.join(",", numbers);
                model.setPhones(phoneStr);
            }
            contacts.add(model);

        }
        localCursor.close();
        return contacts;
    }

    //回调
    public interface OnLoadContactsCallBack {
        /**
         * Runs on the main thread with the list built by getContactsList.
         */
        void onContactsList(List<ContactsModel> contacts);
    }

}
