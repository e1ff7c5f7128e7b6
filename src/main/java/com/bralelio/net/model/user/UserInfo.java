/*
 * The profile is filled by parsing and partly changed through setters before it is sent back. Each
 * target is a boxed field, so absence stays distinct from zero: its getter turns null into 0, and
 * its setter boxes the number given, so once set a target is always carried. All other fields are
 * primitives or strings, and a primitive always carries a value, 0 or false by default.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

/**
 * The user's profile and daily targets; height in cm, weight in jin (0.5 kg), water in ml.
 * A target that was never read or set stays null, so a partial profile posted to the backend carries none.
 */
public class UserInfo implements Serializable {

    private String phone;
    private String email;
    private String nickname;
    private String avatar;
    private int gender;
    private String birthday;
    /**
     * age has no setter and is not derived from birthday, so setBirthday leaves it unchanged.
     */
    private int age;
    private float height;
    /**
     * Example of the unit: a weight of 130 here is 65 kg.
     */
    private float weight;
    /**
     * bmi has no setter and is not computed here, so setHeight and setWeight leave it as last
     * parsed.
     */
    private double bmi;
    private String region;
    private Integer steptarget;
    private Float distancetarget;
    private Float consumetarget;
    private Integer timetarget;
    private Integer standtimes;
    private Float watertarget;
    /**
     * defaultwatertarget is separate from watertarget: getWatertarget does not fall back to it and
     * returns 0 when no target is set.
     */
    private float defaultwatertarget;
    private boolean passwordsetting;
    private boolean newUser;
    private int logoffstatus;
    private String logoffdate;
    private int newnotify;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Returns 0 for a target never read or set, so through this getter an unset target and a real
     * 0 look the same.
     */
    public int getSteptarget() {
        return steptarget == null ? 0 : steptarget;
    }

    /**
     * The int is boxed, so even 0 makes the field non-null, and it is then carried with the
     * profile.
     */
    public void setSteptarget(int steptarget) {
        this.steptarget = steptarget;
    }

    public float getDistancetarget() {
        return distancetarget == null ? 0 : distancetarget;
    }

    public void setDistancetarget(float distancetarget) {
        this.distancetarget = distancetarget;
    }

    public float getConsumetarget() {
        return consumetarget == null ? 0 : consumetarget;
    }

    public void setConsumetarget(float consumetarget) {
        this.consumetarget = consumetarget;
    }

    public int getTimetarget() {
        return timetarget == null ? 0 : timetarget;
    }

    public void setTimetarget(int timetarget) {
        this.timetarget = timetarget;
    }

    public int getStandtimes() {
        return standtimes == null ? 0 : standtimes;
    }

    public void setStandtimes(int standtimes) {
        this.standtimes = standtimes;
    }

    public float getWatertarget() {
        return watertarget == null ? 0 : watertarget;
    }

    public void setWatertarget(float watertarget) {
        this.watertarget = watertarget;
    }

    public float getDefaultwatertarget() {
        return defaultwatertarget;
    }

    public boolean isPasswordsetting() {
        return passwordsetting;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getLogoffstatus() {
        return logoffstatus;
    }

    public String getLogoffdate() {
        return logoffdate;
    }

    public int getNewnotify() {
        return newnotify;
    }
}
