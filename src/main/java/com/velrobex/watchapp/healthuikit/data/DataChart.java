/*
 * Builds AAOptions chart configurations for one day of health data split into 24 hourly slots.
 * Each public show method first resets the shared label and data arrays through an init method,
 * then fills the slots from the given model. It configures an AAChartModel with a single series,
 * converts it with aa_toAAOptions, and edits the resulting tooltip and axes in place. The tooltip
 * is a JavaScript function held in a string that shows the hovered value and its hour range.
 * Because every call rebuilds these instance fields, calls on one instance should run one after
 * another.
 */
package com.velrobex.watchapp.healthuikit.data;

import android.content.Context;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.heart.HeartHourItem;
import com.bralelio.net.model.heart.HeartRow;
import com.bralelio.net.model.step.DataDayValue;
import com.bralelio.net.model.step.item.HourItem;

import java.util.List;

public class DataChart {

    /**
     * Category labels 00:00 through 23:00, so index i on the x axis is hour i and every data array
     * is kept the same length.
     */
    private String dayLableXs[];

    //计数据
    private Object hourSoures[];

    //心率数据
    private Object heartSoures[][];

    private Context context;

    public DataChart(Context context) {
        this.context = context;
    }

    /**
     * Allocates fresh arrays rather than refilling old ones, so arrays handed to an earlier chart
     * are not written again by a later call. Each slot starts as a boxed Integer 0, so an hour
     * without a reading plots as zero.
     */
    private void initHourDatas(){
        dayLableXs = new String[]{"00:00",
                "01:00",
                "02:00",
                "03:00",
                "04:00",
                "05:00",
                "06:00",
                "07:00",
                "08:00",
                "09:00",
                "10:00",
                "11:00",
                "12:00",
                "13:00",
                "14:00",
                "15:00",
                "16:00",
                "17:00",
                "18:00",
                "19:00",
                "20:00",
                "21:00",
                "22:00",
                "23:00"};

        // Sizing from the label array keeps the data parallel to the 24 categories.
        hourSoures = new Object[dayLableXs.length];
        for (int i = 0; i < dayLableXs.length; i++) {
            hourSoures[i] = 0;
        }
    }

    /**
     * Builds the same 24 labels plus one two-element pair per hour, since a columnrange point
     * takes a low and a high value; every pair starts as {0, 0}.
     */
    private void initHeartDatas(){
        dayLableXs = new String[]{"00:00",
                "01:00",
                "02:00",
                "03:00",
                "04:00",
                "05:00",
                "06:00",
                "07:00",
                "08:00",
                "09:00",
                "10:00",
                "11:00",
                "12:00",
                "13:00",
                "14:00",
                "15:00",
                "16:00",
                "17:00",
                "18:00",
                "19:00",
                "20:00",
                "21:00",
                "22:00",
                "23:00"};
        heartSoures = new Object[dayLableXs.length][2];
        for (int i = 0; i < dayLableXs.length; i++) {
            heartSoures[i] = new Object[]{0, 0};
        }
    }

    /**
     * Plots each hour as a bar from minimum to maximum heart rate. Items are placed by list
     * position, not by any hour value they carry: the item at position i fills slot i. The list is
     * therefore expected in hour order from 00:00, and slots past its end keep {0, 0}.
     */
    public AAOptions showHeartChart(String seriesName, String lableName, HeartRow itemData){
        initHeartDatas();
        // A null row or an empty or null hour list leaves every slot at {0, 0}, still giving a
        // full 24-slot chart.
        if (itemData != null){
            List<HeartHourItem> hourItems = itemData.getHourItems();
            if (hourItems != null && hourItems.size() > 0){
                for (int i = 0; i < hourItems.size(); i++) {
                    HeartHourItem item = hourItems.get(i);
                    heartSoures[i] = new Object[]{item.getMin(), item.getMax()};
                }
            }
        }
        // The transparent background lets the screen show through. A tick interval of 6 labels
        // every sixth category (00:00, 06:00, 12:00, 18:00), and yAxisMin pins the value axis at
        // zero.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("line")
                .markerSymbolStyle("borderBlank")
                .subtitle("")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1.0f)
                .xAxisGridLineWidth(0.0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .yAxisMin(0f)
                .dataLabelsEnabled(false)
                .legendEnabled(false);
        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.borderRadius(5f);
        aaSeriesElement.name(seriesName);
        aaSeriesElement.data(heartSoures);
        aaSeriesElement.color("#DCEEE3");
        // The series type overrides the line chart type above, so each slot draws as a vertical
        // bar between its pair's low and high.
        aaSeriesElement.type("columnrange");

        aaChartModel.series(new AASeriesElement[]{aaSeriesElement});

        // Everything after this edits the converted options objects directly, so those settings
        // must come after the conversion.
        AAOptions aaOptions = aaChartModel.aa_toAAOptions();


        // lableName is spliced inside a single-quoted JavaScript string. Trace for a hover on
        // 13:00: parseInt gives 13, arr[14] is 14:00, and the text reads the point's high value
        // above lableName then 13:00-14:00. Hour 23 takes its own branch because arr has no index
        // 24, which yields 23:00-00:00.
        String formatter = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.point.high + '</span>';\n" +
                "                            let subStr = '" + lableName + "<br/>';\n" +
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00','06:00', '07:00', '08:00', '09:00', '10:00', '11:00','12:00', '13:00', '14:00', '15:00', '16:00', '17:00','18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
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
                "                             wholeContentStr +=subStr + value;\n" +
                "                           }\n" +
                "                            \n" +
                "                            return wholeContentStr;\n" +
                "                        }";

        AATooltip aaTooltip = aaOptions.tooltip;
        // useHTML lets the span markup built by the formatter render as styled text.
        aaTooltip.useHTML(true).formatter(formatter).valueDecimals(2)
                .backgroundColor("#000000")
                .borderColor("#000000").borderRadius(10f);
        aaTooltip.style = new AAStyle().color("#FFFFFF").fontSize(10).width(100);

        aaOptions.tooltip = aaTooltip;


        // Assumes the conversion already filled yAxis, its labels and their style, since each is
        // dereferenced without a null check; the existing style object is changed in place.
        AAYAxis aayAxis = aaOptions.yAxis;
        AALabels labels = aayAxis.labels;//labels
        AAStyle style = labels.style;//style
        style.color("#FFFFFF");
        labels.style(style);
        aayAxis.labels(labels);
        aayAxis.startOnTick(false);
        aayAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = aayAxis;


        AAXAxis aaxAxis = aaOptions.xAxis;
        AALabels xAxisLabels = aaxAxis.labels;
        xAxisLabels.autoRotation(0);
        // This takes the style from the y-axis labels, so both axes end up sharing one AAStyle
        // instance, and a later change to either one shows on both.
        AAStyle xxstyle = labels.style;
        xxstyle.color("#FFFFFF");
        xAxisLabels.style(xxstyle);
        aaxAxis.labels(xAxisLabels);
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.startOnTick(false);
        aaOptions.xAxis = aaxAxis;

        return aaOptions;
    }



    /**
     * Builds a column chart of one value per hour, the tooltip showing it as a percent. For each
     * of the 24 slots it scans the items for the first whose hour text parses to that slot index.
     * The value is cast to int, which truncates, so 97.6 at hour 07 plots as 97. Hours without an
     * item stay 0.
     */
    public AAOptions showDayOxy(String seriesName, DataDayValue itemData){
        initHourDatas();
        if(itemData != null){
            String days = itemData.getDays();
            List<HourItem> hourItems = itemData.getHourItems();
            if(hourItems != null && hourItems.size() > 0){
                for (int index = 0; index < dayLableXs.length; index++) {
                    int computeResult = 0;
                    for (int j = 0; j < hourItems.size(); j++) {
                        String hour = hourItems.get(j).getHour();
                        float value = hourItems.get(j).getValue();
                        // Integer.parseInt accepts text like 07 as 7 but throws
                        // NumberFormatException for anything non-numeric, such as 07:00.
                        if(index == Integer.parseInt(hour)){
                            computeResult = (int)value;
                            // Stops at the first match, so if two items share an hour, the earlier
                            // one wins.
                            break;
                        }
                    }
                    hourSoures[index] = computeResult;
                }
            }
        }

        // The empty subtitle keeps this chart without a date line, unlike showDayDatas.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("column")
                .subtitle("")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1.0f)
                .xAxisGridLineWidth(0.0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .dataLabelsEnabled(false)
                .legendEnabled(false);
        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.name(seriesName);
        aaSeriesElement.data(hourSoures);
        aaSeriesElement.color("#DCEEE3");

        aaChartModel.series(new AASeriesElement[]{aaSeriesElement});

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();

        // Same hour-range formatter as the heart chart, but it shows this.y followed by a percent
        // sign and puts seriesName above the range.
        String javascript = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '%</span>';\n" +
                "                            let subStr = '" + seriesName + "<br/>';\n" +
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00','06:00', '07:00', '08:00', '09:00', '10:00', '11:00','12:00', '13:00', '14:00', '15:00', '16:00', '17:00','18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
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

        AATooltip aaTooltip = aaOptions.tooltip;
        aaTooltip.useHTML(true)
                .formatter(javascript)
                .valueDecimals(2)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f);
        aaTooltip.style = new AAStyle().color("#FFFFFF").fontSize(10).width(100);

        aaOptions.tooltip = aaTooltip;

        AAYAxis aayAxis = aaOptions.yAxis;
        AALabels labels = aayAxis.labels;//labels
        AAStyle style = labels.style;//style
        style.color("#FFFFFF");
        labels.style(style);
        aayAxis.labels(labels);
        aayAxis.startOnTick(false);
        aayAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = aayAxis;



        // As in showHeartChart, the x-axis labels reuse the y-axis style object, so one color
        // change reaches both axes.
        AAXAxis aaxAxis = aaOptions.xAxis;
        AALabels xAxisLabels = aaxAxis.labels;
        xAxisLabels.autoRotation(0);
        AAStyle xxstyle = labels.style;
        xxstyle.color("#FFFFFF");
        xAxisLabels.style(xxstyle);
        aaxAxis.labels(xAxisLabels);
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.startOnTick(false);
        aaOptions.xAxis = aaxAxis;
        return aaOptions;
    }

    /**
     * Builds a column chart of per-hour totals for any data type, matching items to slots by
     * parsed hour exactly as showDayOxy does but keeping fractional values. Distance values are
     * converted first, and any negative result is plotted as 0.
     */
    public AAOptions showDayDatas(String seriesName, DataDayValue itemData) {
        initHourDatas();
        // Starts empty so that, with no itemData, the subtitle still reads 00:00-23:00 after a
        // leading space.
        String days ="";
        if (itemData != null) {
            days = itemData.getDays();
            List<HourItem> hourItems = itemData.getHourItems();
            if (hourItems != null && hourItems.size() > 0) {
                for (int index = 0; index < dayLableXs.length; index++) {
                    float computeResult = 0;
                    for (int j = 0; j < hourItems.size(); j++) {
                        String hour = hourItems.get(j).getHour();
                        float value = hourItems.get(j).getValue();
                        if (index == Integer.parseInt(hour)) {
                            // Only DISTANCE values pass through formatKmFValue on
                            // UnitSetting.unitKm(); every other type is plotted exactly as
                            // received.
                            if(itemData.getType() == DataType.DISTANCE){
                                computeResult = UnitSetting.unitKm().formatKmFValue(value);
                            }else{
                                computeResult = value;
                            }
                            break;
                        }
                    }
                    // The conditional mixes int 0 with a float, so the result is a float and every
                    // filled slot holds a Float, 0.0 for negatives; for example, -3 is stored as
                    // 0.0.
                    hourSoures[index] = computeResult < 0 ? 0 : computeResult;
                }
            }
        }
        //展示数据柱状图
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("column")
                .subtitle(days +" 00:00-23:00")
                .subtitleStyle(new AAStyle().color("#FFFFFF"))
                .backgroundColor("#00000000")
                .categories(dayLableXs)
                .yAxisGridLineWidth(1.0f)
                .xAxisGridLineWidth(0.0f)
                .xAxisTickInterval(6)
                .xAxisVisible(true)
                .dataLabelsEnabled(false)
                .legendEnabled(false);
        AASeriesElement aaSeriesElement = new AASeriesElement();
        aaSeriesElement.name(seriesName);
        aaSeriesElement.data(hourSoures);
        aaSeriesElement.color("#DCEEE3");

        aaChartModel.series(new AASeriesElement[]{aaSeriesElement});

        AAOptions aaOptions = aaChartModel.aa_toAAOptions();

        // Shows this.y with no unit, unlike the percent form in showDayOxy, above seriesName and
        // the hour range.
        String javascript = "function () {\n" +
                "                            let wholeContentStr ='<span style=\\\"' + 'color:white; font-size:20px\\\"' + '> ' + this.y + '</span>';\n" +
                "                            let subStr = '" + seriesName + "<br/>';\n" +
                "                            \n" +
                "                             let arr = ['00:00', '01:00', '02:00', '03:00', '04:00', '05:00','06:00', '07:00', '08:00', '09:00', '10:00', '11:00','12:00', '13:00', '14:00', '15:00', '16:00', '17:00','18:00', '19:00', '20:00', '21:00', '22:00', '23:00'];\n" +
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

        AATooltip aaTooltip = aaOptions.tooltip;
        aaTooltip.useHTML(true)
                .formatter(javascript)
                .valueDecimals(2)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f);
        aaTooltip.style = new AAStyle().color("#FFFFFF").fontSize(10).width(100);

        aaOptions.tooltip = aaTooltip;

        AAYAxis aayAxis = aaOptions.yAxis;
        AALabels labels = aayAxis.labels;//labels
        AAStyle style = labels.style;//style
        style.color("#FFFFFF");
        labels.style(style);
        aayAxis.labels(labels);
        aayAxis.startOnTick(false);
        aayAxis.gridLineDashStyle("ShortDash");
        aaOptions.yAxis = aayAxis;



        // The x axis reuses the y-axis labels' style object here too, so both axes share one
        // instance.
        AAXAxis aaxAxis = aaOptions.xAxis;
        AALabels xAxisLabels = aaxAxis.labels;
        xAxisLabels.autoRotation(0);
        AAStyle xxstyle = labels.style;
        xxstyle.color("#FFFFFF");
        xAxisLabels.style(xxstyle);
        aaxAxis.labels(xAxisLabels);
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.startOnTick(false);
        aaOptions.xAxis = aaxAxis;
        return aaOptions;
    }
}
