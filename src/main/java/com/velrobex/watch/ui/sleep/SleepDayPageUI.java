/*
 * Fragment page that shows one day of sleep as a value panel and a stage chart. When attached to a
 * host that implements OnSleepCaleandarCallBack, it registers itself for calendar picks and opens
 * or hides the host's date sheet. It loads today's data when the page is first shown and reloads
 * whenever a date is picked. Each reply fills both the panel and the chart through SleepDayChart.
 * Taps on sleep music items open MusicListActivity, either on a category page or on a specific
 * list.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.view.OnSleepCaleandarCallBack;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.sleep.day.SleepDayValView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SleepDayPageUI extends BasicFragment implements OnRequestCallBack<SleepDayData>, CalendarView.OnCalendarSelectListener {
    private SleepDayValView daySleepView;
    private AAChartView chartView;
    private SleepDayChart sleepChart;
    private OnSleepCaleandarCallBack sleepCaleandarCallBack;
    private TextView dateView;
    private SimpleDateFormat dateFormat;
    private String[] musictitles;
    @Override
    protected int setContentView() {
        return R.layout.sleep_day_page_ui;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing the callback gets this page as its calendar listener; without
        // one, date taps do nothing and no picks arrive.
        if(context!=null&&context instanceof OnSleepCaleandarCallBack){
            sleepCaleandarCallBack=(OnSleepCaleandarCallBack)context;
            sleepCaleandarCallBack.setOnCalendarSelectListener(SleepDayPageUI.this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chartView = view.findViewById(R.id.aachartview);
        daySleepView = view.findViewById(R.id.slpdayView);
        dateView=view.findViewById(R.id.calendat_view);
        Locale locale=getResources().getConfiguration().locale;
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepDayChart(getActivity());
        // dateFormat must be created before the first showDateText call, which uses it to build
        // the label.
        dateFormat =new SimpleDateFormat(getString(com.velrobex.watch.common.R.string.date_yyyyMMdd),locale);
        showDateText(System.currentTimeMillis() / 1000);
        // The same tap position indexes both this array and SleepMusicItem.MUSICIDS, so both must
        // keep the same order.
        musictitles=new String[]{
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_dp_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_birds_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_blf_music_text),
        };
        dateView.setOnClickListener(v->{
            if(null!=sleepCaleandarCallBack){
                sleepCaleandarCallBack.showSheetView();
            }
        });
        daySleepView.setOnSleepItemMusicListener((v,position)->{
            // Position 6 opens page 0 for category id 1. Positions 0 to 2 open page 1 for one
            // list, and any other position is ignored.
            if(position==6){
                RecomModel obj = new RecomModel();
                obj.setCategoryid(1l);
                obj.setCategoryname(getString(com.velrobex.watchapp.healthuikit.R.string.sleep_music_lable));
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("obj", obj);
                startActivity(intent);
                return;
            }
            if(position<0||position>=musictitles.length){
                return;
            }
            long id= SleepMusicItem.MUSICIDS[position];
            TopListModel topListModel = new TopListModel();
            topListModel.setDetailCategoryId(id);
            topListModel.setPicUrl("");
            topListModel.setDetailName(musictitles[position]);
            topListModel.setDesc("");
            Intent intent = new Intent(getActivity(), MusicListActivity.class);
            intent.putExtra("page", 1);
            intent.putExtra("obj", topListModel);
            startActivity(intent);
        });

    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // showDateText returns milliseconds; the request takes seconds, as a calendar pick sends.
        loadSleepData(showDateText(System.currentTimeMillis()/1000)/1000);
    }

    private void loadSleepData(long time) {
        NineSDK.health().getDaySleep(time, this);
    }

    @Override
    public void onSuccess(SleepDayData res) {
        dismissLoading();
        daySleepView.setDaySleepData(res);
        AAOptions options = sleepChart.formatWeekOption(res);
        chartView.aa_drawChartWithChartOptions(options);
    }

    @Override
    public void onFailed(int code, Throwable e) {
        e.printStackTrace();
        dismissLoading();
        // The page may have been left before the reply; no toast is shown then.
        if (!isAdded()) {
            return;
        }
        FToast.showWrong(getActivity(), getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7, so index 0 to 6 picks the weekday name from
     * water_weeks. The returned value is the input times 1000, in milliseconds.
     */
    private long showDateText(long seconds){
        Calendar calendar = Calendar.getInstance();
        long time = 1000 * seconds;
        calendar.setTimeInMillis(time);
        int index = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        String[] weekstrs = getResources().getStringArray(com.velrobex.watchapp.healthuikit.R.array.water_weeks);
        long dayTime=calendar.getTimeInMillis();
        String displayStr=dateFormat.format(new Date(dayTime))+" "+weekstrs[index];
        dateView.setText(displayStr);
        return dayTime;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if(null!=sleepCaleandarCallBack){
            sleepCaleandarCallBack.hidSheetView();
        }
        showDateText(calendar.getTimeInMillis()/1000);
        loadSleepData(calendar.getTimeInMillis()/1000);
    }
}
