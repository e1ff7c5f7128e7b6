/*
 * Sets up the titled tool bar with a back action and puts NoticeFragment into content_view.
 */
package com.velrobex.watch.ui.message;

import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.R;

/**
 * Messages and notices (/ui/MessageActivity): hosts NoticeFragment.
 */
public class MessageActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.message_title));
        setOnLeftClickListener(v -> finish());
        // After recreation the fragment manager restores NoticeFragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_view, new NoticeFragment())
                    .commitAllowingStateLoss();
        }
    }
}
