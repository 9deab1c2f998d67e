/*
 * Holds key names only; the value type and default are chosen at each SpUtils call, as
 * AppApplication reads IS_APPLY_PER with a default of false.
 */
package com.seldebex.box.constants;

/**
 * The keys of the values SpUtils keeps.
 */
public class SpConstants {

    //登录凭证、用户id、第三方openid、推送的设备token
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String OPEN_ID = "open_id";
    public static final String DEVICE_TOKEN = "device_token";

    //登录方式开关
    public static final String QQ_OPEN = "qq_open";
    public static final String WX_OPEN = "wx_open";
    public static final String ONE_KEY_OPEN = "one_key_open";

    //是否已同意隐私政策、存储权限、安装权限、电话权限
    public static final String IS_APPLY_PER = "is_apply_per";
    /**
     * Separate from IS_APPLY_PER: only that key gates the SDK set-up in AppApplication.
     */
    public static final String IS_APPLY_PER2 = "is_apply_per2";
    public static final String IS_APPLY_install = "is_apply_install";
    public static final String IS_PHONE_PER = "is_phone_per";

    //忽略更新及忽略的日期
    public static final String IS_IGNORE = "is_ignore";
    public static final String IS_IGNORE_TIME = "is_ignore_time";

    //分享者编号、本次和上次打开的游戏id
    public static final String SHARE_ID = "share_id";
    /**
     * Two keys, so the current and the previous game id are kept side by side.
     */
    public static final String GAME_ID_THIS = "game_id_this";
    public static final String GAME_ID_LAST = "game_id_last";
}
