/*
 * Base for turning one PluginComponentInfo into text and back, with null and empty cases handled
 * here.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import com.vivo.adloadsdk.loader.PluginComponentInfo;

/**
 * Object类型转换器
 */
public abstract class ObjectConverter {

    public PluginComponentInfo parse(String jsonStr) {
        // Null or empty text returns null without calling fromJson.
        if (!TextUtils.isEmpty(jsonStr)) {
            return fromJson(jsonStr);
        }
        return null;
    }

    public String serialize(PluginComponentInfo basePlugin) {
        // A null object becomes an empty string, which parse turns back into null.
        if (basePlugin == null) {
            return "";
        }
        return toJson(basePlugin);
    }

    public abstract PluginComponentInfo fromJson(String jsonStr);

    public abstract String toJson(PluginComponentInfo basePlugin);

}
