/*
 * Serializable bean pairing each of four readings, heart, so2, water and weight, with its own long
 * time field, so a reading and when it was taken travel together.
 */
package com.bralelio.net.model.home;

import java.io.Serializable;

public class MeasureData implements Serializable {

    /**
     * All fields are primitives, so a reading that was never set reads 0 with a time of 0 instead
     * of null; readers cannot tell an unset value from a real zero.
     */
    private long heartTime;
    private int heart;
    private long so2Time;
    private int so2;
    private long waterTime;
    private int water;
    private long weightTime;
    /**
     * weight is a float while the other three readings are ints.
     */
    private float weight;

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
