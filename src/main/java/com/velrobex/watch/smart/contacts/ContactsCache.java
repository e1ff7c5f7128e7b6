/*
 * Stores one snapshot of contact params, together with an upload flag, as Gson JSON under a single
 * key in a private SharedPreferences file, and reads it back.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralelio.net.model.contacts.CacheModel;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

public class ContactsCache {
    private final String SP_NAME="contact";
    private final String CONTACTS="contacts";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public ContactsCache(Context context){
        preferences=context.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
        editor=preferences.edit();
    }
    /**
     * commit writes synchronously and replaces any earlier snapshot; the editor is created once in
     * the constructor and reused.
     */
    public void onSaveCache(List<ContactsParams> list,boolean isUpLoad){
        CacheModel cacheModel=new CacheModel(isUpLoad,list);
        editor.putString(CONTACTS,new Gson().toJson(cacheModel)).commit();
    }

    public CacheModel getCache(){
        String json=preferences.getString(CONTACTS,"");
        // When nothing is stored yet, a new default CacheModel is returned rather than null.
        if(TextUtils.isEmpty(json)){
            return new CacheModel();
        }
        CacheModel cacheModel=new Gson().fromJson(json,CacheModel.class);
        return cacheModel;
    }
    /**
     * Clears every key in the preferences file, not only the contacts entry.
     */
    public void clearCache(){
        preferences.edit().clear().commit();
    }
}
