package com.vivo.adloadsdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取 JSON 字段，缺少的字段给默认值、0 或 null
 */
public class JsonUtils {

    public static int getInt(String key, JSONObject json) {
        return json.optInt(key, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        return json.optLong(key, defaultValue);
    }

    public static String getString(String key, JSONObject json) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        return json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json.optJSONObject(key);
    }
}
