package com.seldebex.box.constants;

/**
 * The hosts of the box's backend. All derive from ROOT, where the stub server (stubs/server)
 * answers on this machine, on the port of the setting box.port (18480 when unset).
 */
public class HttpUrl {

    public static final String ROOT = "http://127.0.0.1:" + System.getProperty("box.port", "18480") + "/";

    //登录、注册（api/m/）
    public static final String BASE_URL = ROOT;
    //盒子首页与盒子接口（api/box/）
    public static final String BOX_URL = ROOT + "box/";
    //用户中心（api/action/）
    public static final String VIP_URL = ROOT + "vip/";
    //分享渠道（share/channel/boxList）
    public static final String SHARE_URL = ROOT;
    //微信授权
    public static final String WX_URL = ROOT + "wx/";

    //用户协议
    public static final String yhxy_url = BOX_URL + "agreement/yhxy.html";
    //隐私政策
    public static final String yszc_url = BOX_URL + "agreement/yszc.html";
    //个人信息收集清单
    public static final String sgrxx_url = BOX_URL + "agreement/sgrxx.html";
    //应用权限清单
    public static final String yyqx_url = BOX_URL + "agreement/yyqx.html";
}
