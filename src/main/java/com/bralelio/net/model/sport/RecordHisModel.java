/*
 * Holds one record as a serializable bean with a getter and setter for each field and no logic of
 * its own. Most of its numeric fields share names and types with RecordValue, while the name,
 * icon, haslocations and cdate fields appear only here. The last three fields, isEnd, index and
 * isOnce, are independent of the others, and nothing here derives them. Unset fields stay at Java
 * defaults, which are 0, false or null.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;

public class RecordHisModel implements Serializable {

    /**
     * averageheart is an int while calorie and distance are floats, so only the latter two keep
     * fractional values.
     */
    private int averageheart;
    private String bigname, bignameen;
    private float calorie, distance;
    /**
     * endtimestamp and starttimestamp are longs, and nothing here checks that one comes after the
     * other.
     */
    private long endtimestamp;
    /**
     * goalcompletion and haslocations are plain ints. The setters accept any value without
     * checking.
     */
    private int goalcompletion, haslocations;
    private String iconurl;
    private int level, source;
    private String smname, smnameen;
    private long starttimestamp;
    private int step, subclass;
    private float target;
    private int targettype;
    /**
     * traindurartion is stored on its own, and no method here derives it from the two timestamps.
     */
    private long traindurartion;
    private int traintype;
    /**
     * cdate is a String, so it is kept exactly as given, with no parsing or format check.
     */
    private String cdate;

    /**
     * The field is named isEnd but its accessors are isEnd and setEnd. JavaBean tools therefore
     * see a property named end, while field-based tools see isEnd. isOnce follows the same
     * pattern.
     */
    private boolean isEnd;

    /**
     * index is a plain int with no range check, and it reads 0 when never set.
     */
    private int index;

    private boolean isOnce;

    public int getAverageheart() {
        return averageheart;
    }

    public void setAverageheart(int averageheart) {
        this.averageheart = averageheart;
    }

    public String getBigname() {
        return bigname;
    }

    public void setBigname(String bigname) {
        this.bigname = bigname;
    }

    public String getBignameen() {
        return bignameen;
    }

    public void setBignameen(String bignameen) {
        this.bignameen = bignameen;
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

    public int getHaslocations() {
        return haslocations;
    }

    public void setHaslocations(int haslocations) {
        this.haslocations = haslocations;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSmname() {
        return smname;
    }

    public void setSmname(String smname) {
        this.smname = smname;
    }

    public String getSmnameen() {
        return smnameen;
    }

    public void setSmnameen(String smnameen) {
        this.smnameen = smnameen;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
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

    public int getSubclass() {
        return subclass;
    }

    public void setSubclass(int subclass) {
        this.subclass = subclass;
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

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isOnce() {
        return isOnce;
    }

    public void setOnce(boolean once) {
        isOnce = once;
    }
}
