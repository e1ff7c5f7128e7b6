/*
 * Wraps a list of RecordValue entries in one serializable object. The list is null until setList
 * is called.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class SportParams implements Serializable {
    private List<RecordValue> list;

    public List<RecordValue> getList() {
        return list;
    }

    public void setList(List<RecordValue> list) {
        this.list = list;
    }
}
