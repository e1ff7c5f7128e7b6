/*
 * Shows a weight report as one page: it asks NineSDK.health() for the report, and onSuccess fills
 * in the latest, highest and lowest readings and then draws a chart of every item. Loading starts
 * from setVisibility, which sends a new request on each call until a report has been stored. Every
 * raw weight is halved and then formatted through the kilogram UnitSetting. Every date is a Unix
 * time in seconds, formatted with a Chinese or an English pattern chosen from the locale of the
 * resources. The chart options come from WeightChart, and the chart view is destroyed when this
 * page leaves the window.
 */
package com.velrobex.watchapp.healthuikit.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartView;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.healthuikit.R;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.weigth.WeightItem;
import com.bralelio.net.model.weigth.WeightReportBody;
import com.bralelio.net.request.OnRequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightChartPage extends FrameLayout implements OnRequestCallBack<WeightReportBody> {

    private TextView lastValueTv, lastValueDate;
    private TextView lastVountTv;
    private TextView maxText, maxDateText, minText, minDateText;
    private AAChartView aaChart;
    private WeightChart weightChart;
    private View emptyView;
    /**
     * Format string that showWeightDatas fills with the item count, passed as text.
     */
    private String lascountLabel;


    public WeightChartPage(Context context) {
        super(context);
        initView(context);
    }

    public WeightChartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightChartPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView unitLable1, unitLable2, unitLable3;
    private String recordLable;
    private String wlable;
    private WeightReportBody reportBody;
    /**
     * Patterns for the latest, highest and lowest dates, which include the time; the chart
     * patterns below use the date only.
     */
    private String zh_yymm = "yyy.MM.dd aa HH:mm";
    private String en_yymm = "MMM dd, yyyy aa HH:mm";

    private String zhchart_yymm = "yyy.MM.dd";
    private String enchart_yymm = "MMM dd, yyyy";

    /**
     * Read once in initView from the resources configuration; formatDate uses it to choose the
     * Chinese or English pattern.
     */
    private Locale locale;


    /**
     * Called from every constructor; the layout is inflated into this frame first, because every
     * findViewById below depends on it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.weight_chart_view, this);
        locale = context.getResources().getConfiguration().locale;

        lastValueTv = findViewById(R.id.lastValue);
        lastValueDate = findViewById(R.id.value_date);
        maxText = findViewById(R.id.max_tv);
        maxDateText = findViewById(R.id.max_date);
        minText = findViewById(R.id.min_tv);
        minDateText = findViewById(R.id.min_date);
        lastVountTv = findViewById(R.id.last_count);

        aaChart = findViewById(R.id.record_chart);
        aaChart.setIsClearBackgroundColor(true);
        emptyView = findViewById(R.id.empty_v);

        unitLable1 = findViewById(R.id.wg_unit1);
        unitLable2 = findViewById(R.id.wg_unit2);
        unitLable3 = findViewById(R.id.wg_unit3);

        recordLable = getResources().getString(R.string.weight_record);
        wlable = getResources().getString(R.string.weight_title);


        lascountLabel = getResources().getString(R.string.weight_last_count);

        // Created once and reused for every draw.
        weightChart = new WeightChart(getContext());

        // The same unit text goes to the three labels and, through kg_unit, to the chart.
        String label = UnitSetting.unitKg().getUnitText(locale);
        kg_unit = label;
        unitLable1.setText(label);
        unitLable2.setText(label);
        unitLable3.setText(label);
    }

    private String kg_unit;

    /**
     * This page is its own callback, so the result arrives in onSuccess or onFailed.
     */
    public void onLoadData() {
        NineSDK.health().getWeightReport(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // reportBody stays null until a response arrives, so any visibility change before then,
        // including hiding the page, starts another request.
        if (reportBody == null) {
            onLoadData();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The chart's child views are removed before the chart itself is destroyed.
        if (this.aaChart != null) {
            aaChart.removeAllViews();
            aaChart.destroy();
        }
    }


    /**
     * A value of zero shows "--", and so does a time of zero or less; otherwise the date is
     * followed by the record label.
     */
    private void showLastValue(float value, long unixtime) {
        String valueStr = "--";
        if (value != 0) {
            valueStr = formatWeight(value);
        }
        lastValueTv.setText(valueStr);
        String date = "--";
        if (unixtime > 0) {
            date = formatDate(unixtime, zh_yymm, en_yymm) + " " + recordLable;
        }
        lastValueDate.setText(date);
    }

    private void showMaxValue(float max, long unixtime) {
        String valueStr = "--";
        if (max != 0) {
            valueStr = formatWeight(max);
        }
        maxText.setText(valueStr);
        String date = "--";
        if (unixtime > 0) {
            date = formatDate(unixtime, zh_yymm, en_yymm);
        }
        maxDateText.setText(date);
    }

    private void showMinValue(float min, long unixtime) {
        String valueStr = "--";
        if (min != 0) {
            valueStr = formatWeight(min);
        }
        minText.setText(valueStr);
        String date = "--";
        if (unixtime > 0) {
            date = formatDate(unixtime, zh_yymm, en_yymm);
        }
        minDateText.setText(date);
    }

    /**
     * Halves the raw value before the kilogram unit formats it, so a raw 130 is formatted as 65.
     */
    private String formatWeight(float weight) {
        return UnitSetting.unitKg().formatWeight(weight / 2);
    }

    /**
     * Same halving as formatWeight, but it returns a float so the chart can plot it.
     */
    private float formatWeightf(float weight) {
        return UnitSetting.unitKg().formatFWeight(weight / 2);
    }

    /**
     * Builds new items rather than changing the input: date and diff are copied, the value is
     * converted, and a date-only label is added. A null list is treated as empty, which shows the
     * empty view, sets the count to 0 and draws a chart with no points.
     */
    public void showWeightDatas(List<WeightItem> weightItems) {
        List<WeightItem> weiitems = new ArrayList<>();
        for (int i = 0; weightItems != null && i < weightItems.size(); i++) {
            WeightItem item = weightItems.get(i);
            long date = item.getMeasuredate();
            float value = item.getMeasurevalue();
            float diff = item.getDiff();
            WeightItem itemTemp = new WeightItem();
            itemTemp.setMeasurevalue(formatWeightf(value));
            itemTemp.setDiff(diff);
            itemTemp.setMeasuredate(date);
            itemTemp.setFormatStr(formatDate(date, zhchart_yymm, enchart_yymm));
            weiitems.add(itemTemp);
        }

        emptyView.setVisibility(weiitems.size() > 0 ? GONE : VISIBLE);
        lastVountTv.setText(String.format(lascountLabel, weiitems.size() + ""));


        AAOptions aaOptions = weightChart.showWeightChart(wlable, kg_unit, weiitems);
        aaChart.aa_drawChartWithChartOptions(aaOptions);
    }

    /**
     * A time of zero or less gives an empty string. Seconds are multiplied by 1000 because Date
     * takes milliseconds, so 60 becomes 60000. Any locale whose language is "zh" gets the Chinese
     * pattern.
     */
    private String formatDate(long unixtime, String zh, String en) {
        if (unixtime <= 0)
            return "";
        SimpleDateFormat format1 = new SimpleDateFormat(en, locale);
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage())) {
            format1 = new SimpleDateFormat(zh);
        }
        return format1.format(new Date(unixtime * 1000));
    }

    /**
     * The report is stored even when it is null, which keeps setVisibility requesting again. The
     * last list element is shown as the latest reading, while the highest and lowest values come
     * from the report's own fields and are not computed from the list.
     */
    @Override
    public void onSuccess(WeightReportBody res) {
        reportBody = res;
        if (res != null) {
            List<WeightItem> weightItems = res.getList();
            float value = 0;
            long date = 0;
            if (weightItems != null && weightItems.size() > 0) {
                int lastIndex = weightItems.size() - 1;
                WeightItem lastItem = weightItems.get(lastIndex);
                value = lastItem.getMeasurevalue();
                date = lastItem.getMeasuredate();
            }
            showLastValue(value, date);
            showMaxValue(res.getMax(), res.getMaxdate());
            showMinValue(res.getMin(), res.getMindate());
            showWeightDatas(weightItems);
        }
    }

    /**
     * reportBody is left as it was, so if no report has arrived yet, the next setVisibility call
     * requests again.
     */
    @Override
    public void onFailed(int code, Throwable throwable) {

    }
}
