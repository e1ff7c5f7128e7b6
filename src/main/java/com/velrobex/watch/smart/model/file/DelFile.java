/*
 * Parcelable request describing files to delete: a count, a type and an optional int array of
 * uids. writeToParcel stores an explicit length before the array, using -1 for a null array, and
 * the Parcel constructor reads that length to decide whether an array follows. This keeps a null
 * uids null after a round trip instead of turning it into an empty array.
 */
package com.velrobex.watch.smart.model.file;

import android.os.Parcel;
import android.os.Parcelable;

public class DelFile implements Parcelable{

    private int count;
    private int type;
    private int[] uids;

    public DelFile() {
    }

    protected DelFile(Parcel in) {
        count = in.readInt();
        type = in.readInt();
        int length = in.readInt();
        // Only a non-negative length means an array was written. With -1, no array is read and
        // uids stays null.
        if (length >= 0) {
            // Sized from the stored length so readIntArray fills an array of the length that was
            // written.
            uids=new int[length];
            in.readIntArray(uids);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeInt(type);
        // When uids is null, only a length of -1 is written and no array follows.
        if (null!=uids){
            // The length goes in before writeIntArray so the reader can allocate the array first.
            dest.writeInt(uids.length);
            dest.writeIntArray(uids);
        } else {
            dest.writeInt(-1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DelFile> CREATOR = new Creator<DelFile>() {
        @Override
        public DelFile createFromParcel(Parcel in) {
            return new DelFile(in);
        }

        @Override
        public DelFile[] newArray(int size) {
            return new DelFile[size];
        }
    };

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getUids() {
        return uids;
    }

    public void setUids(int[] uids) {
        this.uids = uids;
    }

}
