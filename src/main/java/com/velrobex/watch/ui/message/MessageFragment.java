/*
 * A fragment that only supplies the message layout to BasicFragment, and its onViewCreated
 * attaches nothing to the view.
 */
package com.velrobex.watch.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.ui.R;

public class MessageFragment extends BasicFragment {


    @Override
    protected int setContentView() {
        return R.layout.fragment_messge;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }
}
