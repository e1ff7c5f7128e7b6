/*
 * Shows a vertical, non-scrolling list of seven daily forecast rows, starting from today. At
 * construction it fills the list with placeholder rows that carry only a date and a weekday, so
 * every row shows "--" until setDatas supplies real forecasts. get7Days produces each
 * placeholder's midnight timestamp in seconds together with a weekday index. The inner adapter
 * turns each DailyModel into text, an icon loaded with Glide, and a min/max temperature string.
 */
package com.velrobex.watch.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.weather.R;
import com.bralelio.net.model.weather.DailyModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayListView extends LinearLayout {

    private RecyclerView listView;
    private DayListAdapter dayListAdapter;

    public DayListView(Context context) {
        super(context);
        initView(context);
    }

    public DayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.day_list_view, this);

        listView = findViewById(R.id.listview);
        // Nested scrolling is off so the list does not scroll on its own inside an outer scroll
        // container.
        listView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);

        dayListAdapter = new DayListAdapter(context);
        listView.setAdapter(dayListAdapter);

        // The placeholders have no description, icon or temperatures, so each row renders "--" and
        // the fallback icon until real data arrives.
        List<DailyModel> items = new ArrayList<>();
        long[][] dates = get7Days();
        for (int i = 0; i < dates.length; i++) {

            DailyModel model = new DailyModel();
            model.setFxDate(dates[i][0]);
            model.setWeekDay((int) dates[i][1]);

            items.add(model);
        }
        dayListAdapter.setList(items);
    }

    /**
     * A null list is ignored, which keeps whatever rows are already shown instead of clearing
     * them.
     */
    public void setDatas(List<DailyModel> items){
        if (items == null){
            return;
        }
        dayListAdapter.setList(items);
    }


    /***获取今天在前面组成的七天的天的有序数组**/
    private long[][] get7Days(){
        long[][] days = new long[7][2];

        for (int i=0;i<days.length;i++){

            // Each pass starts from a fresh "now" and adds i days, so index 0 is today and index 6
            // is six days ahead.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH,i);

            // Milliseconds are not reset, but the later division by 1000 drops them, so the stored
            // value is midnight in whole seconds.
            calendar.set(Calendar.HOUR_OF_DAY,0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);

            long millis = calendar.getTimeInMillis();
            long mil = millis/1000;

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6
            // with Sunday at 0. That value indexes the week_arr string array in the adapter.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            days[i] = new long[]{mil,day};
        }

        return days;
    }

    private class DayListAdapter extends BaseQuickAdapter<DailyModel, BaseViewHolder> {

        private String dateStr;
        private String[] weeks;
        private SimpleDateFormat format;

        public DayListAdapter(Context context) {
            super(R.layout.day_item_view);
            dateStr = context.getString(R.string.weather_date_format);
            weeks = context.getResources().getStringArray(R.array.week_arr);

            // The date pattern comes from a string resource and is formatted with the device
            // configuration's locale.
            format = new SimpleDateFormat(dateStr,context.getResources().getConfiguration().locale);

        }

        @Override
        protected void convert(BaseViewHolder helper, DailyModel item) {
            TextView dateView = (TextView) helper.findView(R.id.date_view);
            TextView weekView = (TextView) helper.findView(R.id.week_view);
            ImageView iconView = (ImageView) helper.findView(R.id.icon_view);
            TextView desView = (TextView) helper.findView(R.id.weather_desview);
            TextView tempView = (TextView) helper.findView(R.id.tempview);

            long time = item.getFxDate();
            // getWeekDay is used directly as an index into week_arr, so it must lie in 0 to 6 as
            // produced by get7Days.
            String week = weeks[item.getWeekDay()];

            dateView.setText(formatDate(time));
            weekView.setText(week);
            desView.setText(TextUtils.isEmpty(item.getTextDay())?"--":item.getTextDay());

            // The unknown-weather icon is shown while loading (placeholder), when loading fails
            // (error) and when the URL is null (fallback).
            Glide.with(getContext())
                    .load(item.getIconDayPicUrl())
                    .error(R.drawable.ic_weather_unknown)
                    .placeholder(R.drawable.ic_weather_unknown)
                    .fallback(R.drawable.ic_weather_unknown)
                    .into(iconView);

            Integer min = item.getTempMin();
            Integer max = item.getTempMax();

            String unitstr = UnitSetting.getTempUnitText();
            String tmp = "--";
            // Both bounds must be present, or the row shows "--". With both, the text is min,
            // unit, "/", max, unit, each value passed through UnitSetting.formatTempValue.
            if (min != null && max != null){
                tmp = UnitSetting.formatTempValue(min.intValue()) + unitstr+"/"+UnitSetting.formatTempValue(max.intValue()) + unitstr;
            }

            tempView.setText(tmp);
        }

        /**
         * fxDate is treated as seconds since the epoch and multiplied by 1000 for Date, so 86400
         * becomes 86,400,000 ms, one day after the epoch.
         */
        private String formatDate(long unixtime){
            long date = unixtime * 1000;
            return format.format(new Date(date));
        }
    }
}
