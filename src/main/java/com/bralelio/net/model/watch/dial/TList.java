/*
 * Read-only market label set by parsing; labelid is a long, labelname and labelen are two names
 * for the same label, and list holds its dials.
 */
package com.bralelio.net.model.watch.dial;

import java.io.Serializable;
import java.util.List;

/**
 * A dial market label with its dials.
 */
public class TList implements Serializable {

    private long labelid;
    private String labelname;
    private String labelen;
    private List<TListChild> list;

    public long getLabelid() {
        return labelid;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getLabelen() {
        return labelen;
    }

    public List<TListChild> getList() {
        return list;
    }
}
