/*
 * Mutable pair of an int result code and its message; code starts at 0 and msg at null until set.
 */
package com.torritor.jh.sdk.core.entity;

/**
 * A result code with its message.
 */
public class CodeMsg {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
