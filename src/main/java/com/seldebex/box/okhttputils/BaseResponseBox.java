/*
 * Models a reply in the Box format: an IsSuccess flag, a Message text and a payload of type T held
 * in ClientData.
 */
package com.seldebex.box.okhttputils;

public class BaseResponseBox<T> {

    private boolean IsSuccess;
    private String Message;
    private T ClientData;

    @Override
    public String toString() {
        // The text labels IsSuccess as code and ClientData as results, and it leaves out Message.
        return "BaseReponse{" +
                "code=" + IsSuccess +
                ", results=" + ClientData +
                '}';
    }

    public boolean IsSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public void setData(T data) {
        this.ClientData = data;
    }

    public T getData() {
        return ClientData;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
