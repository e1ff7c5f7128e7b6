/*
 * Serializable holder for one TrainData, one MeasureData and one TotalTodays, with plain getters
 * and setters and no logic. Each reference is null until set, and TrainData must also be
 * serializable for the whole object to serialize.
 */
package com.velrobex.watch.mine.home;

import java.io.Serializable;

public class HomeData implements Serializable {
    private TrainData trainData;
    private MeasureData homeMeasureModel;
    private TotalTodays homeViewTodays;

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
}
