// Stand-in for ShareSDK (cn.sharesdk, not available here): shares to WeChat Moments
// (com.tencent.mm; WeChat's own share sheet lets the user pick Moments).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }
}
