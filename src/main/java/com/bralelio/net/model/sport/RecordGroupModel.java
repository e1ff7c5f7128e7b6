/*
 * Holds one cdate string together with a list of RecordHisModel entries. The list is stored and
 * returned as the same reference, and it is null until set.
 */
package com.bralelio.net.model.sport;

import java.io.Serializable;
import java.util.List;

public class RecordGroupModel implements Serializable {

    private String cdate;
    private List<RecordHisModel> list;

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public List<RecordHisModel> getList() {
        return list;
    }

    public void setList(List<RecordHisModel> list) {
        this.list = list;
    }
}
