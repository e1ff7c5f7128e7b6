/*
 * A mutable contact record with a plain getter and setter for every field and no validation; the
 * whole object is serializable.
 */
package com.bralelio.net.model.contacts;

import java.io.Serializable;

/**
 * One phone-book contact as the server stores it; phones holds the numbers joined by commas.
 */
public class ContactsParams implements Serializable {

    /**
     * 0 until it is set.
     */
    private long id;
    private String pname;
    /**
     * One string for all the numbers, for example "123,456" for two of them; this class never
     * splits or checks it.
     */
    private String phones;
    private int picindex;
    private String ams;
    private String sp;
    private String userid;
    /**
     * Kept as the string given; this class does not parse or format it.
     */
    private String createdate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public int getPicindex() {
        return picindex;
    }

    public void setPicindex(int picindex) {
        this.picindex = picindex;
    }

    public String getAms() {
        return ams;
    }

    public void setAms(String ams) {
        this.ams = ams;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
