/*
 * Serializes a list of component infos into one string: each item is written as JSON by the
 * subclass's componentToJson, and the items are joined with '&&'. listFromJson splits such a
 * string back through componentFromJson. PluginDatabase uses subclasses for the activity and
 * receiver columns.
 */
package com.vivo.adloadsdk.manager.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginComponentInfo;

/**
 * android组件转换器
 */

public abstract class ComponentsConverter {

    public String listToJson(List componentInfos) {
        StringBuilder builder = new StringBuilder();
        if (componentInfos != null && !componentInfos.isEmpty()) {
            Iterator iterator = componentInfos.iterator();
            while (iterator.hasNext()) {
                PluginComponentInfo componentInfo = (PluginComponentInfo) iterator.next();
                builder.append(componentToJson(componentInfo));
                // Every item, the last included, is followed by the separator; two items give
                // 'A&&B&&'.
                builder.append("&&");
            }
            return builder.toString();
        }
        // Null and empty lists both become an empty string.
        return "";
    }

    public List listFromJson(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // String.split drops trailing empty pieces, so the final '&&' adds no extra entry:
            // 'A&&B&&' splits into two.
            String[] components = jsonStr.split("&&");
            if (components != null && components.length > 0) {
                List result = new ArrayList();
                for (int i = 0; i < components.length; i++) {
                    PluginComponentInfo componentInfo = componentFromJson(components[i]);
                    if (componentInfo != null) {
                        result.add(componentInfo);
                        PluginLogger.info("ComponentsConverter", " add " + componentInfo.toString());
                    }
                }
                return result;
            }
        }
        // Null or empty input gives null, not an empty list.
        return null;
    }

    public abstract String componentToJson(PluginComponentInfo componentInfo);

    public abstract PluginComponentInfo componentFromJson(String jsonStr);
}
