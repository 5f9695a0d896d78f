package com.vivo.adloadsdk.activity.base;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.content.Intent;

import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.manager.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 清单中的 appComponentFactory：插件的 activity 用插件的 ClassLoader 创建，
 * 其余 activity 照常创建
 */
public class PluginComponentFactory extends AppComponentFactory {
    /**
     * 类名前缀 -> pluginSv
     */
    public static final Map<String, Integer> basePaths = new ConcurrentHashMap<>();

    public static void addBasePath(String basePath, int pluginSv) {
        basePaths.put(basePath, pluginSv);
    }

    @Override
    public Activity instantiateActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String pluginClass = null;
        int pluginSv = 0;
        for (Map.Entry<String, Integer> entry : basePaths.entrySet()) {
            if (className.startsWith(entry.getKey())) {
                pluginClass = className;
                pluginSv = entry.getValue();
            }
        }
        // 容器的 intent 带着 ActivityPluginLoader 放入的插件 id 和页面
        if (pluginClass == null && intent != null && intent.hasExtra("plugin_page")) {
            pluginClass = intent.getStringExtra("plugin_page");
            pluginSv = intent.getIntExtra("plugin_id", 0);
        }
        PluginInfo plugin = pluginClass == null ? null : PluginManager.getInstance().getLoadedPlugin(pluginSv);
        if (plugin != null && plugin.classLoader != null) {
            return (Activity) plugin.classLoader.loadClass(pluginClass).newInstance();
        }
        return super.instantiateActivity(cl, className, intent);
    }
}
