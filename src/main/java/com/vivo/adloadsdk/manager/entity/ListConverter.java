package com.vivo.adloadsdk.manager.entity;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import com.vivo.adloadsdk.PluginLogger;

/**
 * List类型转换器
 */
public class ListConverter {

    /**
     * Returns null if the list cannot be turned into a JSON array.
     */
    public String toJson(List list) {
        try {
            JSONArray ja = new JSONArray(list);
            return ja.toString();
        } catch (Exception e) {
            PluginLogger.warn("ListConverter", "convertToDatabaseValue error", e);
        }
        return null;
    }

    public List fromJson(String jsonStr) {
        return Collections.emptyList();
    }
}
