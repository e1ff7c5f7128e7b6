/*
 * Flat Parcelable record of one sport entry made of sixteen numeric fields, thirteen ints and
 * three longs. Its only constructor reads from a Parcel and is protected, so code outside the
 * package that is not a subclass obtains instances through CREATOR and fills them with the
 * setters. The Parcel constructor and writeToParcel handle the fields in the same order and with
 * the same widths, which is the rule that keeps a round trip intact.
 */
package com.velrobex.watch.smart.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SportValue implements Parcelable{
    private int src;
    private int bt;
    private int ty;
    private long st;
    private long sp;
    private int tgt;
    private int tg;
    private long pg;
    private int du;
    private int ca;
    private int di;
    private int hr;
    private int stp;
    private int ti;
    private int cir;
    private int alt;

    /**
     * Reads fields strictly in the order writeToParcel writes them. Changing the order, or adding
     * a field on only one side, makes every later field read the wrong bytes.
     */
    protected SportValue(Parcel in) {
        src = in.readInt();
        bt = in.readInt();
        ty = in.readInt();
        // st, sp and pg are longs and need readLong. Reading st with readInt would take only part
        // of its eight bytes and shift sp and every field after it.
        st = in.readLong();
        sp = in.readLong();
        tgt = in.readInt();
        tg = in.readInt();
        pg = in.readLong();
        du = in.readInt();
        ca = in.readInt();
        di = in.readInt();
        hr = in.readInt();
        stp = in.readInt();
        ti = in.readInt();
        cir = in.readInt();
        alt = in.readInt();
    }

    /**
     * Used by SportData's createTypedArrayList to rebuild each element of its list.
     */
    public static final Creator<SportValue> CREATOR = new Creator<SportValue>() {
        @Override
        public SportValue createFromParcel(Parcel in) {
            return new SportValue(in);
        }

        @Override
        public SportValue[] newArray(int size) {
            return new SportValue[size];
        }
    };

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public int getBt() {
        return bt;
    }

    public void setBt(int bt) {
        this.bt = bt;
    }

    public int getTy() {
        return ty;
    }

    public void setTy(int ty) {
        this.ty = ty;
    }

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }

    public long getSp() {
        return sp;
    }

    public void setSp(long sp) {
        this.sp = sp;
    }

    public int getTgt() {
        return tgt;
    }

    public void setTgt(int tgt) {
        this.tgt = tgt;
    }

    public int getTg() {
        return tg;
    }

    public void setTg(int tg) {
        this.tg = tg;
    }

    public long getPg() {
        return pg;
    }

    public void setPg(long pg) {
        this.pg = pg;
    }

    public int getDu() {
        return du;
    }

    public void setDu(int du) {
        this.du = du;
    }

    public int getCa() {
        return ca;
    }

    public void setCa(int ca) {
        this.ca = ca;
    }

    public int getDi() {
        return di;
    }

    public void setDi(int di) {
        this.di = di;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getStp() {
        return stp;
    }

    public void setStp(int stp) {
        this.stp = stp;
    }

    public int getTi() {
        return ti;
    }

    public void setTi(int ti) {
        this.ti = ti;
    }

    public int getCir() {
        return cir;
    }

    public void setCir(int cir) {
        this.cir = cir;
    }

    public int getAlt() {
        return alt;
    }

    public void setAlt(int alt) {
        this.alt = alt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor: src through alt in the same sequence, with writeLong
     * exactly where that constructor uses readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(src);
        dest.writeInt(bt);
        dest.writeInt(ty);
        dest.writeLong(st);
        dest.writeLong(sp);
        dest.writeInt(tgt);
        dest.writeInt(tg);
        dest.writeLong(pg);
        dest.writeInt(du);
        dest.writeInt(ca);
        dest.writeInt(di);
        dest.writeInt(hr);
        dest.writeInt(stp);
        dest.writeInt(ti);
        dest.writeInt(cir);
        dest.writeInt(alt);
    }
}
