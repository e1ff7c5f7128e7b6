/*
 * Holds one training session's settings, timing, totals, route points and device so it can be
 * passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * sequence and the Parcel constructor reads them back in that same sequence. Any field that is
 * added, removed or retyped must therefore change in both places at the same position. The nested
 * route list and the device are written last, after all the primitive and string fields.
 */
package com.velrobex.watch.smart.model.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrobex.watch.map.model.PLatLng;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public class TrainRecord implements Parcelable {


    private int trainType;
    private String trainName;
    private int targetType;
    private float targetValue;
    private long startTime;
    private long endTime;
    private long totalTime;
    private String totalTimeStr;
    private float valueKm;
    private float valueCal;
    private int valueStep;
    private int valueHeart;
    private int valueTi;
    private int targetProgress;

    /**
     * This is the only named value for status in this class. A new record's status stays 0 until
     * setStatus is called, so by default it does not equal this constant.
     */
    public static final int STATUS_FINISH = 1;
    private int status;
    /**
     * Starts as an empty list so a record built with the no-argument constructor can take route
     * points at once. A record rebuilt from a Parcel instead gets the list made by
     * createTypedArrayList, and that list is null when a null list was written.
     */
    private List<PLatLng> platRecords=new ArrayList<>();
    private WearDevice device;

    public TrainRecord() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. In both places valueHeart comes
     * before valueStep, unlike the field declarations. Swapping the order on one side only would
     * mix up the two int values with no error.
     */
    protected TrainRecord(Parcel in) {
        trainType = in.readInt();
        trainName = in.readString();
        targetType = in.readInt();
        targetValue = in.readFloat();
        startTime = in.readLong();
        endTime = in.readLong();
        totalTime = in.readLong();
        totalTimeStr = in.readString();
        valueKm = in.readFloat();
        valueCal = in.readFloat();
        valueHeart = in.readInt();
        valueStep = in.readInt();
        valueTi = in.readInt();
        targetProgress = in.readInt();
        status = in.readInt();
        platRecords = in.createTypedArrayList(PLatLng.CREATOR);
        // The WearDevice class loader lets the platform create the nested object, and a null
        // device written by writeParcelable comes back as null.
        device=in.readParcelable(WearDevice.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trainType);
        dest.writeString(trainName);
        dest.writeInt(targetType);
        dest.writeFloat(targetValue);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(totalTime);
        dest.writeString(totalTimeStr);
        dest.writeFloat(valueKm);
        dest.writeFloat(valueCal);
        dest.writeInt(valueHeart);
        dest.writeInt(valueStep);
        dest.writeInt(valueTi);
        dest.writeInt(targetProgress);
        dest.writeInt(status);
        // writeTypedList writes a count and then each element, and a null list is written as a
        // marker that reads back as null. It must stay between status and device so it lines up
        // with createTypedArrayList in the constructor.
        dest.writeTypedList(platRecords);
        dest.writeParcelable(device,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrainRecord> CREATOR = new Creator<TrainRecord>() {
        @Override
        public TrainRecord createFromParcel(Parcel in) {
            return new TrainRecord(in);
        }

        @Override
        public TrainRecord[] newArray(int size) {
            return new TrainRecord[size];
        }
    };

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public WearDevice getDevice() {
        return device;
    }

    public void setDevice(WearDevice device) {
        this.device = device;
    }

    public int getTrainType() {
        return trainType;
    }

    public void setTrainType(int trainType) {
        this.trainType = trainType;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public float getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    public void setTotalTimeStr(String totalTimeStr) {
        this.totalTimeStr = totalTimeStr;
    }

    public float getValueKm() {
        return valueKm;
    }

    public void setValueKm(float valueKm) {
        this.valueKm = valueKm;
    }

    public float getValueCal() {
        return valueCal;
    }

    public void setValueCal(float valueCal) {
        this.valueCal = valueCal;
    }

    public int getValueHeart() {
        return valueHeart;
    }

    public void setValueHeart(int valueHeart) {
        this.valueHeart = valueHeart;
    }

    public int getValueStep() {
        return valueStep;
    }

    public void setValueStep(int valueStep) {
        this.valueStep = valueStep;
    }

    public int getValueTi() {
        return valueTi;
    }

    public void setValueTi(int valueTi) {
        this.valueTi = valueTi;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so callers that add points change this record directly.
     */
    public List<PLatLng> getPlatRecords() {
        return platRecords;
    }

    public void setPlatRecords(List<PLatLng> platRecords) {
        this.platRecords = platRecords;
    }
}
