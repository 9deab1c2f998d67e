package com.seldebex.box.constants;

import android.os.Environment;

/**
 * Fixed values of the app: the request types of the BASE_URL api/m/ requests, the open types of a
 * third-party login, share results, the box's page addresses, the SDK keys and the package names
 * of the apps it shares to.
 */
public class ConstantsX {

    //api/m/ 请求的type
    public static final String TOKEN_TYPE = "token_uid";
    public static final String LOGIN_TYPE = "login";
    public static final String REG_TYPE = "reg";
    public static final String SEND_CODE_TYPE = "send_code";
    public static final String T_LOGIN_TYPE = "three_login";

    //注册方式：账号注册、手机号注册
    public static final String REG_TYPE_ACC = "1";
    public static final String REG_TYPE_PHONE = "2";

    //渠道号
    public static final String CHANNEL_ID = "0";

    //第三方登录类型
    public static final String QQ = "qq";
    public static final String WX = "wx";

    //分享结果
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAILED = 2;
    public static final int SHARE_CANCEL = 3;

    //盒子首页
    public static final String MAIN_URL = HttpUrl.BOX_URL + "#/";
    //游戏详情页，后接游戏id
    public static final String SPLASH_GO = HttpUrl.BOX_URL + "#/gameDetail?gid=";
    //本地打包的首页
    public static final String LOCAL_WEB = "file:///android_asset/index.html#/";
    //分享用的应用图标（FileUtils.saveIcon 写入），在应用的外部私有目录下，无需存储权限
    public static final String LOCAL_ICON = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.seldebex.box/files/share_icon.png";

    //QQ、微信、抖音开放平台的应用标识
    public static final String QQ_APP_ID = "102045678";
    public static final String WX_APP_ID = "wx5e1d2c3b4a596870";
    public static final String WX_APP_SECRET = "3f2a9c0b7d1e4a6f8b5c2d9e0a1b3c4d";
    public static final String DOU_YIN_KEY = "awseldebexbox";

    //微信授权返回的code（SpUtils的键）
    public static final String WX_CODE = "wx_code";

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WX_PACKAGE = "com.tencent.mm";
    public static final String DOU_YIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String DOU_YIN_JS_PACKAGE = "com.ss.android.ugc.aweme.lite";
    public static final String KUAI_SHOU_PACKAGE = "com.smile.gifmaker";
    public static final String KUAI_SHOU_JS_PACKAGE = "com.kuaishou.nebula";
}
