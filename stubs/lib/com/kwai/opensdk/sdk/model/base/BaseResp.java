// Stand-in for the Kuaishou open SDK (com.kwai.opensdk, not available here): the answer to a
// request: errorCode 1 when Kuaishou was handed the request, -1 when it could not be.
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    public int errorCode;
    public String errorMsg;
    public String transaction;
    public String platform;
    private final String command;

    public BaseResp(String command, int errorCode, String errorMsg, String transaction, String platform) {
        this.command = command;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.transaction = transaction;
        this.platform = platform;
    }

    public String getCommand() {
        return command;
    }
}
