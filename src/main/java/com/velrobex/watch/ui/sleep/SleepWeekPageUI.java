/*
 * Fragment that shows one week of sleep data and lets the user swipe between weeks. The current
 * page number lives in the date label's tag, starting at 1. Each load calls
 * `NineSDK.health().getWeekSleep(page, this)`, so the reply comes back to `onSuccess` or
 * `onFailed` here. `onSuccess` feeds the same data to the week view, the chart and the date-range
 * label. Horizontal drags on the chart go through `onTouch`, which turns a drag of at least 100
 * pixels into a page change. Taps on the week view's music items open `MusicListActivity`.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.music.model.recom.RecomModel;
import com.velrobex.watch.music.model.toplist.TopListModel;
import com.velrobex.watch.music.ui.MusicListActivity;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.velrobex.watchapp.healthuikit.sleep.week.SleepWeekView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepWeekPageUI extends BasicFragment implements OnRequestCallBack<SleepWeekData>, View.OnTouchListener {

    private SleepWeekChart sleepChart;
    private AAChartView chartView;
    private TextView dateTextView;
    private SleepWeekView weekView;
    private SimpleDateFormat dateFormat;
    /**
     * Looked up by the tapped item's position, together with `SleepMusicItem.MUSICIDS`.
     */
    private String[] musictitles;

    @Override
    protected int setContentView() {
        return R.layout.sleep_week_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dateTextView = view.findViewById(R.id.date_tv_view);
        chartView = view.findViewById(R.id.aachartview);
        weekView = view.findViewById(R.id.weekview);
        Locale locale = getResources().getConfiguration().locale;
        String formatstr = getString(com.velrobex.watch.common.R.string.date_MMdd);
        // The order here must match `SleepMusicItem.MUSICIDS`, because both arrays are read with
        // the same index in the item listener below.
        musictitles = new String[]{getString(com.velrobex.watchapp.healthuikit.R.string.sleep_dp_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_birds_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_blf_music_text)
        };
        // Uses the app's `date_MMdd` pattern in the configuration locale; `onSuccess` formats the
        // week's start and end dates with it.
        dateFormat = new SimpleDateFormat(formatstr, locale);
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepWeekChart(getActivity());
        // Touches on the chart are routed to `onTouch` so swipes can change the week.
        chartView.setOnTouchListener(this);
        // the tag holds the current week page, starting at 1
        dateTextView.setTag(1);

        weekView.setOnSleepItemMusicListener((v, position) -> {
            // Position 6 opens a whole category list (page 0, category id 1). Positions 0 to 2
            // open a single list built from the matching music id and title. Any other position
            // does nothing.
            if (position == 6) {
                RecomModel recomModel = new RecomModel();
                recomModel.setCategoryid(1L);
                recomModel.setCategoryname(getString(com.velrobex.watchapp.healthuikit.R.string.sleep_music_lable));
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page", 0);
                intent.putExtra("obj", recomModel);
                startActivity(intent);
            } else if (position >= 0 && position < musictitles.length) {
                // Assumes `MUSICIDS` has at least as many entries as `musictitles`, or this index
                // fails.
                long id = SleepMusicItem.MUSICIDS[position];
                TopListModel recomModel = new TopListModel();
                recomModel.setDetailCategoryId(id);
                recomModel.setPicUrl("");
                recomModel.setDetailName(musictitles[position]);
                recomModel.setDesc("");
                Intent intent = new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page", 1);
                intent.putExtra("obj", recomModel);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // The loading dialog is dismissed in `onSuccess` or `onFailed`.
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // The first load is page 1, which matches the tag set in `onViewCreated`.
        onLoadSleepData(1);
    }

    private void onLoadSleepData(int page) {
        // The request is asynchronous and reports back through this fragment's callback methods.
        NineSDK.health().getWeekSleep(page, this);
    }

    @Override
    public void onSuccess(SleepWeekData res) {
        dismissLoading();
        // The view and chart receive the result even when it is null; only the date label is
        // guarded by the null check below.
        weekView.setSleepWeekData(res);
        chartView.aa_drawChartWithChartOptions(sleepChart.formatWeekOption(res));
        if (res != null) {
            Long startdate = res.getBgdate();
            Long enddate = res.getEnddate();
            String datestr = "";
            // Both dates are in seconds, so they are multiplied by 1000 to get milliseconds. For
            // example, 1000 s becomes 1,000,000 ms. If either date is null, the label is set to an
            // empty string.
            if (startdate != null && enddate != null) {
                String start = dateFormat.format(new Date(startdate * 1000));
                String end = dateFormat.format(new Date(enddate * 1000));
                datestr = start + "-" + end;
            }
            dateTextView.setText(datestr);
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        Log.e("onFailed: ", String.valueOf(e.getMessage()));
        dismissLoading();
        // The page may have been left before the reply; no toast is shown then.
        if (!isAdded()) {
            return;
        }
        FToast.showWrong(getActivity(), getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent viewParent = v.getParent();
        // Only the start x is recorded here. Returning false leaves the event to the chart's own
        // touch handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // `diffX` is measured from the down point on every move, so it always holds the total
            // drag so far. Blocking parent interception keeps a scrolling parent from taking the
            // gesture.
            diffX = event.getX() - lastX;
            viewParent.requestDisallowInterceptTouchEvent(true);
            Log.e("onTouch: ", "diffX==" + diffX);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The threshold is 100 pixels. A drag of +150 loads the next page, -120 loads the
            // previous page, and +60 returns false with no page change. `diffX` is reset only
            // after a page change.
            if (diffX > 0 && Math.abs(diffX) >= 100) {
                Log.e("onTouch向右: ", "diffX==" + diffX);
                viewParent.requestDisallowInterceptTouchEvent(true);
                onNextPage();
                diffX = 0;
                return true;
            } else if (diffX < 0 && Math.abs(diffX) >= 100) {
                Log.e("onTouch向左: ", "diffX==" + diffX);
                viewParent.requestDisallowInterceptTouchEvent(true);
                onPreviouPage();
                diffX = 0;
                return true;
            } else {
                return false;
            }
        } else {
            // Any other action, such as a cancel, lets the parent intercept touches again.
            viewParent.requestDisallowInterceptTouchEvent(false);
            return false;
        }
    }

    /**
     * Both values persist between touch events, so one gesture is tracked across several calls.
     */
    private float diffX;
    private float lastX;

    private void onNextPage() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // The tag is unboxed to an int. There is no upper bound on the page, and the tag is
        // advanced right after the request is sent.
        int page = (int) dateTextView.getTag();
        onLoadSleepData(page + 1);
        dateTextView.setTag(page + 1);
    }

    private void onPreviouPage() {
        int page = (int) dateTextView.getTag();
        // The page never drops below 1. At page 1 the method returns before showing a loading
        // dialog.
        if (page <= 1) {
            return;
        }
        dateTextView.setTag(page - 1);
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        onLoadSleepData(page - 1);
    }
}
