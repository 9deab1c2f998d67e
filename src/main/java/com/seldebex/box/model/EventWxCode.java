package com.seldebex.box.model;

/**
 * Posted on EventBus by WXEntryActivity once WeChat has authorised; the code itself is stored under
 * ConstantsX.WX_CODE.
 */
public class EventWxCode {

    private final boolean success;

    public EventWxCode(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
