package com.seldebex.box.httpBean;

/**
 * A reply body, kept by ResultException for whoever handles the error.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;
}
