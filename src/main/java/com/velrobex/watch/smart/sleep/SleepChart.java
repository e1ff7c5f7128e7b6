/*
 * Builds the AAChartView options for a column-range sleep chart with one bar per day, running from
 * the bedtime hour to the wake hour. getOption and getOptionArr take day labels and per-day
 * [start, end] pairs of epoch seconds. foramtDataSource turns each pair into hour positions,
 * shifting next-day hours up by 24, and as a side effect rebuilds per-day date, total, bedtime and
 * wake-time label arrays. Those arrays are written into a JavaScript tooltip formatter as literal
 * arrays indexed by point index, and a Y-axis formatter folds values of 24 and above back to clock
 * hours. Data, categories and labels are instance state kept between calls: null input keeps the
 * previous values, and getDateStrs reads the labels of the latest build.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.smart.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAHover;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AASelect;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStates;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepChart {
    //表格数据
    private String[] sleepCategories;
    /**
     * Each row holds the [low, high] ends of one bar in hours, one row per category. It starts as
     * 30 zero rows so a chart with no data still has 30 empty slots, and it is replaced whenever
     * foramtDataSource returns non-null.
     */
    private int[][] sleepDataSource;

    //时间
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");//当天的时间格式化显示
    /**
     * Printf pattern passed to DateTimeUtil for the sleep total. The constructor replaces this
     * default and the day unit below with localized resource strings.
     */
    private String hhmmforamt = "%02d小时%02d分";
    /**
     * Appended to each X-axis label, so category "5" is shown as "5" followed by this unit.
     */
    private String dayUnit ="日";
    /**
     * startlable and endlable prefix the tooltip's bedtime and wake lines, as in label + ":" +
     * "23:30".
     */
    private String startlable;
    private String endlable;

    /**
     * Per-day tooltip texts, parallel to the rows of sleepDataSource and rebuilt together by
     * foramtDataSource. An entry is "" where its timestamp was 0.
     */
    private String[] dateStrs;
    private String[] endSleeps;
    private String[] starSleeps;
    private String[] sleepTotals;



    /**
     * Needs a Context only to read strings and the current locale. After it runs, the chart
     * defaults to categories "1" to "30" with all-zero bars.
     */
    public SleepChart(Context context) {
        // Uses the configuration locale so month names and digits follow the app language rather
        // than the fixed pattern the field was declared with.
        dateFormat =  new SimpleDateFormat(context.getString(R.string.date_yyyyMMdd),context.getResources().getConfiguration().locale);
        hhmmforamt = context.getString(R.string.sleep_hhmm_format);
        dayUnit =  context.getString(R.string.sleep_day_unit);
        startlable =  context.getString(R.string.sleep_starttime_label);
        endlable =  context.getString(R.string.sleep_endtime_label);

        sleepCategories = new String[30];
        sleepDataSource = new int[30][2];
        for(int i = 0; i < 30; i++) {
            sleepCategories[i] = (i+1) +"";
            sleepDataSource[i][0] = 0;
            sleepDataSource[i][1] = 0;
        }
    }

    /**
     * Returns the date text of the point at index from the latest build. Returns "" when no build
     * has filled the labels or the index is past the end; SleepChartView shows "" as its no-data
     * text.
     */
    public String getDateStrs(int index) {
        if (dateStrs != null && dateStrs.length > 0 && index < dateStrs.length) {
            return  dateStrs[index];
        }
        return  "";
    }

    /**
     * Turns numeric day labels into category strings. A null or empty list gives null, which
     * getOption reads as keep the current categories.
     */
    private String[] formatCategories(List<Integer> days) {
        if (days == null || days.size() == 0) {
            return null;
        }
        String[] datas = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            datas[i] = String.valueOf(days.get(i));
        }
        return datas;
    }

    /**
     * Same as formatCategories for labels already given as text; the copy keeps the list's order.
     */
    private String[] formatCategorieStr(List<String> days) {
        if (days == null || days.size() == 0) {
            return null;
        }
        String[] datas = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            datas[i] = days.get(i);
        }
        return datas;
    }


    /**
     * Converts each [start, end] pair of epoch seconds into bar ends in hours. As a side effect it
     * replaces all four label arrays with new arrays of the same length as source. A null source
     * returns null and leaves every array as it was, while an empty list returns an empty matrix.
     * Only the hour of each time is kept, so 23:45 becomes 23.
     */
    private int[][] foramtDataSource(List<long[]> source) {
        if(source == null ) return null;
        int[][] datas = new int[source.size()][2];
        dateStrs = new String[source.size()];
        sleepTotals = new String[source.size()];
        starSleeps = new String[source.size()];
        endSleeps =  new String[source.size()];

        // One Calendar in the default time zone serves every row; setTimeInMillis resets it each
        // time, so nothing carries across rows.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < source.size(); i++) {
            long[] sleeptime = source.get(i);
            long start = 0;
            long end = 0;
            // A missing or short array counts as 0, which is treated below as no time recorded.
            if (sleeptime != null && sleeptime.length >= 1) {
                start = sleeptime[0];
            }
            if(sleeptime != null && sleeptime.length >= 2) {
                end = sleeptime[1];
            }
            int start_h = 0;
            int end_h = 0;
            // Each label starts as "" so a row without a time still has an entry and the tooltip
            // arrays stay aligned with bar indexes.
            dateStrs[i] = "";
            sleepTotals[i] = "";
            starSleeps[i] = "";
            endSleeps[i] =  "";

            if (start != 0) {
                // Input is in seconds, hence the factor of 1000 for Date and Calendar. The date
                // shown is the bedtime's date.
                dateStrs[i] = dateFormat.format(new Date(start*1000));
                calendar.setTimeInMillis(start*1000);
                start_h = calendar.get(Calendar.HOUR_OF_DAY);
                int start_m = calendar.get(Calendar.MINUTE);
                starSleeps[i] = startlable + ":" + String.format("%02d:%02d", start_h, start_m);
                System.out.println("入睡时间: " + start_h+":"+start_m);
                // A bedtime after midnight goes on the next-day part of the scale, as the wake hour does.
                if (start_h < 12) start_h += 24;
            }

            // Wake time is always placed on the next-day part of the scale: 07:15 gives 7 + 24 =
            // 31. With bedtime 23:30 the bar runs from 23 to 31, and with bedtime 01:10 it runs
            // from 25 to 31.
            if (end != 0) {
                calendar.setTimeInMillis(end*1000);
                end_h = calendar.get(Calendar.HOUR_OF_DAY);
                int end_m = calendar.get(Calendar.MINUTE);
                endSleeps[i] = endlable + ":" + String.format("%02d:%02d", end_h, end_m);
                System.out.println("醒来时间: " + end_h+":"+end_m);
                end_h += 24;
            }
            // A total is only computed when both ends exist. The difference is in seconds, so
            // 23:30 to 07:15 is 27900 s, passed on as 27900000 ms.
            if (start != 0 && end != 0) {
                long difft = end-start;
                String str = DateTimeUtil.foramtToHHmm(difft*1000,hhmmforamt);
                sleepTotals[i] = str;
                System.out.println("时间差: =====" + str);
            }
            // A row with no bedtime keeps 0 as its low end, and one with no wake time keeps 0 as
            // its high end, so a day with neither draws an empty bar.
            datas[i][0] = start_h;
            datas[i][1] = end_h;
        }

        return datas;
    }

    /**
     * Renders the labels as a JavaScript array literal, each item in single quotes followed by a
     * comma, so {"a","b"} gives ['a','b',]. A null array yields one '' per current data row so the
     * tooltip can still index every bar.
     */
    private String javaArrStrtoJsArr(String[] javaArray) {
        StringBuilder originalJsArrStr = new StringBuilder();
        if (javaArray == null) {
            for (int i = 0; i < sleepDataSource.length; i++) {
                originalJsArrStr.append("'").append("").append("',");
            }
            return "[" + originalJsArrStr + "]";
        }
        for (Object element: javaArray) {
            originalJsArrStr.append("'").append(element.toString()).append("',");
        }
        return "[" + originalJsArrStr + "]";
    }

    private boolean isValueEmpty(int[][] datas) {
        if (datas == null || datas.length == 0) {
            return true;
        }
        boolean isEmpty = true;
        for (int i = 0; i < datas.length; i++) {
            int[] items = datas[i];
            if (items == null || items.length == 0) {
                continue;
            }
            if (items[0] != 0 || items[1] != 0) {
                isEmpty =false;
                break;
            }
        }
        return  isEmpty;
    }

    /**
     * Builds chart options from numeric day labels and per-day [start, end] epoch-second pairs.
     * Category i labels bar i, so days and datas need the same order and length. Each call
     * rebuilds the label arrays that getDateStrs reads.
     */
    public  AAOptions getOption(List<Integer> days, List<long[]> datas){
        int[][] datasour = foramtDataSource(datas);
        // A null input keeps the bars from the previous call, or the 30 empty defaults on the
        // first call.
        sleepDataSource = datasour == null ? sleepDataSource: datasour;

        String[] categs = formatCategories(days);
        sleepCategories = categs == null ? sleepCategories : categs;

        // In a column-range series each data row [low, high] is drawn as one vertical bar, here
        // from the bedtime hour to the wake hour.
        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement
                .borderRadius(5f)
                .data(sleepDataSource)
                .color("#3C217D")
                .lineWidth(6f)
                .step(false)
                .dashStyle("LongDash")
                .states(new AAStates()
                        .hover(new AAHover()
                                .color("#753BFF")
                        )
                        .select(new AASelect()
                                .color("#753BFF")
                        )
                );

        // The categories set here become the X-axis labels that the dayUnit format below is
        // applied to.
        AAChartModel aaChartModel= new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .categories(sleepCategories)
                .series(new AASeriesElement[]{
                        aaSeriesElement,
                });

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();
        // These four strings are computed after foramtDataSource so they match the rows just
        // drawn.
        String dates = javaArrStrtoJsArr(dateStrs);
        String totals = javaArrStrtoJsArr(sleepTotals);
        String starts = javaArrStrtoJsArr(starSleeps);
        String ends = javaArrStrtoJsArr(endSleeps);
        // Template for the tooltip: the four %s slots receive dates, totals, starts and ends in
        // that order. Each array is indexed by the hovered point's index, so the tooltip shows the
        // date, the bold total, the bedtime and the wake time on separate lines.
        String jsFormatterStr = "function () { \n" +
                "         let pointIndex = this.point.index;\n" +
                "         let arrStr1 =%s;\n" +
                "         let arrStr2 =%s;\n" +
                "         let arrStr3 =%s;\n" +
                "         let arrStr4 =%s;\n" +
                "         let str1s = arrStr1[pointIndex] + \"<br/>\";\n" +
                "         let str2s = \"<span style=font-weight:bold;font-size:18px>\" +arrStr2[pointIndex] +\"</span><br/>\";\n" +
                "         let str3s = arrStr3[pointIndex] + \"<br/>\";\n" +
                "         let str4s = arrStr4[pointIndex] + \"<br/>\";\n" +
                "         let wholeContentString =  str1s + str2s  + str3s + str4s;\n" +
                "         \n" +
                "         return wholeContentString;\n" +
                "         }";
        jsFormatterStr  = String.format(jsFormatterStr, dates, totals, starts, ends);
        AATooltip aaTooltip = new AATooltip();
        aaTooltip.shared(false)
                .useHTML(true)
                .formatter(jsFormatterStr)
                .valueDecimals(0)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle()
                        .color("#FFFFFF")
                        .fontSize(14)
                        .width(125));
        aaOptions.tooltip(aaTooltip);



        // Reuses the axis objects the conversion created, edits them in place and sets them back.
        AAYAxis aayAxis = aaOptions.yAxis;
        // Folds the hour scale back to clock time: 30 becomes "06:00" and 24 becomes "00:00".
        // Values below 24 are printed unpadded, so 18 becomes "18:00" and 6 becomes "6:00".
        AALabels aaYAxisLabels = new AALabels()
                .formatter(" function () {\n" +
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
                        "     }")
                .style(new AAStyle()
                        .color("#FFFFFF80")
                        .fontSize(10f)
                        .fontWeight("regular"));
        aayAxis.labels(aaYAxisLabels);
        aayAxis.tickColor("#000000");
        aayAxis.tickInterval(6);//画线的间距
        aayAxis.gridLineDashStyle("LongDash");
        aayAxis.gridLineWidth(1f);
        aayAxis.gridLineColor("#FFFFFF4D");
        aaOptions.yAxis(aayAxis);

        AAXAxis aaxAxis = aaOptions.xAxis;
        // Spaces X-axis ticks and grid lines six categories apart.
        aaxAxis.tickInterval(6);
        aaxAxis.tickColor("#000000");
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.gridLineWidth(1f);
        aaxAxis.lineColor("#00000000");
        aaxAxis.gridLineColor("#FFFFFF4D");
        // "{value}" is the label placeholder filled with the category text, giving for example
        // "12" followed by dayUnit.
        aaxAxis.labels(new AALabels().format("{value}" + dayUnit).style(new AAStyle().color("#FFFFFF80").fontSize(10f)));
        aaOptions.xAxis(aaxAxis);

        return  aaOptions;
    }



    /**
     * Same chart as getOption, but the day labels arrive as strings and are used unchanged;
     * SleepChartView uses this variant. It overwrites the same instance state, so whichever of the
     * two builders ran last decides what getDateStrs returns.
     */
    public  AAOptions getOptionArr(List<String> days, List<long[]> datas){
        int[][] datasour = foramtDataSource(datas);
        sleepDataSource = datasour == null ? sleepDataSource: datasour;

        // Null or empty labels keep the previous categories, as in getOption.
        String[] categs = formatCategorieStr(days);
        sleepCategories = categs == null ? sleepCategories : categs;

        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement
                .borderRadius(5f)
                .data(sleepDataSource)
                .color("#3C217D")
                .lineWidth(6f)
                .step(false)
                .dashStyle("LongDash")
                .states(new AAStates()
                        .hover(new AAHover()
                                .color("#753BFF")
                        )
                        .select(new AASelect()
                                .color("#753BFF")
                        )
                );

        AAChartModel aaChartModel= new AAChartModel()
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .categories(sleepCategories)
                .series(new AASeriesElement[]{
                        aaSeriesElement,
                });

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();
        String dates = javaArrStrtoJsArr(dateStrs);
        String totals = javaArrStrtoJsArr(sleepTotals);
        String starts = javaArrStrtoJsArr(starSleeps);
        String ends = javaArrStrtoJsArr(endSleeps);
        String jsFormatterStr = "function () { \n" +
                "         let pointIndex = this.point.index;\n" +
                "         let arrStr1 =%s;\n" +
                "         let arrStr2 =%s;\n" +
                "         let arrStr3 =%s;\n" +
                "         let arrStr4 =%s;\n" +
                "         let str1s = arrStr1[pointIndex] + \"<br/>\";\n" +
                "         let str2s = \"<span style=font-weight:bold;font-size:18px>\" +arrStr2[pointIndex] +\"</span><br/>\";\n" +
                "         let str3s = arrStr3[pointIndex] + \"<br/>\";\n" +
                "         let str4s = arrStr4[pointIndex] + \"<br/>\";\n" +
                "         let wholeContentString =  str1s + str2s  + str3s + str4s;\n" +
                "         \n" +
                "         return wholeContentString;\n" +
                "         }";
        jsFormatterStr  = String.format(jsFormatterStr, dates, totals, starts, ends);
        AATooltip aaTooltip = new AATooltip();
        aaTooltip.shared(false)
                .useHTML(true)
                .formatter(jsFormatterStr)
                .valueDecimals(0)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle()
                        .color("#FFFFFF")
                        .fontSize(14)
                        .width(125));
        aaOptions.tooltip(aaTooltip);



        AAYAxis aayAxis = aaOptions.yAxis;
        AALabels aaYAxisLabels = new AALabels()
                .formatter(" function () {\n" +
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
                        "     }")
                .style(new AAStyle()
                        .color("#FFFFFF80")
                        .fontSize(10f)
                        .fontWeight("regular"));
        aayAxis.labels(aaYAxisLabels);
        aayAxis.tickColor("#000000");
        aayAxis.tickInterval(6);//画线的间距
        aayAxis.gridLineDashStyle("LongDash");
        aayAxis.gridLineWidth(1f);
        aayAxis.gridLineColor("#FFFFFF4D");
        aaOptions.yAxis(aayAxis);

        AAXAxis aaxAxis = aaOptions.xAxis;
        aaxAxis.tickInterval(6);
        aaxAxis.tickColor("#000000");
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.gridLineWidth(1f);
        aaxAxis.lineColor("#00000000");
        aaxAxis.gridLineColor("#FFFFFF4D");
        aaxAxis.labels(new AALabels().format("{value}" + dayUnit).style(new AAStyle().color("#FFFFFF80").fontSize(10f)));
        aaOptions.xAxis(aaxAxis);

        return  aaOptions;
    }



}
