/*
 * A generic reply wrapper whose success test is only a comparison of status with 0.
 */
package com.bralelio.net.model;

import java.io.Serializable;

/**
 * Envelope of every reply: {"status":0,"message":"...","data":...}; status 0 is success, any
 * other value a failure told by message.
 */
public class ResultBody<T> implements Serializable {

    private int status;
    private String message;
    private T data;

    public boolean isSuccess() {
        return status == 0;
    }

    public void setSuccess(boolean success) {
        // false stores -1, so isSuccess then returns false; the message is left as it was.
        status = success ? 0 : -1;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
