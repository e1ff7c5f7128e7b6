/*
 * Read-only home-card totals with getters only; distance and calorie are floats and duration is a
 * long.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * Training totals on the home card; totalDuration is in seconds.
 */
public class TrainData implements Serializable {

    private float totalDistance;
    private float totalCalorie;
    /**
     * In seconds, so 3725 means 1 hour, 2 minutes and 5 seconds.
     */
    private long totalDuration;
    private List<TrainItem> list;

    public float getTotalDistance() {
        return totalDistance;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public List<TrainItem> getList() {
        return list;
    }
}
