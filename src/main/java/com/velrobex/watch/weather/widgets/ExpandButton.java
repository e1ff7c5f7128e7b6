/*
 * A checkbox whose label carries a "+ " prefix. initView adds the prefix once during construction
 * and registers a check-change listener that adds it back whenever the text no longer starts with
 * it.
 */
package com.velrobex.watch.weather.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ExpandButton extends AppCompatCheckBox {
    public ExpandButton(Context context) {
        super(context);
        initView(context);
    }

    public ExpandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExpandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Runs in each constructor after super has applied any text from XML attributes, so that
        // text gains the prefix.
        setText("+ "+getText());
        // Setting this listener replaces any listener set earlier, and a later
        // setOnCheckedChangeListener call by a user of the class would remove the prefix check.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs on every check change and prepends "+ " to the current text only when it is
                // missing, so the prefix appears once.
                if (!getText().toString().startsWith("+ ")) {
                    setText("+ "+getText());
                }
            }
        });
    }
}
