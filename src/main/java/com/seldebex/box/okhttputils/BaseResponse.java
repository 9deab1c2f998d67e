package com.seldebex.box.okhttputils;

/**
 * The reply of the BASE_URL, VIP_URL and SHARE_URL requests. code 1 is success (BaseHttpCallback
 * reads code and msg from the JSON form); link is the share link of ShareApi's reply.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private T data;
    private String link;

    public T getData() {
        return data;
    }

    public String getLink() {
        return link;
    }
}
