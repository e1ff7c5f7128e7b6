/*
 * Builds AAChart options for a weekly sleep chart. Each day is one column-range slot, and the
 * light, deep, REM and awake stages are drawn as stacked time ranges on a clock-style Y axis.
 * formatWeekOption resets and fills the shared dates, totals, valueTimes and categories arrays,
 * then calls buildTooltip, which embeds those arrays as JavaScript literals in the tooltip
 * formatter. For that reason buildTooltip gives correct output only after formatWeekOption has set
 * these fields. Times are held as Unix seconds and turned into Y values of the form hour +
 * minutes/100, with 24 added once a time falls after the day sleep began.
 */
package com.velrobex.watch.ui.sleep;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrobex.watch.common.util.DateTimeUtil;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.sleep.model.SubSlpTime;
import com.velrobex.watchapp.aachart.AAChartCreator.AAChartModel;
import com.velrobex.watchapp.aachart.AAChartCreator.AASeriesElement;
import com.velrobex.watchapp.aachart.AAOptionsModel.AALabels;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAOptions;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAStyle;
import com.velrobex.watchapp.aachart.AAOptionsModel.AATooltip;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAXAxis;
import com.velrobex.watchapp.aachart.AAOptionsModel.AAYAxis;
import com.bralelio.net.model.health.sleep.week.SleepDatas;
import com.bralelio.net.model.health.sleep.week.SleepWeekData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SleepWeekChart {

    /**
     * Localized weekday labels from resources, indexed by the record's week number minus 1.
     */
    private String[] weeks;
    private String[] clsTypes;
    private String[] dates;
    private String[] categories;
    private String[] totals;
    private String[] colors;
    private String unit_hh;
    private String unit_mm;
    private SimpleDateFormat dateFormat;
    /**
     * One row per day holding the formatted sober, REM, deep and light durations, in the same
     * order as the series and clsTypes.
     */
    private String[][] valueTimes;

    public SleepWeekChart(Context context) {
        init(context);
    }

    private void init(Context context) {
        categories = weeks = context.getResources().getStringArray(R.array.sleep_chart_week);
        String dplable = context.getString(R.string.sleep_dp_lable);
        String lglable = context.getString(R.string.sleep_lg_lable);
        String remlable = context.getString(R.string.sleep_rem_lable);
        String soberlable = context.getString(R.string.sleep_sober_lable);
        unit_hh = context.getString(R.string.sleep_time_HH_unit);
        unit_mm = context.getString(R.string.sleep_time_mm_unit);
        // This order (sober, REM, deep, light) fixes the order of colors, of the series and of
        // each valueTimes row.
        clsTypes = new String[]{
                soberlable,
                remlable,
                dplable,
                lglable};
        colors = new String[]{"#EA712D", "#753BFF", "#2D4BEA", "#2D91EA"};
        Locale locale = context.getResources().getConfiguration().locale;
        String dateformat=context.getString(R.string.date_yyyyMMdd);
        dateFormat = new SimpleDateFormat(dateformat, locale);
    }

    /**
     * Called once per redraw: every field it derives is rebuilt from weekData. When there is no
     * data, the chart keeps the plain weekday categories with [0,0] ranges.
     */
    public AAOptions formatWeekOption(SleepWeekData weekData) {
        Object[][] soberdatas;
        Object[][] lgdatas ;
        Object[][]dpdatas;
        Object[][]remdatas;
        categories = weeks;
        dates = null;
        totals = null;
        valueTimes = null;


        // A single array of [0,0] rows shared by all four series when weekData is null or empty.
        Object[][] defaultObj = new Object[categories.length][2];
        for (int i = 0; i < categories.length; i++) {
            defaultObj[i] = new Object[]{0, 0};
        }
        soberdatas = lgdatas = dpdatas = remdatas = defaultObj;
        //Y轴最小值，取各天入睡时间中的最小值
        float minValue = 0;
        // minValue 0 means "not set yet": the first start time sets it, and later days can only
        // lower it; it becomes the Y axis minimum.
        if (weekData != null) {
            if (weekData.getDatas() != null && weekData.getDatas().size() > 0) {
                List<SleepDatas> datas = weekData.getDatas();
                int length = datas.size();

                soberdatas = new Object[length][2];
                remdatas=new Object[length][2];
                dpdatas=new Object[length][2];
                lgdatas=new Object[length][2];
                dates=new String[length];
                categories=new String[length];
                totals=new String[length];
                valueTimes=new String[length][4];
                for (int i = 0; i < length; i++) {
                    SleepDatas sleepData = datas.get(i);
                    Integer week=sleepData.getWk();
                    // A week value of 1 maps to weeks[0]; null or out-of-range values get an empty
                    // label.
                    categories[i] =week!=null&&week-1>=0&&week-1< weeks.length ? weeks[week-1]:"";
                    if(sleepData!=null&&sleepData.getDays()!=null){
                        // days is parsed as yyyy-MM-dd and shown in the localized date pattern; if
                        // days is null, that entry stays null.
                        long time=DateTimeUtil.dateToUnixTimeInt(sleepData.getDays(),"yyyy-MM-dd");
                        dates[i]=dateFormat.format(new Date(time*1000));
                    }
                    totals[i]=formatHHmm(sleepData.getTotal());
                    valueTimes[i]=new String[]{
                         formatHHmm(sleepData.getSober()),
                         formatHHmm(sleepData.getRem()),
                         formatHHmm(sleepData.getDeepsleep()),
                         formatHHmm(sleepData.getLightsleep())};
                    Long starttime = sleepData.getStarttime();
                    Long endtime = sleepData.getEndtime();
                    Object[] sobertime = new Object[2];
                    Object[] remtime = new Object[2];
                    Object[] dptime = new Object[2];
                    Object[] lgtime = new Object[2];

                    // The stages are chained: light begins at starttime, deep at light's end, REM
                    // at deep's end and sober at REM's end. Each range is shifted by 24 when it
                    // crosses into the next day relative to starttime.
                    if (starttime != null) {
                        float startY = unixtimeToHHMM(starttime);
                        minValue = minValue == 0f ? startY : Math.min(minValue, startY);
                        //浅睡
                        SubSlpTime splh = formatObjValue(starttime, sleepData.getLightsleep(), starttime, lgtime);
                        lgtime = splh.getValueObj();
                        Log.e("浅睡: ", splh.toString() + "\n\n");
                        //深睡
                        SubSlpTime dpsle = formatObjValue(starttime, sleepData.getDeepsleep(), splh.getEnd(), dptime);
                        dptime = dpsle.getValueObj();
                        Log.e("深睡: ", dpsle.toString() + "\n\n");
                        //快速动眼
                        SubSlpTime remhs = formatObjValue(starttime, sleepData.getRem(), dpsle.getEnd(), remtime);
                        remtime = remhs.getValueObj();
                        Log.e("快速动眼: ", remhs.toString() + "\n\n");
                        //清醒
                        SubSlpTime sobermsh = formatObjValue(starttime, sleepData.getSober(), remhs.getEnd(), sobertime);
                        sobertime = sobermsh.getValueObj();
                        // Without an explicit end time, the sober segment's computed end is used.
                        if (endtime == null) {
                            endtime = sobermsh.getEnd();
                        }
                        float endY = unixtimeToHHMM(endtime);
                        boolean sameday = DateTimeUtil.isSameDay(starttime, endtime);
                        sobermsh.setEnd(endtime);
                        // The sober bar's top is replaced by the real end time. Example: start
                        // 23:10 and end 06:40 the next day give 6.40 + 24 = 30.40.
                        sobermsh.setYend(sameday ? endY : endY + 24);
                        sobertime[1] = sobermsh.getYend();
                        Log.e("清醒: ", sobermsh.toString() + "\n\n");
                    } else {
                        // A day without a start time gets four zero-height ranges at the lowest
                        // start seen on earlier days.
                        sobertime = new Object[]{minValue, minValue};
                        remtime = new Object[]{minValue, minValue};
                        dptime = new Object[]{minValue, minValue};
                        lgtime = new Object[]{minValue, minValue};
                    }
                    soberdatas[i] = sobertime;
                    remdatas[i]=remtime;
                    dpdatas[i]=dptime;
                    lgdatas[i]=lgtime;
                }
            }
        }
        // The series order matches valueTimes columns, which the tooltip relies on when it reads
        // arr3[index][i].
        AASeriesElement serie1 = new AASeriesElement();
        serie1.name(clsTypes[0]).color(colors[0]).data(soberdatas);
        AASeriesElement serie2 = new AASeriesElement();
        serie2.name(clsTypes[1]).color(colors[1]).data(remdatas);
        AASeriesElement serie3 = new AASeriesElement();
        serie3.name(clsTypes[2]).color(colors[2]).data(dpdatas);
        AASeriesElement serie4 = new AASeriesElement();
        serie4.name(clsTypes[3]).color(colors[3]).data(lgdatas);
        AAChartModel aaChartModel = new AAChartModel();
        aaChartModel
                .chartType("columnrange")
                .borderRadius(0f)
                .stacking("normal")
                .backgroundColor("#2E1968")
                .dataLabelsEnabled(false)
                .legendEnabled(false)
                .touchEventEnabled(true)
                .borderRadius(6f)
                .yAxisGridLineWidth(0)
                .categories(categories);
        aaChartModel.series(new AASeriesElement[]{serie1, serie2, serie3, serie4});
        AAOptions aaOptions = aaChartModel.aa_toAAOptions();
        //Y轴样式设置
        AAYAxis aayAxis = aaOptions.yAxis;
        // Maps Y values past 24 back to clock hours for the labels, e.g. 26 becomes "02:00" and 14
        // stays "14:00".
        AALabels aaYAxisLabels = new AALabels().formatter(" function () {\n" +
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
                "     }").style(new AAStyle().fontSize(10f).fontWeight("regular"));
        aayAxis.labels(aaYAxisLabels);
        //刻度线颜色
        aayAxis.tickColor("#000000");
        // Labels every 2 units, i.e. every two hours on this scale.
        aayAxis.tickInterval(2);
        aayAxis.gridLineDashStyle("LongDash");
        aayAxis.gridLineWidth(1f);
        aayAxis.gridLineColor("#FFFFFF4D");
        aayAxis.min(minValue);
        aaOptions.yAxis(aayAxis);
        //X轴样式
        AAXAxis aaxAxis=aaOptions.xAxis;
        //刻度线颜色
        aaxAxis.tickColor("#000000");
        //虚线
        aaxAxis.gridLineDashStyle("LongDash");
        aaxAxis.gridLineWidth(1f);
        aaxAxis.lineColor("#00000000");
        aaxAxis.gridLineColor("#FFFFFF4D");
        //X轴文字
        aaxAxis.labels(new AALabels().style(new AAStyle().color("#FFFFFF80").fontSize(10f)));
        aaOptions.xAxis(aaxAxis);
        //提示
        aaOptions.tooltip(buildTooltip());

        // With grouping off, the four series share one slot per day instead of being placed side
        // by side.
        aaOptions.plotOptions.columnrange.grouping(false).groupPadding(0.1);
        return aaOptions;
    }

    /**
     * 设置提示框样式
     * @return
     */
    private AATooltip buildTooltip(){
        //自定义Tooltip风格样式
        //生成js风格数值
        String datestr = javaArrStrtoJsArr(dates);
        // These helpers return null for empty arrays, and String.format then writes the word null
        // into the script, so arr1, arr2 or arr3 become JavaScript null.
        String totalstr = javaArrStrtoJsArr(totals);
        String valueItemStr=javaArrValueJsArr(valueTimes);
        AATooltip aaTooltip = new AATooltip()
                .useHTML(true)
                .valueDecimals(0)
                .backgroundColor("#000000")
                .borderColor("#000000")
                .borderRadius(10f)
                .style(new AAStyle().color("#FFFFFF").fontSize(14).width(125));
        // The three %s placeholders receive dates, totals and valueTimes. The hovered point's
        // index picks the day, and i picks the stage text from that day's row.
        String jsFormatterStr = "function () {\n" +
                "        let arr1=%s;\n" +
                "        let arr2=%s;\n" +
                "        let arr3=%s;\n" +
                "        let wholeContentStr='';\n" +
                "        let length = this.points.length;\n" +
                "        let indexpp=0;\n" +
                "        for (let i = 0; i < length; i++) {\n" +
                "            let thisPoint = this.points[i];\n" +
                "            indexpp = thisPoint.point.index;\n"+
                "            let yValue = thisPoint.y;\n" +
                "                let spanStyleStartStr = '<span style=\\\"' + 'color:'+ thisPoint.color + '; font-size:12px\\\"' + '>\u25CF</span>';\n" +
                "                let spanStyleEndStr = '<br/>';\n" +
                "                let namestr = '<span style=\\\"' + 'color:#FFFFFF; font-size:10px\\\"' + '>'+thisPoint.series.name + ': ' + arr3[indexpp][i]+'</span>';\n" +
                "                wholeContentStr += spanStyleStartStr + namestr + spanStyleEndStr;\n" +
                "        }\n" +
                "        let str1 ='<span style=\\\"' + 'color:#FFFFFF; font-size:13px\\\">'+arr1[indexpp]+'</span><br/>';\n" +
                "        let str2 ='<span style=\\\"font-weight:bold;color:#FFFFFF;font-size:18px\\\">'+arr2[indexpp]+'</span><br/>';\n" +
                "        return str1+str2+wholeContentStr;\n" +
                "    }";
        String jsFormatterStr1 = String.format(jsFormatterStr,datestr, totalstr,valueItemStr);
        aaTooltip.formatter(jsFormatterStr1);

        return aaTooltip;
    }

    /**
     * 获取日期数值方法
     *
     * @param start 入睡时间，用于判断是否跨天
     * @param valuetime 时长 HH:mm
     * @param starttime 本段开始时间
     * @param valueObj 写入Y轴起止值的数组
     * @return
     */
    private SubSlpTime formatObjValue(long start,String valuetime, long starttime, Object[] valueObj) {
        // Example: start 23:30 with valuetime "01:00" ends at 00:30 the next day, giving ystart
        // 23.30 and yend 0.30; valueObj then gets [23.30, 24.30], while the returned yend stays
        // 0.30.
        SubSlpTime slpTime = new SubSlpTime();
        int[] hhmm = formatToIntHHmm(valuetime);
        long endtime = pushHHmmToDate(starttime, hhmm[0], hhmm[1]);
        float ystart = unixtimeToHHMM(starttime);
        float yend = unixtimeToHHMM(endtime);
        boolean starthas=DateTimeUtil.isSameDay(start,starttime);
        boolean endhas=DateTimeUtil.isSameDay(start,endtime);
        valueObj[0] = starthas ? ystart : ystart + 24;
        valueObj[1] = endhas  ? yend : yend + 24;

        slpTime.setTotal(valuetime);
        slpTime.setStart(starttime);
        slpTime.setEnd(endtime);
        slpTime.setYstart(ystart);
        slpTime.setYend(yend);
        slpTime.setValueObj(valueObj);
        return slpTime;
    }

    //将HH:mm转换为带时分单位的文字
    private String formatHHmm(String time) {
        // "07:30" becomes "07" + hour unit + "30" + minute unit; empty text or text without a
        // colon gives "--".
        if (TextUtils.isEmpty(time)) {
            return "--";
        }
        String[] hhmm = time.split(":");
        if (hhmm == null || hhmm.length < 2) {
            return "--";
        }
        return hhmm[0] + unit_hh + hhmm[1] + unit_mm;
    }

    /**
     * Non-numeric hour or minute parts make Integer.parseInt throw NumberFormatException; empty
     * text or text without a colon gives {0, 0}.
     */
    private int[] formatToIntHHmm(String time) {
        if (TextUtils.isEmpty(time)) {
            return new int[]{0, 0};
        }
        String[] hhmm = time.split(":");
        if (hhmm == null || hhmm.length < 2) {
            return new int[]{0, 0};
        }
        return new int[]{Integer.parseInt(hhmm[0]), Integer.parseInt(hhmm[1])};
    }

    //转换为Y值方法01:30 => 1.3
    private float formatFloatHHmm(String time) {
        // Joins the parts as text, so "01:30" becomes 1.30 and "01:05" becomes 1.05; empty or
        // colon-less input gives 0.
        if (TextUtils.isEmpty(time)) {
            return 0f;
        }
        String[] hhmm = time.split(":");
        if (hhmm == null || hhmm.length < 2) {
            return 0f;
        }
        return Float.parseFloat(hhmm[0] + "." + hhmm[1]);
    }

    //将HH:mm解析为时、分数组
    private int[] parseStrToHHmm(String hhmmstr) {
        // Same parsing as formatToIntHHmm, but it checks for null and length 0 directly.
        if (hhmmstr == null || hhmmstr.length() == 0) {
            return new int[]{0, 0};
        }
        String[] hhmm = hhmmstr.split(":");
        if (hhmm == null || hhmm.length < 2) {
            return new int[]{0, 0};
        }
        return new int[]{Integer.parseInt(hhmm[0]), Integer.parseInt(hhmm[1])};
    }

    //将时间加上时分，返回时间戳
    private long pushHHmmToDate(long unixtime, int hour, int minute) {
        // Input and output are Unix seconds; e.g. adding 1:30 to t normally returns t + 5400. Any
        // milliseconds are dropped by the integer division.
        Calendar dk = Calendar.getInstance();
        //时间设定 毫秒
        dk.setTimeInMillis(unixtime * 1000);
        dk.add(Calendar.HOUR_OF_DAY, hour);
        dk.add(Calendar.MINUTE, minute);
        return dk.getTimeInMillis() / 1000;
    }

    //将unix时间戳转为HHmm  7:12 => 7.12
    private float unixtimeToHHMM(long unixtime) {
        // Uses the default time zone, e.g. 23:05 gives 23.05; minutes fill only 0.00 to 0.59 of
        // each unit.
        Calendar dk = Calendar.getInstance();
        //时间设定 毫秒
        dk.setTimeInMillis(unixtime * 1000);
        int hh = dk.get(Calendar.HOUR_OF_DAY);
        int mm = dk.get(Calendar.MINUTE);
        return hh + (0.01f * mm);

    }

    /**
     * string 一维数组转换为js数组
     * @param javaArray 需要转换的java数组
     * @return 返回js数组格式的字符串
     */
    private  String javaArrStrtoJsArr(String[] javaArray) {
        // Each element is wrapped in single quotes and followed by a comma, e.g. {"a","b"} becomes
        // ['a','b',].
        if (javaArray == null || javaArray.length == 0) {
            return null;
        }
        StringBuilder originalJsArrStr = new StringBuilder();
        for (String element : javaArray) {
            originalJsArrStr.append("'").append(element).append("',");
        }
        return "[" + originalJsArrStr + "]";
    }
    /**
     * string 二维数组转换为js数组
     * @param javaArray 需要转换的java数组
     * @return 返回js数组格式的字符串
     */
    private  String javaArrValueJsArr(String[][] javaArray) {
        // Builds nested literals the same way, e.g. {{"a"},{"b"}} becomes [['a',],['b',],].
        if (javaArray == null || javaArray.length == 0) {
            return null;
        }
        String originalJsArrStr="";
        for (String[] element : javaArray) {
            String itemarr="";
            for(String item:element){
                itemarr +="'"+ item +"',";
            }
            itemarr="["+itemarr+"]";
            originalJsArrStr+=itemarr+",";
        }
        return "[" + originalJsArrStr + "]";
    }
}
