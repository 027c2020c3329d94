package com.belbedor.xinl.http.parser;

/**
 * The server's reply envelope {code, msg, data}, read by ResponseParser.
 */
public class MyResponse<T> {
    /**
     * There are no setters, so values come only from how the object is filled.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
