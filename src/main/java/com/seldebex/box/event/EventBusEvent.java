package com.seldebex.box.event;

/**
 * An EventBus message identified by an EventCode value, with optional data.
 */
public class EventBusEvent<T> {

    private final int code;
    private final T data;

    public EventBusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
