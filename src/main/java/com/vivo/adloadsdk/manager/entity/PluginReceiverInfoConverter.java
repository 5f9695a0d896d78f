/*
 * Writes one PluginReceiverInfo as JSON holding its name and its actions joined into a single
 * string, and splits that string back on read.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginComponentInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;

/**
 * PluginReceiverInfo类型转换器
 */
public class PluginReceiverInfoConverter extends ComponentsConverter {

    @Override
    public String componentToJson(PluginComponentInfo componentInfo) {
        return receiverInfoToJson((PluginReceiverInfo) componentInfo);
    }

    public String receiverInfoToJson(PluginReceiverInfo receiverInfo) {
        Map map = new HashMap();
        map.put("name", receiverInfo.name);
        StringBuilder builder = new StringBuilder();
        // Each action is followed by ';', so ['a', 'b'] is written as 'a;b;' and a null action
        // list gives an empty string.
        if (receiverInfo.actions != null) {
            Iterator<String> it = receiverInfo.actions.iterator();
            while (it.hasNext()) {
                builder.append(it.next()).append(";");
            }
        }
        map.put("action", builder.toString());
        String result = new JSONObject(map).toString();
        return result;
    }

    @Override
    public PluginReceiverInfo componentFromJson(String jsonStr) {
        PluginReceiverInfo receiverInfo = new PluginReceiverInfo();
        try {
            JSONObject json = new JSONObject(jsonStr);
            receiverInfo.name = JsonUtils.getString("name", json);
            String actions = JsonUtils.getString("action", json);
            // An empty action string leaves actions unassigned, so it keeps whatever a new
            // PluginReceiverInfo starts with.
            if (!TextUtils.isEmpty(actions)) {
                // split drops the trailing empty piece, so 'a;b;' gives ['a', 'b']. Arrays.asList
                // wraps the array in a fixed-size list, on which add and remove throw
                // UnsupportedOperationException.
                String[] actionsArray = actions.split(";");
                receiverInfo.actions = Arrays.asList(actionsArray);
                return receiverInfo;
            }
            return receiverInfo;
        } catch (JSONException e) {
            PluginLogger.error("PluginReceiverInfoConverter", "fromJson error", e);
        }
        // A JSONException yields null, which listFromJson skips.
        return null;
    }
}
