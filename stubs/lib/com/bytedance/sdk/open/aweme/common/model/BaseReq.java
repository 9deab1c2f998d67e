// Stand-in for the Douyin open SDK (com.bytedance.sdk.open, not available here): a request Douyin
// sends to the app, by its type.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
    private final int type;

    public BaseReq(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
