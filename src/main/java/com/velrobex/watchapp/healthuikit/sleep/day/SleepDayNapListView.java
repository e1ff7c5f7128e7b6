/*
 * A collapsible list of the day's nap segments, with a summary line above it. A checkbox toggles
 * the RecyclerView between visible and gone. setNapTotalText fills the summary, and setDatas hands
 * the segments to SegsAdapter, which binds each LightSleep to a NapSleepItem row.
 */
package com.velrobex.watchapp.healthuikit.sleep.day;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.model.health.sleep.day.LightSleep;

import java.util.List;

public class SleepDayNapListView extends LinearLayout {
    private TextView napTotalView;
    private CheckBox expCheck;
    private RecyclerView napListView;
    private SegsAdapter segsAdapter;

    public SleepDayNapListView(Context context) {
        super(context);
        initView(context);
    }

    public SleepDayNapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepDayNapListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.sleep_day_nap_view, this);
        napTotalView = findViewById(R.id.naps_timev);
        expCheck = findViewById(R.id.expand_nap);
        napListView = findViewById(R.id.slplistview);

        // The box is checked before the listener is attached, so this call does not trigger the
        // visibility callback.
        expCheck.setChecked(true);
        expCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                napListView.setVisibility(isChecked ? VISIBLE : GONE);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        napListView.setLayoutManager(layoutManager);
        segsAdapter = new SegsAdapter();
        napListView.setAdapter(segsAdapter);

    }

    /**
     * Takes an "H:M" total and a segment count. Empty input or input without ":" shows "--".
     */
    public void setNapTotalText(String time,int count) {
        if (TextUtils.isEmpty(time)) {
            napTotalView.setText("--");
        } else {
            String[] hhmm = time.split(":");
            if (hhmm != null && hhmm.length >= 2) {
                String hformat = getResources().getString(R.string.sleep_time_HH_unit);
                String mformat = getResources().getString(R.string.sleep_mm_unit);
                String counformat = getResources().getString(R.string.sleep_count_segment);
                // The count is formatted into the localized segment template and appended after
                // the hours and minutes.
                String formatstr = hhmm[0] + hformat + hhmm[1] + mformat + String.format(counformat,String.valueOf(count));
                napTotalView.setText(formatstr);
            } else {
                napTotalView.setText("--");
            }
        }
    }

    /**
     * Replaces the adapter's whole list with these segments.
     */
    public void setDatas(List<LightSleep> segs) {
        segsAdapter.setList(segs);
    }

    /**
     * An inner adapter: each row's layout holds a NapSleepItem with id segitemv.
     */
    private class SegsAdapter extends BaseQuickAdapter<LightSleep, BaseViewHolder> {

        public SegsAdapter() {
            super(R.layout.sleep_seg_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, LightSleep item) {
            NapSleepItem segItemView = holder.findView(R.id.segitemv);
            // The index comes from looking the item up in the adapter data; adding 1 gives labels
            // from 1, so the first nap is segment 1.
            int position = getItemPosition(item);
            segItemView.setItemId(position + 1);
            segItemView.setTotalTime(item.getTotal());
            segItemView.setDiffTime(item.getStarttime(), item.getEndtime());
        }

    }
}
