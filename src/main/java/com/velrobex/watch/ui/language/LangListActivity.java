/*
 * Lists the names from R.array.app_langs as single-choice rows and treats a row's position as the
 * language value itself. That value is used both to check the current row and to pass to
 * changeLanguage.
 */
package com.velrobex.watch.ui.language;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.language.AppLanguage;
import com.velrobex.watch.ui.HomeActivity;
import com.velrobex.watch.ui.R;

/**
 * The app's language: follow the phone, simplified Chinese or English. A new choice is stored
 * and the app opens home again in it.
 */
public class LangListActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.lang_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.lang_title));
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        ListView list = findViewById(R.id.lang_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.app_langs)));
        // The order of app_langs must match the values AppLanguage uses, because getLanguage's
        // value is used directly as the row index.
        list.setItemChecked(AppLanguage.getInstance().getLanguage(), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the current language does nothing and the screen stays open.
            if (position == AppLanguage.getInstance().getLanguage()) {
                return;
            }
            AppLanguage.changeLanguage(position);
            // Clearing the task and starting home in a new one rebuilds every screen, so no screen
            // keeps text in the old language.
            startActivity(new Intent(this, HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
    }
}
