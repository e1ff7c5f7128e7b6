/*
 * Plain mutable holder with a getter and a setter for each of eight int fields, all 0 until set.
 * No range or unit check is made anywhere, so callers must keep each value in the unit the watch
 * expects: height in centimetres, weight in kilograms, and so on. A zero left in any field is
 * passed on as it stands.
 */
package com.velrobex.watch.smart.model.user;

/**
 * The user's profile and daily targets as the watch takes them (USER_DATA): age, gender, height
 * in cm, weight in kg, step target, fat-burn minutes, stand target and the hour format.
 */
public class UserData {
    private int age;
    private int gender;
    private int height;
    private int weight;
    private int steps;
    private int fatBurTime;
    private int stand;
    /**
     * The class gives no meaning to the values of hourType; it stores whatever int it is given.
     */
    private int hourType;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getFatBurTime() {
        return fatBurTime;
    }

    public void setFatBurTime(int fatBurTime) {
        this.fatBurTime = fatBurTime;
    }

    public int getStand() {
        return stand;
    }

    public void setStand(int stand) {
        this.stand = stand;
    }

    public int getHourType() {
        return hourType;
    }

    public void setHourType(int hourType) {
        this.hourType = hourType;
    }
}
