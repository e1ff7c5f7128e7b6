/*
 * Shows a completion screen built from a CompletaParams passed under the "params" extra: a title,
 * two subtitle lines and one button. The close icon, the button and the system back key all lead
 * to onBackPressed, which routes to the params' target page with its finish URL and then closes
 * this screen.
 */
package com.velrobex.watch.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.params.CompletaParams;

public class CompleteActivity extends BasicMineActivity {

    private TextView msgTextView;
    private View subView;
    private TextView subTextView1;
    private TextView subTextView2;
    private Button button;
    /**
     * Set once in onCreate from the intent and read again by onBackPressed to choose where to go.
     */
    private CompletaParams params;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackIcon(R.drawable.ic_close);
        setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        msgTextView = findViewById(R.id.message_text);
        subView = findViewById(R.id.sub_msg_layout);
        subTextView1 = findViewById(R.id.sub_text1);
        subTextView2 = findViewById(R.id.sub_text2);
        button = findViewById(R.id.complete_btn);
        // With no params there is nothing to show and no page to return to, so the activity
        // finishes before any text or listener is set.
        params = (CompletaParams) getIntent().getSerializableExtra("params");
        if (params == null) {
            finish();
            return;
        }
        // Null or empty titles become an empty string, so the view is cleared rather than keeping
        // the layout's own text.
        msgTextView.setText(TextUtils.isEmpty(params.getTitle()) ? "" : params.getTitle());
        subTextView1.setText(TextUtils.isEmpty(params.getSubTitle1()) ? "" : params.getSubTitle1());
        subTextView2.setText(TextUtils.isEmpty(params.getSubTitle2()) ? "" : params.getSubTitle2());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP together with SINGLE_TOP brings back an existing instance of the target page
        // and removes the screens above it, instead of stacking a new copy.
        FRouter.build(params.getToUrl()).withString("url", params.getFinishUrl()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(true);
        finish();
    }
}
