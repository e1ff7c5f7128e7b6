/*
 * Builds tree-shaped target entries: the first constructor makes a node with child items, and the
 * other two make leaves that carry a value. Each constructor leaves the fields it does not take at
 * 0 or null. editValue always starts at 0 until setEditValue runs.
 */
package com.velrobex.watch.smart.model.train;

import java.util.List;

/**
 * A training target: its type (0 is distance, typed with decimals; the others are whole numbers),
 * the value, the label shown for it, the value typed in by hand, and for a type entry of the
 * picker the values to choose from.
 */
public class TargetItem {
    private String lable;
    private int type;
    private float value;
    private float editValue;
    private List<TargetItem> items;

    public TargetItem(String lable, int type, List<TargetItem> items) {
        this.lable = lable;
        this.type = type;
        this.items = items;
    }

    public TargetItem(int type, float value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Leaves type at 0, so getType returns 0 for items built here.
     */
    public TargetItem(String lable, float value) {
        this.lable = lable;
        this.value = value;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getEditValue() {
        return editValue;
    }

    public void setEditValue(float editValue) {
        this.editValue = editValue;
    }

    /**
     * Null for items made by the two value constructors.
     */
    public List<TargetItem> getItems() {
        return items;
    }
}
