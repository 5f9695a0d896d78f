/*
 * Describes a plugin broadcast receiver built from its ActivityInfo, taking the receiver's actions
 * from the values of its meta-data bundle. A receiver with no meta-data yields null, so callers
 * must check the result before using it.
 */
package com.vivo.adloadsdk.loader;

import android.content.pm.ActivityInfo;
import android.os.BaseBundle;

import com.vivo.adloadsdk.PluginLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PluginReceiverInfo extends PluginComponentInfo {
    public List actions;

    // Builds receiver info whose actions are the values of the receiver's meta-data.
    public static PluginReceiverInfo fromActivityInfo(ActivityInfo info) {
        PluginReceiverInfo receiverInfo = new PluginReceiverInfo();
        receiverInfo.name = info.name;
        BaseBundle bundle = info.metaData;
        if (bundle == null) {
            PluginLogger.warn("PluginReceiverInfo", "find unknow receiver " + receiverInfo.name);
            return null;
        }
        Set<String> keys = bundle.keySet();
        List actions = new ArrayList<>();
        // Keys are ignored and only values are kept, in the bundle's key-set order. A value that
        // is not a string gives null in the list.
        for (String key : keys) {
            actions.add(bundle.getString(key));
        }
        receiverInfo.actions = actions;
        return receiverInfo;
    }

    public String toString() {
        return "PluginReceiverInfo{name='" + this.name + "', action=" + this.actions + '}';
    }
}
