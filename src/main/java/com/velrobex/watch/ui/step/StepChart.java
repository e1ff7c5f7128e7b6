/*
 * Builds column-chart options for step counts by hour of a day, by day of a week and by day of a
 * month, and returns AAOptions for a chart view to render. Each show method first rebuilds its own
 * label array and zero-filled value array through an init helper. It then copies the supplied
 * items into the matching slots, builds an AAChartModel, converts it to AAOptions and restyles the
 * tooltip and both axes on that result. The three paths share only the Context and keep separate
 * label/value field pairs, so one chart never alters another's arrays.
 */
package com.velrobex.watch.ui.step;

import android.content.Context;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAScrollablePlotArea;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.WeekStep;
import com.bralelio.net.model.step.item.HourItem;
import com.bralelio.net.model.step.item.MonthDay;
import com.bralelio.net.model.step.item.MonthItem;
import com.bralelio.net.model.step.item.WeekItem;

import java.util.Calendar;
import java.util.List;

public class StepChart {
    /**
     * Used to read the series name, the unit text and the weekday label array from resources.
     */
    private Context context;

    /**
     * Hour labels for the day chart; showHourSteps replaces them with a new 24-entry array on
     * every call.
     */
    private String[] dayLableXs;
    /**
     * Per-hour step values, index-aligned with dayLableXs and holding boxed ints.
     */
    private Object[] hourSoures;

    /**
     * Weekday labels from R.array.week_texts; weekSoures has the same length and index order.
     */
    private String[] weekLableXs;
    private Object[] weekSoures;

    /**
     * Day labels "1" to n after initMonthDatas; showMonthSteps may overwrite them with item
     * durtimes.
     */
    private String[] monthLableXs;
    /**
     * Month values; replaced by an array sized to the supplied day list when one is given.
     */
    private Object[] monthSoures;

    public StepChart(Context context) {
        this.context = context;
    }


    /**
     * Returns options for a 24-column hourly chart. A null itemData, or a null or empty hour list,
     * yields all-zero columns, and a null itemData also gives the subtitle " 00:00-23:00" with a
     * leading space.
     */
    public AAOptions showHourSteps(DataDayValue itemData) {
        // Must run first: it allocates fresh label and value arrays, so values from an earlier
        // call never reach this chart.
        initHourDatas();
        String subTitle = "";
        if (itemData != null) {
            subTitle = itemData.getDays();
            List<HourItem> hourItems = itemData.getHourItems();
            if (hourItems != null && hourItems.size() > 0) {
                // hour items carry the hour of day as their index
                for (int i = 0; i < dayLableXs.length; i++) {
                    // Hours with no matching item stay 0, and for a duplicate hour only the first
                    // item in list order counts because of the break.
                    int step = 0;
                    for (int j = 0; j < hourItems.size(); j++) {
                        String hour = hourItems.get(j).getHour();
                        float value = hourItems.get(j).getValue();
                        // The hour is parsed on every comparison, so a non-numeric hour throws
                        // NumberFormatException and hours outside 0-23 never match. Example: hour
                        // "7" with value 1234.9 stores 1234 in slot 7, since the int cast
                        // truncates toward zero.
                        if (i == Integer.parseInt(hour)) {
                            step = (int) value;
                            break;
                        }
                    }
                    hourSoures[i] = step;
                }

            }
        }


        // The eight-digit colour has a zero alpha, so the background is transparent, and a tick
        // interval of 6 places ticks on every sixth of the 24 hourly categories.
        AAChartModel chart =
                new AAChartModel()
                        .chartType("column")
                        .subtitle(subTitle + " 00:00-23:00")
                        .subtitleStyle(new AAStyle().color("#FFFFFF"))
                        .backgroundColor("#00000000")
                        .categories(dayLableXs)
                        .yAxisGridLineWidth(1f)
                        .xAxisGridLineWidth(0f)
                        .xAxisTickInterval(6)
                        .xAxisVisible(true)
                        .dataLabelsEnabled(false)
                        .legendEnabled(false);

        // The only series; its data is hourSoures, so its order follows dayLableXs.
        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.name(context.getString(R.string.data_chart_step));
        aaSeriesElement.data(hourSoures);
        aaSeriesElement.color("#DCEEE3");

        AASeriesElement[] aaSeriesElements = {aaSeriesElement};
        chart.series(aaSeriesElements);

        // The tooltip, axis, label and style objects used below are read from this result and
        // dereferenced without null checks, so the conversion must have filled them in.
        AAOptions options = chart.aa_toAAOptions();
        String step_unit_str = context.getString(R.string.data_chart_step2);
        // The JavaScript formatter shows the value large in white, then the unit text, a line
        // break and the hour range. parseInt reads the leading digits of the category, so "07:00"
        // gives 7, arr[8] and the text "07:00-08:00". Hour 23 is handled separately as
        // "23:00-00:00" because arr has no index 24.
        String formatterStr = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '</span>';\n" +
                "                            let subStr = '" + step_unit_str + "<br/>';\n" +
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00'," +
                "'06:00', '07:00', '08:00', '09:00', '10:00', '11:00'," +
                "'12:00', '13:00', '14:00', '15:00', '16:00', '17:00'," +
                "'18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
                "                    \n" +
                "                            let nowStr =  this.x;\n" +
                "                            let nowNum = parseInt(nowStr);\n" +
                "                            let nextNum = 1 + nowNum;\n" +
                "                                        \n" +
                "                          if (nowNum == 23) {\n" +
                "                             wholeContentStr += subStr + this.x + '-' + '00:00';\n" +
                "                           }else {\n" +
                "                             let nextStr = arr[nextNum];\n" +
                "                             let value = this.x + '-' + nextStr;\n" +
                "                             wholeContentStr += subStr + value;\n" +
                "                           }\n" +
                "                            \n" +
                "                            return wholeContentStr;\n" +
                "                        }";
        // HTML mode makes the span and br tags in the formatter output render as markup rather
        // than as text.
        AATooltip tooltip = options.tooltip;
        tooltip.useHTML(true);
        tooltip.formatter(formatterStr);
        tooltip.valueDecimals(2);
        tooltip.backgroundColor("#000000");
        tooltip.borderColor("#000000");
        tooltip.borderRadius(10);

        // Replaces the tooltip style with a new white, size-10, 100-wide style object instead of
        // editing the existing one.
        AAStyle ttstyle = new AAStyle();
        ttstyle.color("#FFFFFF");
        ttstyle.fontSize(10);
        ttstyle.width(100);
        tooltip.style = ttstyle;
        options.tooltip = tooltip;

        // The y-axis label style is changed to white in place and then written back through labels
        // and yAxis.
        AAYAxis aaYAxis = options.yAxis;
        AALabels labels = aaYAxis.labels;
        AAStyle style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaYAxis.labels(labels);

        // startOnTick false keeps the axis start from being forced onto a tick mark; the
        // horizontal grid lines are short-dashed.
        aaYAxis.startOnTick(false);
        aaYAxis.gridLineDashStyle("ShortDash");
        options.yAxis = aaYAxis;

        // The x-axis labels get the same white colour, with autoRotation set to 0.
        AAXAxis aaXAxis = options.xAxis;
        labels = aaXAxis.labels;
        labels.autoRotation(0);
        style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaXAxis.labels(labels);

        aaXAxis.gridLineDashStyle("LongDash");
        aaXAxis.startOnTick(false);
        options.xAxis = aaXAxis;
        return options;
    }

    /**
     * Returns options for one column per weekday, with the column count taken from the week_texts
     * resource. A null input gives an empty subtitle and all-zero columns.
     */
    public AAOptions showWeekSteps(WeekStep weekItems) {
        initWeekDatas();
        String subTitle = "";
        // Always true here; it drives both x-axis visibility and the tooltip's HTML mode below.
        Boolean xAxisLabelsEnable = true;
        if (weekItems != null) {
            subTitle = weekItems.getDurtime();
            List<WeekItem> weekItemList = weekItems.getWeekItems();
            if (weekItemList != null && weekItemList.size() > 0) {
                // week items are numbered from 1
                for (int i = 0; i < weekLableXs.length; i++) {
                    // Weekdays with no matching item stay 0, and the break keeps the first item
                    // for a duplicate day.
                    int step = 0;
                    for (int j = 0; j < weekItemList.size(); j++) {
                        String weekDay = weekItemList.get(j).getDurtime();
                        float value = weekItemList.get(j).getValue();
                        // Example: durtime "1" with value 5000.6 stores 5000 in slot 0. Numbers
                        // outside 1 to the label count are dropped, and a non-numeric durtime
                        // throws NumberFormatException.
                        if (i == Integer.parseInt(weekDay) - 1) {
                            step = (int) value;
                            break;
                        }
                    }
                    weekSoures[i] = step;
                }
            }
        }

        // The scrollable plot area keeps a minimum width of 300 and starts scrolled to the left
        // edge (scrollPositionX 0).
        AAChartModel chart =
                new AAChartModel()
                        .chartType("column")
                        .subtitle(subTitle)
                        .subtitleStyle(new AAStyle().color("#FFFFFF"))
                        .backgroundColor("#00000000")
                        .categories(weekLableXs)
                        .yAxisGridLineWidth(1f)
                        .xAxisGridLineWidth(0f)
                        .xAxisTickInterval(1)
                        .xAxisVisible(xAxisLabelsEnable)
                        .dataLabelsEnabled(false)
                        .legendEnabled(false)
                        .scrollablePlotArea(new AAScrollablePlotArea()
                                .minWidth(300)
                                .scrollPositionX(0f));

        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.name(context.getString(R.string.data_chart_step));
        aaSeriesElement.data(weekSoures);
        aaSeriesElement.color("#DCEEE3");

        AASeriesElement[] aaSeriesElements = {aaSeriesElement};
        chart.series(aaSeriesElements);

        AAOptions options = chart.aa_toAAOptions();


        AATooltip tooltip = options.tooltip;
        String step_unit_str = context.getString(R.string.data_chart_step2);
        // The weekday tooltip shows the value in large white text, then the unit, a line break and
        // the category label.
        String formatterStr = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '</span>';\n" +
                "                            let subStr = '" + step_unit_str + "<br/>';\n" +
                "                             wholeContentStr += subStr + this.x;\n" +
                "                           \n" +
                "                            return wholeContentStr;\n" +
                "                        }";
        tooltip.useHTML(xAxisLabelsEnable);
        tooltip.formatter(formatterStr);
        tooltip.valueDecimals(2);
        tooltip.backgroundColor("#000000");
        tooltip.borderColor("#000000");
        tooltip.borderRadius(10);

        AAStyle ttstyle = new AAStyle();
        ttstyle.color("#FFFFFF");
        ttstyle.fontSize(10);
        ttstyle.width(100);
        tooltip.style = ttstyle;
        options.tooltip = tooltip;

        // The axis styling below matches showHourSteps.
        AAYAxis aaYAxis = options.yAxis;
        AALabels labels = aaYAxis.labels;
        AAStyle style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaYAxis.labels(labels);

        aaYAxis.startOnTick(false);
        aaYAxis.gridLineDashStyle("ShortDash");
        options.yAxis = aaYAxis;

        AAXAxis aaXAxis = options.xAxis;
        labels = aaXAxis.labels;
        labels.autoRotation(0);
        style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaXAxis.labels(labels);


        aaXAxis.gridLineDashStyle("LongDash");
        aaXAxis.startOnTick(false);
        options.xAxis = aaXAxis;
        return options;
    }

    /**
     * Returns options for a daily chart of one month. With no item, the columns are the current
     * month's days at zero and the subtitle is the current year and month. With an item, the year
     * and month come from it instead.
     */
    public AAOptions showMonthSteps(MonthItem monthItem) {
        // Calendar.MONTH is zero-based, hence the +1 before the month is passed on.
        Calendar calendar = Calendar.getInstance();
        Boolean xAxisLabelsEnable = true;
        // Sets up the current month first, so the arrays exist even when monthItem is null; a
        // non-null item reruns the init for its own month and discards this result.
        initMonthDatas(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);


        int year = calendar.get(Calendar.YEAR);
        // Kept as a String because the item branch replaces it with getZemonth(), which goes
        // straight into the subtitle.
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        if (monthItem != null) {
            // getMonth() is parsed as a 1-based number only to size the arrays, so a non-numeric
            // month throws NumberFormatException.
            initMonthDatas(monthItem.getYear(), Integer.parseInt(monthItem.getMonth()));
            year = monthItem.getYear();
            month = monthItem.getZemonth();
            List<MonthDay> monthDays = monthItem.getDays();
            if (monthDays != null && monthDays.size() > 0) {
                // Values are resized to the day list, but the labels keep the length set by
                // initMonthDatas. A longer list throws ArrayIndexOutOfBoundsException at the label
                // write, and a shorter one leaves trailing day-number labels with no value. Values
                // are stored as getValue returns them, not cast to int.
                monthSoures = new Object[monthDays.size()];
                for (int i = 0; i < monthSoures.length; i++) {
                    monthLableXs[i] = monthDays.get(i).getDurtime();
                    monthSoures[i] = monthDays.get(i).getValue();
                }
            }

        }

        // The year and month are joined with a dot, so month "5" after year y gives "y.5".
        String subTitle = year + "." + month;
        // Minimum scroll width is 640, against 300 for the week chart, because a month has more
        // columns.
        AAChartModel chart =
                new AAChartModel()
                        .chartType("column")
                        .subtitle(subTitle)
                        .subtitleStyle(new AAStyle().color("#FFFFFF"))
                        .backgroundColor("#00000000")
                        .categories(monthLableXs)
                        .yAxisGridLineWidth(1f)
                        .xAxisGridLineWidth(0f)
                        .xAxisTickInterval(1)
                        .xAxisVisible(xAxisLabelsEnable)
                        .dataLabelsEnabled(false)
                        .legendEnabled(false)
                        .scrollablePlotArea(new AAScrollablePlotArea()
                                .minWidth(640)
                                .scrollPositionX(0f));

        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.name(context.getString(R.string.data_chart_step));
        aaSeriesElement.data(monthSoures);
        aaSeriesElement.color("#DCEEE3");

        AASeriesElement[] aaSeriesElements = {aaSeriesElement};
        chart.series(aaSeriesElements);
        AAOptions options = chart.aa_toAAOptions();
        String step_unit_str = context.getString(R.string.data_chart_step2);
        // The month tooltip shows only the value and the unit text; no category is appended.
        String formatterStr = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '</span>';\n" +
                "                             let subStr = '" + step_unit_str + "<br/>';\n" +
                "                             wholeContentStr += subStr;\n" +
                "                           \n" +
                "                            return wholeContentStr;\n" +
                "                        }";
        AATooltip tooltip = options.tooltip;
        tooltip.useHTML(xAxisLabelsEnable);
        tooltip.formatter(formatterStr);
        tooltip.valueDecimals(2);
        tooltip.backgroundColor("#000000");
        tooltip.borderColor("#000000");
        tooltip.borderRadius(10);

        AAStyle ttstyle = new AAStyle();
        ttstyle.color("#FFFFFF");
        ttstyle.fontSize(10);
        ttstyle.width(100);
        tooltip.style = ttstyle;
        options.tooltip = tooltip;

        AAYAxis aaYAxis = options.yAxis;
        AALabels labels = aaYAxis.labels;
        AAStyle style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaYAxis.labels(labels);

        aaYAxis.startOnTick(false);
        aaYAxis.gridLineDashStyle("ShortDash");
        options.yAxis = aaYAxis;

        AAXAxis aaXAxis = options.xAxis;
        labels = aaXAxis.labels;
        labels.autoRotation(0);
        style = labels.style;
        style.color("#FFFFFF");
        labels.style(style);
        aaXAxis.labels(labels);

        aaXAxis.gridLineDashStyle("LongDash");
        aaXAxis.startOnTick(false);
        options.xAxis = aaXAxis;

        return options;
    }

    /**
     * Builds the 24 hour labels and a matching array of Integer 0, so every hour gets a column
     * even without data.
     */
    private void initHourDatas() {
        dayLableXs = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
        hourSoures = new Object[dayLableXs.length];
        for (int i = 0; i < dayLableXs.length; i++) {
            hourSoures[i] = 0;
        }

    }

    /**
     * Resets dayLableXs to the same 24 labels as initHourDatas but leaves hourSoures untouched.
     */
    private void initHeartDatas() {
        dayLableXs = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
                "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
                "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
                "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    }

    /**
     * The label count follows the week_texts resource; values start at 0 in the same order.
     */
    private void initWeekDatas() {
        weekLableXs = context.getResources().getStringArray(R.array.week_texts);
        weekSoures = new Object[weekLableXs.length];
        for (int i = 0; i < weekLableXs.length; i++) {
            weekSoures[i] = 0;
        }
    }

    /**
     * Only the size of the list from DateTimeUtil.getdaysOfMonth is used, and the labels become
     * "1" up to that size. Callers pass a 1-based month.
     */
    private void initMonthDatas(int year, int month) {
        List<Integer> monthDays = DateTimeUtil.getdaysOfMonth(year, month);
        monthLableXs = new String[monthDays.size()];
        monthSoures = new Object[monthLableXs.length];
        for (int i = 0; i < monthDays.size(); i++) {
            monthLableXs[i] = String.valueOf(i + 1);
            monthSoures[i] = 0;
        }
    }
}
