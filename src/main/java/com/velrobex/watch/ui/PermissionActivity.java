/*
 * Shows the permission rows in PermissionListView and keeps their switches in step with the real
 * grant state. The list is read again on every resume and after each runtime request answers,
 * whether the answer is granted or denied. A switch turned on for a row not yet granted starts one
 * of two things: the runtime request for that row's permissions, or, for the row without
 * permissions, the notification listener setup through NoticeUtils.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;

import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.smart.service.NoticeService;
import com.velrobex.watch.smart.utils.NoticeUtils;
import com.velrobex.watch.ui.view.PermissionListView;

import java.util.List;

/**
 * The permissions overview (route /ui/PermissionActivity): each group the app uses and whether it
 * is granted; turning a switch on asks for that group, or opens the notification access settings.
 */
public class PermissionActivity extends com.velrobex.watch.common.basic.ToolBarActivity {

    private PermissionListView listView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.permission_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.permission_page_title));
        listView = findViewById(R.id.permission_list);
        listView.setOnItemOPClickListener((item, position, checked) -> {
            // Turning a switch off, or turning on a row that is already granted, does nothing, so
            // no permission is ever given up from this screen.
            if (!checked || item.isHasPermission()) {
                return;
            }
            if (item.getPermisss() == null) {
                NoticeUtils.requestPermission(this, NoticeService.class);
                return;
            }
            requestPermission(item.getPermisss(), new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    listView.isHasPermission(PermissionActivity.this);
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    listView.isHasPermission(PermissionActivity.this);
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the list again here is what catches grants made in the system settings, such as
        // notification access, because no callback comes back from there.
        listView.isHasPermission(this);
    }
}
