/*
 * Subclass providers run first at process start. onCreate stores the application's appid meta-data
 * in a static field that any code can read, then calls onInit with the context for the module's
 * own set-up. query, insert, update, delete and getType answer with null or 0, so no data ever
 * passes through them.
 */
package com.velrobex.watch.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velrobex.watch.common.util.SystemUtil;

/**
 * Start-up hook for a module: the manifest declares each subclass as a provider, so the system
 * creates it before the Application's onCreate. It keeps the customer number from the manifest's
 * com.velrobex.appid meta-data and hands the context to onInit. It serves no data.
 */
public abstract class BasicProvider extends ContentProvider {

    /**
     * volatile, so a value written in onCreate is seen by readers on other threads. Every
     * subclass's onCreate writes it again with the same manifest value.
     */
    private static volatile String appId;

    /**
     * The customer number from the manifest's com.velrobex.appid meta-data; null until a provider
     * has been created.
     */
    public static String getAppId() {
        return appId;
    }

    @Override
    public boolean onCreate() {
        appId = SystemUtil.getMetaData(getContext(), "com.velrobex.appid");
        // onInit runs after appId is stored, so it can already read getAppId.
        onInit(getContext());
        // Returning true tells the system the provider loaded.
        return true;
    }

    protected void onInit(Context context) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
