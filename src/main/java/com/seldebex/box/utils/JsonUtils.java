package com.seldebex.box.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads single values out of a JSON object text, and writes objects as JSON with Gson.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * The value under key as text (a nested object or array as its JSON), or "" when the key is
     * absent or null, or json is not a JSON object.
     */
    public static String getInfo(String json, String key) {
        JSONObject object = parse(json);
        Object value = object == null ? null : object.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    public static String setJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * The int `code`, or 0 when it is absent or json is not a JSON object.
     */
    public static int getCode(String json) {
        JSONObject object = parse(json);
        return object == null ? 0 : object.optInt("code");
    }

    /**
     * The boolean `IsSuccess` of a box reply, false when it is absent or json is not a JSON object.
     */
    public static boolean getIsSuccess(String json) {
        JSONObject object = parse(json);
        return object != null && object.optBoolean("IsSuccess");
    }

    private static JSONObject parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
