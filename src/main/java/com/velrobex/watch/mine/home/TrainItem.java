/*
 * Serializable record of one training session, with plain getters and setters and no validation.
 * It holds calories, start and end timestamps, a duration, distance, steps, average heart rate,
 * goal completion, a target and two type codes.
 */
package com.velrobex.watch.mine.home;

import java.io.Serializable;

public class TrainItem implements Serializable {
    private float calorie;
    /**
     * Start and end are independent longs; nothing checks that end follows start.
     */
    private long starttimestamp;
    private long endtimestamp;
    /**
     * Stored on its own and not derived from the timestamps, so it can differ from end minus start
     * unless callers keep them in step.
     */
    private long traindurartion;
    private float distance;
    private int step;
    private int averageheart;
    /**
     * goalcompletion and target are separate ints. No code here computes either one from the
     * other, or from step or distance.
     */
    private int goalcompletion;
    private int target;
    /**
     * traintype and targettype are raw int codes with no range check, and they are 0 when unset.
     */
    private int traintype;
    private int targettype;

    public int getAverageheart() {
        return averageheart;
    }

    public void setAverageheart(int averageheart) {
        this.averageheart = averageheart;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getEndtimestamp() {
        return endtimestamp;
    }

    public void setEndtimestamp(long endtimestamp) {
        this.endtimestamp = endtimestamp;
    }

    public int getGoalcompletion() {
        return goalcompletion;
    }

    public void setGoalcompletion(int goalcompletion) {
        this.goalcompletion = goalcompletion;
    }

    public long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getTargettype() {
        return targettype;
    }

    public void setTargettype(int targettype) {
        this.targettype = targettype;
    }

    public long getTraindurartion() {
        return traindurartion;
    }

    public void setTraindurartion(long traindurartion) {
        this.traindurartion = traindurartion;
    }

    public int getTraintype() {
        return traintype;
    }

    public void setTraintype(int traintype) {
        this.traintype = traintype;
    }
}
