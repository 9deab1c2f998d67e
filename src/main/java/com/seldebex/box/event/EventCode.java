/*
 * Holds integer codes that label events passed between components. No two constants share a value,
 * and the numbering has gaps. DOWN_LOADED_SUCCESS (18) and DOWN_LOADED_SUCESS (20) are separate
 * codes despite the similar names, so a handler for one does not receive the other.
 */
package com.seldebex.box.event;

public final class EventCode {

    /**
     * 微信登录成功
     */
    public static final int WECHAT_LOGIN_SUCCESS_CALLBACK = 1;

    /**
     * 微信支付成功
     */
    public static final int WECHAT_PAY_SUCCESS_CALLBACK = 2;

    /**
     * 更新用户信息
     */
    public static final int UPDATE_USER_INFO = 3;

    public static final int DOWN_LOAD_PROGRESSING = 7;
    public static final int DOWN_LOAD_ERROR = 8;
    public static final int DOWN_LOAD_STOP = 9;

    public static final int QUNLIAO_PUSH = 16;

    public static final int RECOMMEND_TO_CLASSIFY = 17;
    /**
     * 下载文件完成
     */
    public static final int DOWN_LOADED_SUCCESS = 18;
    /**
     * 下载中刷新进度
     */
    public static final int DOWN_LOADING_PROGRESSING = 19;
    /**
     * 下载成功
     */
    public static final int DOWN_LOADED_SUCESS = 20;

    public static final int SEND_MESSAGE = 21;
    public static final int RECEIVE_MESSAGE = 22;
    /**
     * 搜索游戏列表
     */
    public static final int SEARCH_GMAE_LIST_GAME=23;
    public static final int SEARCH_GMAE_LIST_RECOMMEND=24;
    /**
     * 搜索应用列表
     */
    public static final int SEARCH_GMAE_LIST_APP=25;
    /**
     * 正在下载
     */
    public static final int DOWNING=33;
    /**
     * Numbered 32 while declared after DOWNING (33); code compares values, not declaration order.
     */
    public static final int ReGIN_GETIP_SUCCESS_CALLBACK=32;
}
