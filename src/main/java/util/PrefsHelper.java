/*
 * Wraps a named private SharedPreferences file and picks the typed put or get from the runtime
 * class of the value or the default.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences 读写：file 为文件名，值按类型（boolean、int、float、String）存取。
 */
public class PrefsHelper {

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any value that is not a Boolean, Integer or Float is cast to String, so a Long or
            // Double here throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    // 返回值的类型与默认值相同，没有存过时返回默认值
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            // If the key was stored with another type, SharedPreferences throws
            // ClassCastException; for example, asking with default 0 for a key stored as true
            // fails.
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            return sp.getString(key, (String) defaultValue);
        }
    }

    public static Map<String, ?> getAll(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }
}
