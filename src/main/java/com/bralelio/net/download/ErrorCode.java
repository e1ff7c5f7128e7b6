/*
 * A fixed set of download failures, each with a small numeric code and a readable message.
 */
package com.bralelio.net.download;

/**
 * Failure codes a download reports before or beside the HTTP status.
 */
public enum ErrorCode {
    /**
     * Codes 1 to 4 lie below 100, so none of them equals an HTTP status code.
     */
    FIEL_EXITS(1, "file exists"),
    IO_ERROR(2, "io error"),
    URL_EMPTY(3, "url is empty"),
    FILEPATH_EMPTY(4, "file path is empty");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
