/*
 * Lays out its views in code: a divider, then a row with a weighted left column for name and time
 * and a right column for value and duration. setRecordHisModel fills all four texts from one
 * record, and the caller decides through setLineVis whether the divider shows.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.net.model.sport.RecordHisModel;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.DateTimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One training record in a list: a divider line, the training name and start time, and on the
 * right the distance (outdoor types 0 to 2) or calories with the duration.
 */
public class RecordListItemView extends LinearLayout {
    private final View lineView;
    private final TextView nameView, timeView, valueView, durationView;

    public RecordListItemView(Context context) {
        this(context, null);
    }

    public RecordListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is pad/12 pixels high, at least 1: at density 0.75 pad is 9 and 9/12 is 0,
        // so the minimum keeps it visible.
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, pad / 12)));
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        nameView = text(left, "#222222", 16);
        timeView = text(left, "#999999", 12);
        valueView = text(right, "#222222", 18);
        durationView = text(right, "#999999", 12);
        row.addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(right);
        addView(row);
    }

    private TextView text(LinearLayout parent, String color, int sp) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        parent.addView(view);
        return view;
    }

    public void setRecordHisModel(RecordHisModel model) {
        Locale locale = getResources().getConfiguration().locale;
        // Chinese interfaces show getSmname; all other languages show getSmnameen.
        boolean zh = Locale.CHINESE.getLanguage().equals(locale.getLanguage());
        nameView.setText(zh ? model.getSmname() : model.getSmnameen());
        // The start timestamp is multiplied by 1000, so it is taken as seconds, and formatted with
        // a fixed pattern.
        timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(new Date(model.getStarttimestamp() * 1000)));
        // Train types 0 to 2 show distance in the user's chosen unit, with that unit's text
        // appended.
        if (model.getTraintype() >= 0 && model.getTraintype() <= 2) {
            valueView.setText(UnitSetting.unitKm().formatKmValue(model.getDistance()) + UnitSetting.unitKm().getUnitText(locale));
        } else {
            // Calorie is divided by 1000 and shown with two decimals, so 2500 becomes 2.50 kcal.
            valueView.setText(String.format(locale, "%.2f kcal", model.getCalorie() / 1000f));
        }
        // The duration is scaled by 1000 in the same way before formatTime.
        durationView.setText(DateTimeUtil.formatTime(model.getTraindurartion() * 1000));
    }

    public void setLineVis(boolean visible) {
        lineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
