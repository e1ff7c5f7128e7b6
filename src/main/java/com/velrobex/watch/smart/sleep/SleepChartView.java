/*
 * Combines an AAChartView with previous/next arrows, a selected-date line and a date-range line
 * into one view for a month of sleep data. setChartDatas fills the range, resets the date line to
 * its no-data text and draws the options built by a SleepChart owned by this view. When the chart
 * reports a move over a bar, the callback asks that same SleepChart for the bar's date, so the
 * date line follows the point under the finger. Navigation is left to the listeners set on the
 * arrows.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAChartCreator.AAMoveOverEventMessageModel;
import com.bralelio.net.model.health.sleep.month.SleepMonthData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SleepChartView extends LinearLayout implements AAChartView.AAChartViewCallBack {

    private SleepChart  sleepChart;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView dateView;
    private TextView intervalView;
    private AAChartView chartView;

    public SleepChartView(Context context) {
        super(context);
        initView(context);
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this, so the layout must contain the five ids looked up here. The
     * callback is registered before any chart is drawn so that move events reach this view.
     */
    private void initView(Context context){
        inflate(context, R.layout.sleep_chart_view, this);
        leftIconView = findViewById(R.id.left_to);
        rightIconView = findViewById(R.id.right_to);
        dateView = findViewById(R.id.date_time_view);
        intervalView = findViewById(R.id.date_inval);
        chartView = findViewById(R.id.aachartview);
        chartView.callBack = this;
        chartView.setIsClearBackgroundColor(true);
        sleepChart = new SleepChart(context);
    }

    /**
     * The month's start and end are epoch seconds, and its days and datas go straight into
     * getOptionArr. Until a point is touched, the date line shows the no-data text.
     */
    public void setChartDatas(SleepMonthData month) {
        setDateText(0);
        setIntervalText(month.getStart(), month.getEnd());
        chartView.aa_drawChartWithChartOptions(sleepChart.getOptionArr(month.getDays(), month.getDatas()));
    }

    public void setOnLeftListener(View.OnClickListener listener) {
        leftIconView.setOnClickListener(listener);
    }

    public void setOnRightListener(View.OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }


    public void setLeftEnabled(boolean enabled) {
        leftIconView.setEnabled(enabled);
    }

    public void setRightEnabled(boolean enabled) {
        rightIconView.setEnabled(enabled);
    }

    /**
     * A value of 0 means no date and shows the no-data text; any other value is read as epoch
     * seconds.
     */
    public void setDateText(long unixtime) {
        if (unixtime ==0) {
            dateView.setText(getContext().getString(R.string.sleep_not_data));
        } else{
            // Unlike setIntervalText, this formatter uses the default locale.
            SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_yyyyMMdd));
            dateView.setText(format.format(new Date(unixtime * 1000)));
        }
    }

    /**
     * Null or empty text falls back to the no-data string, which covers a bar whose date label is
     * "" or an index beyond the labels.
     */
    public void setDateText(String dateText) {
        dateView.setText( TextUtils.isEmpty(dateText) ? getContext().getString(R.string.sleep_not_data) : dateText);
    }

    /**
     * Both ends are epoch seconds, shown as month-day text joined by " - ".
     */
    public void setIntervalText(long startime, long endtime) {
        Locale locale = getContext().getResources().getConfiguration().locale;
        SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.date_MMdd),locale);
        String start =  format.format(new Date(startime * 1000));
        String end =  format.format(new Date(endtime * 1000));
        intervalView.setText(start + " - " + end);
    }


    @Override
    public void chartViewDidFinishLoad(AAChartView aaChartView) {

    }

    @Override
    public void chartViewMoveOverEventMessage(AAChartView aaChartView, AAMoveOverEventMessageModel messageModel) {
        // The index is that of the bar under the touch, which matches the label arrays built by
        // the last getOptionArr call.
        String date = sleepChart.getDateStrs(messageModel.index);
         setDateText(date);
    }
}
