/*
 * Holds one timestamped reading with a primary value and an optional second value, and is
 * Serializable so it can travel inside HealthParams.
 */
package com.bralelio.net.model.health;

import java.io.Serializable;

public class HealthValue implements Serializable {

    private long measuredate;
    private float measurevalue;
    private float measurevalue2;

    public HealthValue() {
    }

    /**
     * Leaves measurevalue2 at its default 0.0f, so a single-value reading and one whose second
     * value is really zero look the same.
     */
    public HealthValue(long measuredate, float measurevalue) {
        this.measuredate = measuredate;
        this.measurevalue = measurevalue;
    }

    /**
     * Use this form for readings that carry two numbers at one time.
     */
    public HealthValue(long measuredate, float measurevalue, float measurevalue2) {
        this.measuredate = measuredate;
        this.measurevalue = measurevalue;
        this.measurevalue2 = measurevalue2;
    }

    public long getMeasuredate() {
        return measuredate;
    }

    public void setMeasuredate(long measuredate) {
        this.measuredate = measuredate;
    }

    public float getMeasurevalue() {
        return measurevalue;
    }

    public void setMeasurevalue(float measurevalue) {
        this.measurevalue = measurevalue;
    }

    public float getMeasurevalue2() {
        return measurevalue2;
    }

    public void setMeasurevalue2(float measurevalue2) {
        this.measurevalue2 = measurevalue2;
    }
}
