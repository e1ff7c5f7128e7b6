/*
 * Plain serializable bean holding one sleep sample: a protime value and a status code, both
 * nullable Integers stored without any checks.
 */
package com.bralelio.net.model.health.sleep.day;

import java.io.Serializable;

public class SleepList implements Serializable {
    private Integer protime;
    // 4-0 清醒，3-1,浅睡眠，2-深睡眠
    private Integer status;

    public Integer getProtime() {
        return protime;
    }

    public void setProtime(Integer protime) {
        this.protime = protime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
