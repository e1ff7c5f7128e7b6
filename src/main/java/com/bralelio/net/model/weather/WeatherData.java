/*
 * Top-level weather payload that groups the daily forecast list, the current conditions in
 * NowModel and the supplementary NowSub data. Each of the three stays null until set.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;
import java.util.List;

public class WeatherData implements Serializable {
    private List<DailyModel> daily;
    private NowModel now;
    private NowSub nowSub;

    public List<DailyModel> getDaily() {
        return daily;
    }

    public void setDaily(List<DailyModel> daily) {
        this.daily = daily;
    }

    public NowModel getNow() {
        return now;
    }

    public void setNow(NowModel now) {
        this.now = now;
    }

    public NowSub getNowSub() {
        return nowSub;
    }

    public void setNowSub(NowSub nowSub) {
        this.nowSub = nowSub;
    }
}
