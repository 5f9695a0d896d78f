package com.vivo.adloadsdk.activity.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.adloadsdk.loader.PluginClassLoader;
import com.vivo.adloadsdk.loader.PluginInfo;

/**
 * 插件的 Context：包住宿主的 Context，类从插件的 ClassLoader 加载
 */
public class PluginContext extends ContextWrapper {
    public PluginClassLoader classLoader;

    public PluginContext() {
        super(null);
    }

    public void init(PluginInfo pluginInfo, Context base, PluginClassLoader classLoader) {
        attachBaseContext(base);
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
