/*
 * Serializable bean carrying a month of sleep results: per-state averages and rates, a total and
 * an average, a list of day labels with matching per-state time arrays, and a start and end bound.
 * It only stores what a caller sets; no value is computed, validated or defaulted here, so every
 * Integer and Long field reads null until its setter runs.
 */
package com.bralelio.net.model.health.sleep.month;

import java.io.Serializable;
import java.util.List;

public class SleepMonthData implements Serializable {

    //清醒平均秒数
    private Integer avgsober;

    //浅睡眠平均秒数
    private Integer avglight;

    /**
     * avglightsleep is a separate field from avglight; setting one does not fill the other, so
     * both must be populated if readers use either.
     */
    private Integer avglightsleep;

    private Integer avgdeepsleep;

    //rem平均秒数
    private Integer avgrem;

    /**
     * The four rates sit beside the four per-state averages; the class does not check that they
     * add up to any total.
     */
    private Integer deepsleeprate;
    private Integer lightsleeprate;
    private Integer remrate;
    private Integer soberrate;

    //总计sleep
    private Integer total;

    private Integer avg;

    /**
     * Java serialization of this bean only succeeds if the List implementations stored in days and
     * datas are themselves serializable.
     */
    private List<String> days;

    //各状态起始时间秒，days 中index的值对应起始时间，+值 秒 对应结束时间
    private List<long[]> datas;

    /**
     * start and end are boxed Longs, so unset bounds are null and unboxing them into a long would
     * throw a NullPointerException.
     */
    private Long start;
    private Long end;

    public Integer getAvg() {
        return avg;
    }

    public void setAvg(Integer avg) {
        this.avg = avg;
    }

    public Integer getAvgdeepsleep() {
        return avgdeepsleep;
    }

    public void setAvgdeepsleep(Integer avgdeepsleep) {
        this.avgdeepsleep = avgdeepsleep;
    }

    public Integer getAvglight() {
        return avglight;
    }

    public void setAvglight(Integer avglight) {
        this.avglight = avglight;
    }

    public Integer getAvglightsleep() {
        return avglightsleep;
    }

    public void setAvglightsleep(Integer avglightsleep) {
        this.avglightsleep = avglightsleep;
    }

    public Integer getAvgrem() {
        return avgrem;
    }

    public void setAvgrem(Integer avgrem) {
        this.avgrem = avgrem;
    }

    public Integer getAvgsober() {
        return avgsober;
    }

    public void setAvgsober(Integer avgsober) {
        this.avgsober = avgsober;
    }

    public Integer getDeepsleeprate() {
        return deepsleeprate;
    }

    public void setDeepsleeprate(Integer deepsleeprate) {
        this.deepsleeprate = deepsleeprate;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public Integer getLightsleeprate() {
        return lightsleeprate;
    }

    public void setLightsleeprate(Integer lightsleeprate) {
        this.lightsleeprate = lightsleeprate;
    }

    public Integer getRemrate() {
        return remrate;
    }

    public void setRemrate(Integer remrate) {
        this.remrate = remrate;
    }

    public Integer getSoberrate() {
        return soberrate;
    }

    public void setSoberrate(Integer soberrate) {
        this.soberrate = soberrate;
    }

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<String> getDays() {
        return days;
    }

    public void setDays(List<String> days) {
        this.days = days;
    }

    public List<long[]> getDatas() {
        return datas;
    }

    public void setDatas(List<long[]> datas) {
        this.datas = datas;
    }
}
