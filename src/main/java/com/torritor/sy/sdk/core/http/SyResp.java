package com.torritor.sy.sdk.core.http;

/**
 * SY server answer: ret 1 is success; msg explains any other ret; content is the payload.
 */
public class SyResp<T> {
    private int ret;
    private String msg;
    private T content;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getContent() {
        return content;
    }
}
