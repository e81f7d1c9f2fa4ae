/*
 * Generic server reply made of code, msg, errparam and data. Code 200 means success, and hasData
 * tells whether data is present.
 */
package com.talrivex.magnifier.model.newmodel;

public class Response<T> {
    private static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private String errparam;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean hasData() {
        return data != null;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrparam() {
        return errparam;
    }
}
