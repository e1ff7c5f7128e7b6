/*
 * Shows one page of monthly sleep data from NineSDK and lets the user swipe the chart horizontally
 * to move between pages. The page number is kept in the month view's tag, starting at 1.
 * onLazyInitView and the swipe handlers request a page with the fragment itself as callback.
 * onSuccess then fills the chart, the month view and the date range text, and both callbacks close
 * the loading dialog. onTouch turns a horizontal drag of at least 100 px on the chart into
 * onNextPage or onPreviouPage.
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
import com.velrobex.watch.smart.sleep.SleepChart;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.toast.FToast;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.healthuikit.sleep.month.SleepMonthView;
import com.velrobex.watchapp.healthuikit.sleep.music.SleepMusicItem;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepMonthPageUI extends BasicFragment implements OnRequestCallBack<SleepMonthData>, View.OnTouchListener {

    /**
     * Besides showing the data, this view's tag holds the current page number as an Integer; the
     * paging methods cast it back with (int).
     */
    private
    SleepMonthView monthView;
    private
    SleepChart sleepChart;
    private
    AAChartView chartView;
    private
    TextView dateTextView;
    private
    SimpleDateFormat dateFormat;
    private
    String[] musictitles;
    /**
     * X of the last ACTION_DOWN on the chart; diffX is the offset of the latest ACTION_MOVE from
     * it and is read on ACTION_UP.
     */
    private float lastX;
    private float diffX;

    @Override
    protected int setContentView() {
        return R.layout.sleep_month_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dateTextView=view.findViewById(R.id.date_tv_view);
        chartView =view.findViewById(R.id.aachartview);
        monthView =view.findViewById(R.id.monthview);
        Locale locale = getResources().getConfiguration().locale;
        String formatstr = getString(com.velrobex.watch.common.R.string.date_MMdd);
        // The order must match SleepMusicItem.MUSICIDS, because the listener below uses the same
        // position to index both arrays.
        musictitles=new String[]{
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_dp_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_birds_music_text),
                getString(com.velrobex.watchapp.healthuikit.R.string.sleep_blf_music_text)
        };
        dateFormat = new SimpleDateFormat(formatstr, locale);
        //透明背景
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepChart(getActivity());
        chartView.setOnTouchListener(this);
        monthView.setTag(1);
        // Position 6 opens the list screen with page extra 0 and a category model with id 1.
        // Positions 0 to 2 open it with page extra 1 and that track's id and title. Any other
        // position does nothing.
        monthView.setOnSleepItemMusicListener((v, position) -> {
            if(position==6){
                RecomModel recomModel=new RecomModel();
                recomModel.setCategoryid(1L);
                recomModel.setCategoryname(getString(com.velrobex.watchapp.healthuikit.R.string.sleep_music_lable));
                Intent intent=new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page",0);
                intent.putExtra("obj",recomModel);
                startActivity(intent);
            }else if(position>=0&&position<musictitles.length){
                long id=SleepMusicItem.MUSICIDS[position];
                TopListModel listModel=new TopListModel();
                listModel.setDetailCategoryId(id);
                listModel.setPicUrl("");
                listModel.setDetailName(musictitles[position]);
                listModel.setDesc("");
                Intent intent=new Intent(getActivity(), MusicListActivity.class);
                intent.putExtra("page",1);
                intent.putExtra("obj",listModel);
                startActivity(intent);
            }

        });
    }


    /**
     * 渲染图表
     */
    public void setChartDatas(List<String> days, List<long[]> datas) {
        // Turns the lists into chart options through SleepChart and redraws the chart with them.
        chartView.aa_drawChartWithChartOptions(sleepChart.getOptionArr(days, datas));
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        //获取当月的数据
        onLoadSleepData(1);
    }

    /**
     * The request is asynchronous; the reply comes back through onSuccess or onFailed on this
     * fragment.
     */
    private void onLoadSleepData(int page) {

        NineSDK.health().getMonthSleep(page, this);
    }

    @Override
    public void onSuccess(SleepMonthData res) {
        dismissLoading();
        // A null reply still redraws the chart with two empty lists and is passed on to the month
        // view, but the date text is left unchanged.
        setChartDatas(res == null ? new ArrayList<>() : res.getDays(), res == null ? new ArrayList<>() : res.getDatas());
        monthView.setSleepMonthData(res);
        if(res!=null){
            Long startdate=res.getStart();
            Long enddate=res.getEnd();
            String datestr="";
            // start and end are in seconds, hence the multiplication by 1000L; if either is
            // missing, the text is cleared to an empty string.
            if(startdate!=null&&enddate!=null){
                String start=dateFormat.format(new Date(startdate*1000L));
                String end=dateFormat.format(new Date(enddate*1000L));
                datestr=start+"-"+end;
            }
            dateTextView.setText(datestr);
        }
    }

    @Override
    public void onFailed(int code, Throwable e) {
        dismissLoading();
        // The page may have been left before the reply; no toast is shown then.
        if (!isAdded()) {
            return;
        }
        FToast.showWrong(getActivity(), getString(com.velrobex.watch.widgets.R.string.load_failed_text));
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false on ACTION_DOWN lets the chart still receive the touch, while every
        // ACTION_MOVE is consumed and keeps the parent from intercepting it.
        ViewParent viewParent = v.getParent();
        //记录初始位置
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            return false;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: down at x=50, last move at x=180 gives diffX=130; on ACTION_UP that is at
            // least 100, so onNextPage runs, while a move to x=120 (diffX=70) changes nothing.
            diffX = event.getX() - lastX;
            viewParent.requestDisallowInterceptTouchEvent(true);
            Log.e("onTouch: ","diffX=="+diffX);
            return true;
        }
        else if(event.getAction() == MotionEvent.ACTION_UP){
            //如果是向右滑动
            if(diffX>0&&Math.abs(diffX)>=100){
                // diffX is reset to 0 only after a page change.
                Log.e("onTouch向右: ","diffX=="+diffX);
                viewParent.requestDisallowInterceptTouchEvent(true);
                onNextPage();
                diffX=0;
                return true;

            }//如果是向左滑动
            else if(diffX<0&&Math.abs(diffX)>=100){
                Log.e("onTouch向左: ","diffX=="+diffX);
                viewParent.requestDisallowInterceptTouchEvent(true);
                onPreviouPage();
                diffX=0;
                return true;
            }

        }else{
            // Any action other than down, move and up, such as ACTION_CANCEL, lets the parent
            // intercept touches again.
            viewParent.requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * 到下一页
     */
    private void onNextPage() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        // There is no upper bound: each qualifying swipe requests page+1, and the tag is set
        // before the reply arrives.
        int page = (int) monthView.getTag();
        onLoadSleepData(page+1);
        monthView.setTag(page+1);
    }
    /**
     * 到上一页
     */
    private void onPreviouPage(){
        int page = (int) monthView.getTag();
        // At page 1 nothing happens and no loading dialog is shown; otherwise the tag is
        // decremented before the request is sent.
        if(page<=1){return;}
        monthView.setTag(page-1);
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).show();
        onLoadSleepData(page-1);
    }
}
