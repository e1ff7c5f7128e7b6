/*
 * Serializable record of four readings (heart, so2, water, weight), each with its own long time
 * field, and plain getters and setters with no checks. Weight is a float and the others are int.
 * An unset reading and its time both stay 0, so a zero reading cannot be told from a missing one
 * by value alone.
 */
package com.velrobex.watch.mine.home;

import java.io.Serializable;

public class MeasureData implements Serializable {
    private int heart;
    /**
     * Nothing ties a time to its reading, so setting one leaves the other unchanged.
     */
    private long heartTime;
    private int so2;
    private long so2Time;
    private int water;
    private long waterTime;
    private float weight;
    private long weightTime;

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public long getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(long heartTime) {
        this.heartTime = heartTime;
    }

    public int getSo2() {
        return so2;
    }

    public void setSo2(int so2) {
        this.so2 = so2;
    }

    public long getSo2Time() {
        return so2Time;
    }

    public void setSo2Time(long so2Time) {
        this.so2Time = so2Time;
    }

    public int getWater() {
        return water;
    }

    public void setWater(int water) {
        this.water = water;
    }

    public long getWaterTime() {
        return waterTime;
    }

    public void setWaterTime(long waterTime) {
        this.waterTime = waterTime;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public long getWeightTime() {
        return weightTime;
    }

    public void setWeightTime(long weightTime) {
        this.weightTime = weightTime;
    }
}
