/*
 * Serializable bean of two int codes and five strings, read and written only through plain
 * accessors with no checks. Unset codes read 0 and unset strings read null.
 */
package com.bralelio.net.model.sport.traincls;

import java.io.Serializable;

public class TrianClsType implements Serializable {
    /**
     * bgclass : 一级分类代码
     * traintype : 二级分类代码
     * bigname  一级分类中文名
     * bignameen 一级分类英文名
     * smname 二级分类中文名
     * smnameen 二级分类英文名
     * iconurl 图片名称
     */

    private int bgclass;
    /**
     * traintype is an int here, while SubClass keeps a field of the same name as a String. Values
     * moved between the two classes need an explicit conversion.
     */
    private int traintype;
    private String bigname, bignameen;
    private String smname, smnameen;
    /**
     * iconurl is kept as given, and nothing here builds or checks a full path from it.
     */
    private String iconurl;

    public int getBgclass() {
        return bgclass;
    }

    public void setBgclass(int bgclass) {
        this.bgclass = bgclass;
    }

    public int getTraintype() {
        return traintype;
    }

    public void setTraintype(int traintype) {
        this.traintype = traintype;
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

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
