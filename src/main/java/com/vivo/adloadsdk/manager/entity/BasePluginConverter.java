/*
 * Turns a BasePlugin into a flat JSON string and back, for the basePlugin column of the plugin
 * table. The keys match the ones BasePlugin(JSONObject) reads, so either parser accepts what
 * pluginToJson writes.
 */
package com.vivo.adloadsdk.manager.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginComponentInfo;

/**
 * BasePlugin类型转换器
 */

public class BasePluginConverter extends ObjectConverter {

    @Override
    public String toJson(PluginComponentInfo componentInfo) {
        // Throws ClassCastException for any PluginComponentInfo that is not a BasePlugin.
        return pluginToJson((BasePlugin) componentInfo);
    }

    /**
     * A null netTypes is written as "applyNetType":null, which fromJson reads back as null.
     */
    public String pluginToJson(BasePlugin plugin) {
        // JSONObject(Map) builds the object from these entries; a List value becomes a JSON array.
        Map map = new HashMap();
        map.put("pluginSv", plugin.pluginVersion);
        map.put("pluginApiVersion", plugin.apiVersion);
        map.put("applyNetType", plugin.netTypes);
        map.put("url", plugin.downloadUrl);
        map.put("md5", plugin.fileMd5);
        return new JSONObject(map).toString();
    }

    @Override
    public BasePlugin fromJson(String jsonStr) {
        BasePlugin plugin = new BasePlugin();
        try {
            JSONObject json = new JSONObject(jsonStr);
            plugin.pluginVersion = JsonUtils.getInt("pluginSv", json);
            plugin.apiVersion = JsonUtils.getInt("pluginApiVersion", json);

            JSONArray applyNetjsonArray = JsonUtils.getJSONArray("applyNetType", json);

            // A missing or null applyNetType leaves netTypes null, as in BasePlugin(JSONObject).
            if (applyNetjsonArray != null) {
                List applyNetArray = new ArrayList();
                for (int i = 0; i < applyNetjsonArray.length(); i++) {
                    applyNetArray.add(applyNetjsonArray.getInt(i));
                }
                plugin.netTypes = applyNetArray;
            }
            plugin.downloadUrl = JsonUtils.getString("url", json);
            plugin.fileMd5 = JsonUtils.getString("md5", json);
            return plugin;
        } catch (JSONException e) {
            PluginLogger.error("BasePluginConverter", "fromJson error", e);
        }
        return null;
    }

}
