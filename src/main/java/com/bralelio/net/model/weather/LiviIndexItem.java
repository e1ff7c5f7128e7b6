/*
 * Read-only life index set by parsing; dtype identifies it, dname and desc describe it, and list
 * holds one LiviList per day.
 */
package com.bralelio.net.model.weather;

import java.io.Serializable;
import java.util.List;

/**
 * One life index (dtype) with its description and its days.
 */
public class LiviIndexItem implements Serializable {

    private int dtype;
    private String dname;
    private String desc;
    private List<LiviList> list;

    public int getDtype() {
        return dtype;
    }

    public String getDname() {
        return dname;
    }

    public String getDesc() {
        return desc;
    }

    public List<LiviList> getList() {
        return list;
    }
}
