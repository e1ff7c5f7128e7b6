/*
 * Serializable container that groups four home models, TotalTodays, MeasureData, a SleepItem and
 * TrainData, into one object with plain getters and setters.
 */
package com.bralelio.net.model.home;

import com.bralelio.net.model.health.SleepItem;

import java.io.Serializable;

public class HomeData implements Serializable {

    private TotalTodays homeViewTodays;
    private MeasureData homeMeasureModel;
    /**
     * SleepItem comes from the health model package; each of the four references stays null until
     * set, so readers must check before use.
     */
    private SleepItem sleep;
    private TrainData trainData;

    public TrainData getTrainData() {
        return trainData;
    }

    public void setTrainData(TrainData trainData) {
        this.trainData = trainData;
    }

    public MeasureData getHomeMeasureModel() {
        return homeMeasureModel;
    }

    public void setHomeMeasureModel(MeasureData homeMeasureModel) {
        this.homeMeasureModel = homeMeasureModel;
    }

    public TotalTodays getHomeViewTodays() {
        return homeViewTodays;
    }

    public void setHomeViewTodays(TotalTodays homeViewTodays) {
        this.homeViewTodays = homeViewTodays;
    }

    public SleepItem getSleep() {
        return sleep;
    }

    public void setSleep(SleepItem sleep) {
        this.sleep = sleep;
    }
}
