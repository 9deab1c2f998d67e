// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here): Douyin's answer
// to a request of the app: its type and error code (0 = success).
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {
    private final int type;
    public int errorCode;

    public BaseResp(int type, int errorCode) {
        this.type = type;
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }
}
