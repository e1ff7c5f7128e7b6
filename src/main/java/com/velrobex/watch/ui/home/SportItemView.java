/*
 * Builds a summary card with total distance, minutes and calories, plus up to two recent training
 * records. Every constructor runs initView, which caches the child views and points the "more"
 * links and the three stat tiles at one forwarding listener. That listener calls whatever callback
 * OnItemTrainListener last stored. setDataList rebuilds the record rows; each row is tagged with
 * its model and routed through a second forwarding listener to the callback from
 * setOnRecordItemListener. Both forwarders read their callback field at click time, so callbacks
 * can be set or replaced after inflation without rewiring any view.
 */
package com.velrobex.watch.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.smart.train.view.RecordListItemView;
import com.velrobex.watch.ui.R;
import com.bralelio.net.model.home.TrainItem;
import com.bralelio.net.model.sport.RecordHisModel;

import java.text.DecimalFormat;
import java.util.List;

public class SportItemView extends LinearLayout {
    private LinearLayout dataListView;
    private TextView kmValueView;
    private TextView kmUnitView;
    private TextView timeValueView;
    private TextView kcalValueView;
    private TextView moreview,moreNotview;
    private View itemAllView;
    private View kmItemView;
    private View timeItemView;
    private View kcalItemView;
    private String[] trainTypes;
    private View.OnClickListener onAllRecordListener;
    private View.OnClickListener onRecordItemListener;

    /**
     * Shared by the tv_more and tv_more2 links and the three stat tiles; if no callback has been
     * stored yet, the click does nothing.
     */
    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onAllRecordListener != null) onAllRecordListener.onClick(v);
        }
    };

    /**
     * Attached to every record row built in addItemView; the row's tag holds its RecordHisModel,
     * so the callback can read the clicked record from the view it receives.
     */
    private View.OnClickListener recordItemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onRecordItemListener != null) onRecordItemListener.onClick(v);
        }
    };

    public SportItemView(Context context) {
        super(context);
        initView(context);
    }

    public SportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SportItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.sport_item_view, this);
        itemAllView = findViewById(R.id.train_record_l);
        kmItemView = findViewById(R.id.km_item_view);
        timeItemView = findViewById(R.id.time_item_view);
        kcalItemView = findViewById(R.id.kcal_item_view);
        kmValueView = (TextView) findViewById(R.id.total_km);
        kmUnitView = (TextView) findViewById(R.id.km_unit);
        timeValueView = findViewById(R.id.total_minute);
        kcalValueView = findViewById(R.id.total_kcal);
        dataListView = (LinearLayout) findViewById(R.id.data_list);
        moreview = (TextView) findViewById(R.id.tv_more2);
        moreNotview= (TextView) findViewById(R.id.not_list);
        // The record list starts hidden and becomes visible only when setDataList receives at
        // least one item.
        dataListView.setClickable(true);
        dataListView.setVisibility(View.GONE);
        trainTypes = getResources().getStringArray(R.array.train_types);
        findViewById(R.id.tv_more).setOnClickListener(listener);
        moreview.setOnClickListener(listener);
        kmItemView.setOnClickListener(listener);
        timeItemView.setOnClickListener(listener);
        kcalItemView.setOnClickListener(listener);
    }

    public void setKmValueText(float km) {
        // UnitSetting.unitKm() produces the text, so the number's formatting comes from that
        // setting rather than from formatValue.
        String kmstr = UnitSetting.unitKm().formatKmValue(km);
        kmValueView.setText(kmstr);
    }

    public void setMinuteText(int minute) {
        // A null pattern makes formatValue use ",###", so 1234 minutes shows as "1,234".
        timeValueView.setText(formatValue(minute, null));
    }

    public void setKcalValueText(float kcal) {
        // This pattern keeps two decimals and a leading zero: 1234.5f gives "1,234.50" and 0.5f
        // gives "0.50".
        kcalValueView.setText(formatValue(kcal, ",##0.00"));
    }

    public void setKmUnitText(CharSequence text) {
        // The string resource is a format template; text fills its placeholder before it reaches
        // kmUnitView.
        String str = getResources().getString(R.string.record_km_unit_text);
        kmUnitView.setText(String.format(str, text));
    }

    /**
     * Old rows are removed first, so repeated calls replace the rows instead of stacking them. At
     * most the first two items are shown: a list of five yields two rows and a list of one yields
     * one. A null or empty list hides both the record list and tv_more2 and shows not_list
     * instead. Each TrainItem is passed where a RecordHisModel is expected, so it must be one.
     */
    public void setDataList(List<TrainItem> items) {
        dataListView.removeAllViews();
        if (items != null && items.size() != 0) {
            dataListView.setVisibility(View.VISIBLE);
            moreview.setVisibility(VISIBLE);
            moreNotview.setVisibility(GONE);
            addItemView(0, items.get(0));
            if (items.size() >= 2) {
                addItemView(1, items.get(1));
            }
        } else {
            dataListView.setVisibility(View.GONE);
            moreview.setVisibility(View.GONE);
            moreNotview.setVisibility(VISIBLE);
        }
    }

    private void addItemView(int index, RecordHisModel model) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        RecordListItemView itemView = new RecordListItemView(getContext());
        itemView.setRecordHisModel(model);
        // Only the first row has its line hidden, so later rows show a line that separates them
        // from the row above.
        itemView.setLineVis(index != 0);
        itemView.setClickable(true);
        // The tag is how recordItemListener's callback gets the record for the tapped row.
        itemView.setTag(model);
        itemView.setOnClickListener(recordItemListener);
        dataListView.addView(itemView, layoutParams);
    }

    public void removeItemAllViews() {
        dataListView.removeAllViews();
    }

    /**
     * This replaces the forwarding listener that initView set on this tile, so afterwards its
     * clicks reach only the given listener and no longer the OnItemTrainListener callback.
     * OnItemTimeListener and OnItemKcalListener work the same way for their tiles.
     */
    public void OnItemKmListener(OnClickListener listener) {
        kmItemView.setOnClickListener(listener);
    }

    public void OnItemTimeListener(OnClickListener listener) {
        timeItemView.setOnClickListener(listener);
    }

    public void OnItemKcalListener(OnClickListener listener) {
        kcalItemView.setOnClickListener(listener);
    }

    public void OnItemTrainListener(OnClickListener listener) {
        // The callback is only stored, not attached; the forwarding listener picks it up on the
        // next click of any view still wired to it.
        onAllRecordListener = listener;
    }

    public void setOnRecordItemListener(OnClickListener listener) {
        onRecordItemListener = listener;
    }

    public void setOnAllItemListener(OnClickListener listener) {
        // This is attached directly to the train_record_l view and is independent of the
        // forwarding listeners.
        itemAllView.setOnClickListener(listener);
    }

    private String formatValue(float value, String format) {
        // DecimalFormat uses the default locale's symbols and its default HALF_EVEN rounding: with
        // ",###", 1234.6 becomes "1,235".
        DecimalFormat myformat = new DecimalFormat();
        myformat.applyPattern(TextUtils.isEmpty(format) ? ",###" : format);
        return myformat.format(Float.parseFloat(value + ""));
    }
}
