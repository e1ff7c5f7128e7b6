/*
 * Data holder for one card in the home adapters. itemType chooses the layout (sleep, value, group
 * header or empty placeholder). type says which measurement the card represents and is the key
 * CardTextAdapter matches on. spanSize tells the adapters' grid lookup how many columns the card
 * takes. equals is not overridden, so list removal and position lookups match the exact instance.
 */
package com.velrobex.watch.ui.home.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.bralelio.net.model.health.SleepItem;
import com.bralelio.net.model.home.MeasureData;

import java.io.Serializable;

public class CardEntity implements MultiItemEntity,Serializable {
    /**
     * Layout kinds returned by getItemType and used by the adapters as view types.
     */
    public static final int SLEEP_CARD=1;
    public static final int VALUE_CARD=2;
    public static final int GROUP_CARD=3;
    public static final int EMPTY_CARD=4;

    /**
     * Measurement kinds stored in type. CardAdapter treats 11 to 14 as one contiguous range, so
     * any kind numbered inside it also receives MeasureData.
     */
    public static final int TYPE_BMP = 11;
    public static final int TYPE_SAO2 = 12;
    public static final int TYPE_MILI = 13;
    public static final int TYPE_WEI = 14;

    private int icon;
    private String tickTime;
    private String unitText;
    private int type;
    private int itemType;
    private SleepItem sleepData;
    private MeasureData measureData;
    /**
     * Defaults to true for every new card.
     */
    private boolean isShowSleep=true;
    /**
     * Column count read by each adapter's SpanSizeLookup.
     */
    private int spanSize;
    private String cardText;

    public CardEntity(){
    }

    public CardEntity(int itemType,int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public CardEntity(int itemType,int spanSize,String cardtext) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.cardText=cardtext;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTickTime() {
        return tickTime;
    }

    public void setTickTime(String tickTime) {
        this.tickTime = tickTime;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SleepItem getSleepData() {
        return sleepData;
    }

    public void setSleepData(SleepItem sleepData) {
        this.sleepData = sleepData;
    }

    public MeasureData getMeasureData() {
        return measureData;
    }

    public void setMeasureData(MeasureData measureData) {
        this.measureData = measureData;
    }

    public boolean isShowSleep() {
        return isShowSleep;
    }

    public void setShowSleep(boolean showSleep) {
        isShowSleep = showSleep;
    }

    public String getCardText() {
        return cardText;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    @Override
    public String toString() {
        return "CardEntity{" +
                "type=" + type +
                ", itemType=" + itemType +
                ", tickTime='" + tickTime + '\'' +
                ", unitText='" + unitText + '\'' +
                ", cardText='" + cardText + '\'' +
                '}';
    }
}
