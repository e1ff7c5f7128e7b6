/*
 * Turns one day of sleep segments into the options for an inverted columnrange chart, with one row
 * for each sleep stage and bars placed on an hour axis. formatWeekOption sorts the segments into
 * four stage lists by status and finds the earliest start time. It then calls parseItemModel for
 * each list, which converts times through unixtimeToHHMM, so the earliest start must be stored
 * first. The resulting models supply the bar ranges and also the JavaScript arrays built into the
 * tooltip formatter. The axis and tooltip formatters are JavaScript strings that run inside the
 * chart view, not in Java.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.model.SleepSegModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAInactive;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.health.sleep.day.SleepDayData;
import com.bralelio.net.model.health.sleep.day.SleepSeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SleepDayChart {
    /**
     * Per-stage results that the tooltip reads; they are replaced only when formatWeekOption
     * receives at least one segment.
     */
    private SleepSegModel sbmodel = new SleepSegModel();
    private SleepSegModel remmodel = new SleepSegModel();
    private SleepSegModel dpmodel = new SleepSegModel();
    private SleepSegModel lgmodel = new SleepSegModel();
    /**
     * Row labels in the order lg, dp, rem, sober; the points of every series and the tooltip
     * arrays use this same order.
     */
    private String[] categories;
    /**
     * With colorByPoint, point n of each series takes colors[n], so each stage row keeps one
     * color.
     */
    private String[] colors;
    private String unit_hh;
    private String unit_mm;
    /**
     * Earliest segment start in milliseconds; unixtimeToHHMM counts day rollovers from the
     * midnight of this day.
     */
    private long nightStartMillis;

    public SleepDayChart(Context context) {
        init(context);
    }

    private void init(Context context) {
        String sobertext = context.getString(R.string.sleep_sober_lable);
        String lgtext = context.getString(R.string.sleep_lg_lable);
        String dptext = context.getString(R.string.sleep_dp_lable);
        String remtext = context.getString(R.string.sleep_rem_lable);
        unit_hh = context.getString(R.string.sleep_time_HH_unit);
        unit_mm = context.getString(R.string.sleep_time_mm_unit);
        categories = new String[]{lgtext, dptext, remtext, sobertext};
        colors = new String[]{"#2D91EA", "#2D4BEA", "#753BFF", "#EA712D"};
    }

    public AAOptions formatWeekOption(SleepDayData sleepDayData) {
        // Fallback for null or empty data: one series with four zero ranges, so the axes and rows
        // are still drawn.
        AASeriesElement[] aaSeriesElements = new AASeriesElement[]{new AASeriesElement()
                .borderRadius(4)
                .colorByPoint(true)
                .states(new AAStates().inactive(new AAInactive().enabled(false)))
                .data(new Object[][]{
                        new Object[]{0, 0},
                        new Object[]{0, 0},
                        new Object[]{0, 0},
                        new Object[]{0, 0},
                })
        };
        if (sleepDayData != null && sleepDayData.getSegs() != null && sleepDayData.getSegs().size() > 0) {
            List<SleepSeg> segs = sleepDayData.getSegs();
            int size = segs.size();
            //清醒
            List<SleepSeg> sbsegs = new ArrayList<>();
            //REM
            List<SleepSeg> remsegs = new ArrayList<>();
            List<SleepSeg> dpsegs = new ArrayList<>();
            List<SleepSeg> lgsegs = new ArrayList<>();
            // Seeded from the first segment so that the min over the loop gives the earliest start
            // whatever the list order.
            nightStartMillis = 1000 * segs.get(0).getBgtime();
            for (int i = 0; i < size; i++) {
                SleepSeg seg = segs.get(i);
                nightStartMillis = Math.min(nightStartMillis, 1000 * seg.getBgtime());
                //清醒
                if (seg.getStatus() == 3) {
                    sbsegs.add(seg);
                }
                //REM
                if (seg.getStatus() == 12) {
                    remsegs.add(seg);
                }
                // Status 2 fills the dp row and status 1 the lg row, matching ar[1] and ar[0]
                // below.
                if (seg.getStatus() == 2) {
                    dpsegs.add(seg);
                }
                if (seg.getStatus() == 1) {
                    lgsegs.add(seg);
                }
            }
            // There is one series per segment index, so the stage with the most segments sets the
            // series count. For example, 3 awake, 1 REM, 2 dp and 4 lg segments give 4 series.
            Integer[] sleepsizeArray = new Integer[]{sbsegs.size(), remsegs.size(), dpsegs.size(), lgsegs.size()};
            int sleepMaxSize = Collections.max(Arrays.asList(sleepsizeArray));
            aaSeriesElements = new AASeriesElement[sleepMaxSize];
            sbmodel = parseItemModel(sbsegs);
            remmodel = parseItemModel(remsegs);
            dpmodel = parseItemModel(dpsegs);
            lgmodel = parseItemModel(lgsegs);
            Object[][] sbdata = sbmodel.getSegdatas();
            Object[][] remdata = remmodel.getSegdatas();
            Object[][] dpdata = dpmodel.getSegdatas();
            Object[][] lgdata = lgmodel.getSegdatas();
            Log.e("items1: ", new Gson().toJson(sbdata));
            Log.e("items2: ", new Gson().toJson(remdata));
            Log.e("items3: ", new Gson().toJson(dpdata));
            Log.e("items4: ", new Gson().toJson(lgdata));
            // Series i holds the i-th segment of every stage, one point per category row. Stages
            // with fewer segments keep {0,0} in that slot, which draws no bar.
            for (int i = 0; i < aaSeriesElements.length; i++) {
                Object[][] ar = new Object[][]{new Object[]{0, 0},
                        new Object[]{0, 0},
                        new Object[]{0, 0},
                        new Object[]{0, 0},
                };
                if (i < sbdata.length) {
                    ar[3] = sbdata[i];
                }
                if (i < remdata.length) {
                    ar[2] = remdata[i];
                }
                if (i < dpdata.length) {
                    ar[1] = dpdata[i];
                }
                if (i < lgdata.length) {
                    ar[0] = lgdata[i];
                }
                aaSeriesElements[i] = new AASeriesElement()
                        .borderRadius(4)
                        .borderRadius(4)
                        .colorByPoint(true)
                        .states(new AAStates().inactive(new AAInactive().enabled(false)))
                        .data(ar);
            }

        }
        // The chart is inverted, so the categories run down the vertical axis and the hour values
        // run along the horizontal one.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .inverted(true)
                .colorsTheme(colors)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .borderRadius(6f)
                .categories(categories);
        aaChartModel.series(aaSeriesElements);
        AAOptions aaOptions = aaChartModel.aa_toAAOptions();
        AAYAxis aaYAxis = aaOptions.yAxis;
        // Hours from 24 upward belong to the next day, so 24 is subtracted and a zero is padded
        // below 10. For example, 25 shows as "01:00", while 23 shows as "23:00" and 9 as "9:00"
        // with no padding.
        String yLabel = " function () {\n" +
                "         let yValue = this.value;\n" +
                "         if (yValue >= 24) {\n" +
                "             let adsValue = yValue - 24;\n" +
                "             if (adsValue < 10) {\n" +
                "              return  \"0\" + adsValue.toString() + \":00\";\n" +
                "            } else {\n" +
                "             return adsValue.toString() + \":00\";\n" +
                "           }\n" +
                "         } else {\n" +
                "            return yValue.toString() + \":00\";\n" +
                "         }\n" +
                "     }";

        AALabels aaYLabels = new AALabels();
        aaYLabels.formatter(yLabel);
        aaYLabels.style(new AAStyle().fontSize(10f).fontWeight("regular"));
        aaYAxis.labels(aaYLabels);
        aaYAxis.tickColor("#000000");
        // One tick per hour, matching the fractional-hour values from unixtimeToHHMM.
        aaYAxis.tickInterval(1);
        aaYAxis.gridLineDashStyle("LongDash");
        aaYAxis.gridLineWidth(1f);
        aaYAxis.gridLineColor("#FFFFFF4D");
        aaOptions.yAxis(aaYAxis);
        AAXAxis aaXAxis = aaOptions.xAxis;
        aaXAxis.tickInterval(1);
        // Fixes the category axis to rows 0 through 3 so all four stages appear even when some are
        // empty.
        aaXAxis.max(categories.length - 1);
        aaXAxis.tickColor("#000000");
        aaXAxis.gridLineDashStyle("LongDash");
        aaXAxis.gridLineWidth(0f);
        aaXAxis.lineColor("#00000000");
        aaXAxis.gridLineColor("#FFFFFF4D");
        aaXAxis.labels(new AALabels().style(new AAStyle().color("#FFFFFF80").fontSize(10f)));
        aaOptions.xAxis(aaXAxis);
        /**
         * tooltip
         */
        AATooltip tooltip = new AATooltip();
        tooltip.useHTML(true);
        tooltip.valueDecimals(2);
        tooltip.backgroundColor("#000000");
        tooltip.borderColor("#000000");
        tooltip.borderRadius(10f);
        tooltip.style(new AAStyle().color("#FFFFFF").fontSize(14).width(125));
        tooltip.shared(false);
        // The hovered point's index selects the stage row and its series index selects the segment
        // within that stage. The tooltip shows that segment's bold duration above its start-end
        // time text.
        String tooltipformat = "function () {\n" +
                "        let totalarr=%s;\n" +
                "        let diffArr=%s;\n" +
                "        let index=this.point.index;\n" +
                "        let ser_index=this.series.index;\n" +
                "        let styletotal='<span style=\\\"font-weight:bold;color:#FFFFFF;font-size:18px\\\">'+totalarr[index][ser_index]+'</span><br/>';\n" +
                "        return styletotal+diffArr[index][ser_index];\n" +
                "    }";
        // outer arrays follow the category order: lg, dp, rem, sober
        String totalstrs = javaArrStrtoJsArr2(new String[]{javaArrStrtoJsArr(lgmodel.getTotals()), javaArrStrtoJsArr(dpmodel.getTotals()), javaArrStrtoJsArr(remmodel.getTotals()), javaArrStrtoJsArr(sbmodel.getTotals())});
        // The outer array is indexed by stage and the inner arrays by segment, which is the same
        // [index][ser_index] lookup that the formatter uses.
        String difftimstr = javaArrStrtoJsArr2(new String[]{javaArrStrtoJsArr(lgmodel.getDateTimes()), javaArrStrtoJsArr(dpmodel.getDateTimes()), javaArrStrtoJsArr(remmodel.getDateTimes()), javaArrStrtoJsArr(sbmodel.getDateTimes())});
        // The two %s slots receive the JavaScript array literals in order: durations first, then
        // time ranges.
        tooltipformat = String.format(tooltipformat, totalstrs, difftimstr);
        tooltip.formatter(tooltipformat);
        aaOptions.tooltip(tooltip);
        // Grouping is off so that the series of one category overlap in a single row instead of
        // being split side by side.
        aaOptions.plotOptions.columnrange.grouping(false).groupPadding(0.1);
        return aaOptions;
    }

    /**
     * Builds the chart ranges, duration texts and time range texts of the given segments.
     */
    private SleepSegModel parseItemModel(List<SleepSeg> values) {
        SleepSegModel model = new SleepSegModel();
        // Each entry holds a start and end pair as fractional hours for the columnrange bar.
        Object[][] dataobj = new Object[values.size()][2];
        String[] total = new String[values.size()];
        String[] datediff = new String[values.size()];
        // The three arrays stay index-aligned with the input list, so segment i feeds series i in
        // formatWeekOption.
        for (int i = 0; i < values.size(); i++) {
            SleepSeg item = values.get(i);
            long starttime = item.getBgtime();
            long endtime = item.getEndtime();
            // The duration comes from the segment's own diff value in minutes, not from end minus
            // start.
            int diff = item.getDiff();
            String diffstr = DateTimeUtil.minuteToHHMM(diff);
            Object[] difftime = new Object[]{
                    unixtimeToHHMM(starttime),
                    unixtimeToHHMM(endtime),
            };
            dataobj[i] = difftime;
            total[i] = formatHHmm(diffstr);
            datediff[i] = unixtimeToHHMMStr(starttime) + "-" + unixtimeToHHMMStr(endtime);
        }
        model.setSegdatas(dataobj);
        model.setTotals(total);
        model.setDateTimes(datediff);
        return model;
    }

    private String formatHHmm(String timehhmm) {
        if (TextUtils.isEmpty(timehhmm)) {
            return "--";
        }
        // Only the first two colon-separated parts are used, so "07:30" becomes "07" + hour unit +
        // "30" + minute unit; text without a colon gives "--".
        String[] datas = timehhmm.split(":");
        if (datas != null && datas.length >= 2) {
            return datas[0] + unit_hh + datas[1] + unit_mm;
        } else {
            return "--";
        }
    }

    //transform unix seconds to fractional hours counted from midnight before the night's first segment
    private float unixtimeToHHMM(long unixtime) {
        Calendar canlendar = Calendar.getInstance();
        long msec = 1000 * unixtime;
        canlendar.setTimeInMillis(msec);
        int hh = canlendar.get(Calendar.HOUR_OF_DAY);
        int mm = canlendar.get(Calendar.MINUTE);
        // Minutes become a fraction of an hour, and each later day adds 24. For example, 23:45
        // becomes 23.75 and 01:30 on the next day becomes 25.5.
        int days = 0;
        // Starts at the midnight after the night's first segment and steps one day at a time. Each
        // midnight that is not later than the time adds one day. With a first segment at 22:10 and
        // a time of 01:30 the next day, days is 1 and the result is 24 + 1 + 0.5 = 25.5.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(nightStartMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        while (day.getTimeInMillis() <= msec) {
            days++;
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Seconds are dropped, because whole minutes are divided by 60.
        float hm = days * 24 + hh + (mm / 60f);
        return hm;
    }

    private String unixtimeToHHMMStr(long unixtime) {
        Calendar canlendar = Calendar.getInstance();
        long msec = 1000 * unixtime;
        canlendar.setTimeInMillis(msec);
        int hh = canlendar.get(Calendar.HOUR_OF_DAY);
        int mm = canlendar.get(Calendar.MINUTE);
        // Gives zero-padded hour and minute in the device's default time zone, for example
        // "01:05", with no day offset.
        return String.format("%02d:%02d", hh, mm);
    }

    private String javaArrStrtoJsArr(String[] sbTast2) {

        // Returns null for null or empty input; the outer join then appends it as the text "null",
        // which becomes a JavaScript null.
        if (sbTast2 == null || sbTast2.length == 0) {
            return null;
        }
        StringBuilder originalJsArrStr = new StringBuilder();
        for (String str : sbTast2) {
            // Quotes each value and leaves a trailing comma, for example ['a','b',], which a
            // JavaScript array literal accepts.
            originalJsArrStr.append("'").append(str).append("',");
        }
        String ltcTast2 = "[" + originalJsArrStr + "]";
        return ltcTast2;
    }

    /**
     * Joins already-built array literals without quoting them, so the result is a nested
     * JavaScript array such as [['a',],null,].
     */
    private String javaArrStrtoJsArr2(String[] sbTast2) {
        if (sbTast2 == null || sbTast2.length == 0) {
            return null;
        }
        StringBuilder originalJsArrStr = new StringBuilder();
        for (String str : sbTast2) {
            originalJsArrStr.append(str).append(",");
        }
        String ltcTast2 = "[" + originalJsArrStr + "]";
        return ltcTast2;
    }

}
