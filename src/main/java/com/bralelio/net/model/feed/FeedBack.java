/*
 * A write-only request body. It has setters and no getters, so its fields leave the object only
 * through serialization or reflection.
 */
package com.bralelio.net.model.feed;

import java.io.Serializable;

/**
 * Request body for a feedback post; pics holds the uploaded picture urls.
 */
public class FeedBack implements Serializable {

    /**
     * type and backtype are plain ints, and no range is checked here.
     */
    private int type;
    private int backtype;
    private String feedback;
    private String contact;
    /**
     * One string holding all the picture urls; this class does not join, split or check them.
     */
    private String pics;
    private String username;
    /**
     * The three version strings are stored exactly as given.
     */
    private String version;
    private String firmwareversion;
    private String hardwareversion;

    public void setType(int type) {
        this.type = type;
    }

    public void setBacktype(int backtype) {
        this.backtype = backtype;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }

    public void setHardwareversion(String hardwareversion) {
        this.hardwareversion = hardwareversion;
    }
}
