/*
 * Carries a code, a message and a generic body across a Binder call. writeToParcel and the Parcel
 * constructor must write and read the three fields in the same order, and CREATOR rebuilds the
 * object on the receiving side. Any code other than 1 counts as failure, including the default 0
 * of a fresh instance.
 */
package com.velrobex.watch.smart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of one watch request as it travels from WatchService to the client: the state code, a
 * message and the body (a packet, a model or a list). The body is parcelled with writeValue, so it
 * must be a type a Parcel can carry (Parcelable, Serializable, boxed value, String or List).
 */
public class LeResponse<T> implements Parcelable {
    private int code;
    private String message;
    private T body;

    public LeResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * The watch answers state 1 for success, as WearPacket.isSuccess reads it.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    /**
     * The cast is unchecked because readValue returns Object, so a body of the wrong type shows up
     * only when the caller uses it. The class loader of LeResponse is used to find the body's
     * class.
     */
    @SuppressWarnings("unchecked")
    protected LeResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        body = (T) in.readValue(LeResponse.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeValue(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator is raw-typed, so the receiving side gets a LeResponse without its type argument
     * and must cast the body itself.
     */
    public static final Creator<LeResponse> CREATOR = new Creator<LeResponse>() {
        @Override
        public LeResponse createFromParcel(Parcel in) {
            return new LeResponse(in);
        }

        @Override
        public LeResponse[] newArray(int size) {
            return new LeResponse[size];
        }
    };
}
