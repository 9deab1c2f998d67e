package com.seldebex.box.model;

/**
 * Posted on EventBus when a login finishes; the web screens hand the token to the page.
 */
public class EventLogin {

    private final boolean success;
    private final String token;

    public EventLogin(boolean success, String token) {
        this.success = success;
        this.token = token;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
