/*
 * Converts a list to a JSON array string and back, for list columns such as applyNetType.
 */
package com.vivo.adloadsdk.manager.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import com.vivo.adloadsdk.PluginLogger;

/**
 * List类型转换器
 */
public class ListConverter {

    public String toJson(List list) {
        try {
            // Any exception while building the array is logged, and null is returned instead.
            JSONArray ja = new JSONArray(list);
            return ja.toString();
        } catch (Exception e) {
            PluginLogger.warn("ListConverter", "convertToDatabaseValue error", e);
        }
        return null;
    }

    /**
     * Reads back what toJson writes; text that is not a JSON array gives an empty list.
     */
    public List fromJson(String jsonStr) {
        List list = new ArrayList();
        try {
            JSONArray ja = new JSONArray(jsonStr);
            for (int i = 0; i < ja.length(); i++) {
                // Items are stored as JSONArray.get returns them, without conversion to a
                // particular type.
                list.add(ja.get(i));
            }
        } catch (Exception e) {
            PluginLogger.warn("ListConverter", "convertToEntityProperty error", e);
        }
        return list;
    }
}
