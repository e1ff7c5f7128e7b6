/*
 * Serializable bean carrying a week of sleep results: per-state averages and rates, an average and
 * a summed total, the bgdate and enddate bounds, and a list of SleepDatas entries. Like the month
 * bean it holds values only, with every field null until a setter runs.
 */
package com.bralelio.net.model.health.sleep.week;

import java.io.Serializable;
import java.util.List;

public class SleepWeekData implements Serializable {

    //（总计）关键字sumtotal)   平均 (关键字avgtotal)
    private Integer avgtotal;

    //清醒平均秒数
    private Integer avgsober;

    //浅睡眠平均秒数
    private Integer avglightsleep;

    //深睡眠平均秒数
    private Integer avgdeepsleep;

    //rem平均秒数
    private Integer avgrem;

    //总计sleep
    private Integer sumtotal;

    /**
     * avgxs is an independent nullable Integer; no other field here is derived from it.
     */
    private Integer avgxs;

    /**
     * The four rates pair with avgdeepsleep, avglightsleep, avgrem and avgsober; unlike the month
     * bean there is no extra avglight field.
     */
    private Integer deepsleeprate;
    private Integer lightsleeprate;
    private Integer remrate;
    private Integer soberrate;

    /**
     * bgdate and enddate are boxed Longs, so an unset range reads as null; nothing checks that
     * bgdate comes before enddate.
     */
    private Long bgdate;
    private Long enddate;

    /**
     * SleepDatas resolves from this same package, since no import names it; the list reference is
     * stored and returned as is, so edits made through it are shared with this bean.
     */
    private List<SleepDatas> datas;

    public Integer getAvgtotal() {
        return avgtotal;
    }

    public void setAvgtotal(Integer avgtotal) {
        this.avgtotal = avgtotal;
    }

    public Integer getAvgdeepsleep() {
        return avgdeepsleep;
    }

    public void setAvgdeepsleep(Integer avgdeepsleep) {
        this.avgdeepsleep = avgdeepsleep;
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

    public Integer getSumtotal() {
        return sumtotal;
    }

    public void setSumtotal(Integer sumtotal) {
        this.sumtotal = sumtotal;
    }

    public Integer getAvgxs() {
        return avgxs;
    }

    public void setAvgxs(Integer avgxs) {
        this.avgxs = avgxs;
    }

    public Integer getDeepsleeprate() {
        return deepsleeprate;
    }

    public void setDeepsleeprate(Integer deepsleeprate) {
        this.deepsleeprate = deepsleeprate;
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

    public Long getBgdate() {
        return bgdate;
    }

    public void setBgdate(Long bgdate) {
        this.bgdate = bgdate;
    }

    public Long getEnddate() {
        return enddate;
    }

    public void setEnddate(Long enddate) {
        this.enddate = enddate;
    }

    public List<SleepDatas> getDatas() {
        return datas;
    }

    public void setDatas(List<SleepDatas> datas) {
        this.datas = datas;
    }
}
