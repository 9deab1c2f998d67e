/*
 * Wraps one MMKV store with static overloads that save and read boolean, String and int values by
 * key; each getter returns the caller's default when the key holds no value.
 */
package com.seldebex.box.utils;

import com.tencent.mmkv.MMKV;

/**
 * @description 基于MMKV的键值存储工具，统一管理本地保存的数据
 * 目的：为了更简便易懂的知道各个字段保存的值
 */
public class SpUtils {
    private static final MMKV kv;
    static {
        // Opened once under one fixed id in multi-process mode, so every call from any of the
        // app's processes shares the same store.
        kv = MMKV.mmkvWithID("BOX_SP", MMKV.MULTI_PROCESS_MODE);
    }

    public static void saveValue(boolean value, String key) {
        kv.encode(key, value);
    }
    public static boolean getValue(String key, boolean defValue) {
        return kv.decodeBool(key, defValue);
    }

    public static void saveValue(String value, String key) {
        kv.encode(key, value);
    }
    public static String getValue(String key, String defValue) {
        return kv.decodeString(key, defValue);
    }

    public static void saveValue(int value, String key) {
        kv.encode(key, value);
    }
    public static int getValue(String key, int defValue) {
        return kv.decodeInt(key, defValue);
    }
}
