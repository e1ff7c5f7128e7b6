/*
 * Holds typeid, two traintype strings, an iconurl and two codes as a serializable bean whose
 * accessors do no checking. Its traintype is a String, whereas TrianClsType stores traintype as an
 * int.
 */
package com.bralelio.net.model.sport.traincls;

import java.io.Serializable;

public class SubClass implements Serializable {

    private int typeid;
    private String traintype, traintypeen;
    private String iconurl;
    /**
     * parentcode and createdate are typed Object, so they accept any value. Callers must check the
     * runtime type before casting, and the value must be serializable when this object is
     * serialized.
     */
    private Object parentcode;
    private Object createdate;
    private int traincode;

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getTraintype() {
        return traintype;
    }

    public void setTraintype(String traintype) {
        this.traintype = traintype;
    }

    public String getTraintypeen() {
        return traintypeen;
    }

    public void setTraintypeen(String traintypeen) {
        this.traintypeen = traintypeen;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public Object getParentcode() {
        return parentcode;
    }

    public void setParentcode(Object parentcode) {
        this.parentcode = parentcode;
    }

    public Object getCreatedate() {
        return createdate;
    }

    public void setCreatedate(Object createdate) {
        this.createdate = createdate;
    }

    public int getTraincode() {
        return traincode;
    }

    public void setTraincode(int traincode) {
        this.traincode = traincode;
    }
}
