package com.torritor.jh.sdk.core.api;

/**
 * JH server answer: ret 1 is success; msg explains any other ret; content is the payload.
 */
public class Resp<T> {
    private Integer ret;
    private String msg;
    private T content;

    public Integer getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
