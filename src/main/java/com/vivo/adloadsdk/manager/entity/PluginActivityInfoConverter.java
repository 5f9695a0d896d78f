/*
 * Writes one PluginActivityInfo as a JSON object and reads it back, for the activity column that
 * ComponentsConverter joins with '&&'.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginComponentInfo;

/**
 * ActivityInfo2类型转换器
 */
public class PluginActivityInfoConverter extends ComponentsConverter {

    @Override
    public String componentToJson(PluginComponentInfo componentInfo) {
        // Any other component type throws ClassCastException.
        return activityInfoToJson((PluginActivityInfo) componentInfo);
    }

    public String activityInfoToJson(PluginActivityInfo activityInfo) {
        Map map = new HashMap();
        map.put("name", activityInfo.name);
        map.put("launchMode", activityInfo.launchMode);
        map.put("theme", activityInfo.theme);
        map.put("softInputMode", activityInfo.softInputMode);
        map.put("configChanges", activityInfo.configChanges);
        map.put("screenOrientation", activityInfo.screenOrientation);
        // processName is written only when non-empty, so an activity without one stores no
        // processName key.
        if (!TextUtils.isEmpty(activityInfo.processName)) {
            map.put("processName", activityInfo.processName);
        }
        return new JSONObject(map).toString();
    }

    @Override
    public PluginActivityInfo componentFromJson(String jsonStr) {
        // Reads back the same keys that activityInfoToJson writes.
        PluginActivityInfo activityInfo = new PluginActivityInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            activityInfo.name = JsonUtils.getString("name", json);
            activityInfo.launchMode = JsonUtils.getInt("launchMode", json);
            activityInfo.theme = JsonUtils.getInt("theme", json);
            activityInfo.softInputMode = JsonUtils.getInt("softInputMode", json);
            activityInfo.configChanges = JsonUtils.getInt("configChanges", json);
            activityInfo.screenOrientation = JsonUtils.getInt("screenOrientation", json);
            // Read like the other keys even though it may be absent; the value it then gets is
            // whatever JsonUtils.getString returns for a missing key.
            activityInfo.processName = JsonUtils.getString("processName", json);
            return activityInfo;
        } catch (JSONException e) {
            PluginLogger.warn("PluginActivityInfoConverter", "fromJson error", e);
        }
        // A JSONException, such as text that is not a JSON object, yields null, and listFromJson
        // then skips the entry.
        return null;
    }

}
