/*
 * Holds one record as a serializable bean, and SportParams holds a list of them. It shares most
 * numeric fields with RecordHisModel but adds a localtions list and the alt and cir fields. It
 * drops the name, icon and cdate strings. Every method is a plain get or set with no checks, so
 * unset fields keep Java defaults.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class RecordValue implements Serializable {

    private int averageheart;
    private float calorie, distance;
    private int goalcompletion;
    /**
     * This field is not transient. The list and each element in it must therefore be serializable
     * whenever this object is serialized.
     */
    private List<PLatlon> localtions;
    private int source;
    private long endtimestamp;
    private long starttimestamp;
    private int step;
    /**
     * target is a float and targettype is an int. They are stored separately, and nothing here
     * ties one to the other.
     */
    private float target;
    private int targettype;
    /**
     * traindurartion is stored independently of starttimestamp and endtimestamp, and no method
     * here relates the three.
     */
    private long traindurartion;

    private int traintype;

    private int level;

    private int subclass;

    /**
     * alt is a String while cir is an int, so alt is kept verbatim with no numeric parsing here.
     */
    private String alt;

    private int cir;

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

    public int getGoalcompletion() {
        return goalcompletion;
    }

    public void setGoalcompletion(int goalcompletion) {
        this.goalcompletion = goalcompletion;
    }

    public List<PLatlon> getLocaltions() {
        return localtions;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list change this
     * record.
     */
    public void setLocaltions(List<PLatlon> localtions) {
        this.localtions = localtions;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getEndtimestamp() {
        return endtimestamp;
    }

    public void setEndtimestamp(long endtimestamp) {
        this.endtimestamp = endtimestamp;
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

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public int getCir() {
        return cir;
    }

    public void setCir(int cir) {
        this.cir = cir;
    }
}
