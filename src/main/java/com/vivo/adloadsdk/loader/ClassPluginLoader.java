/*
 * Loads a class by fully qualified name through the plugin's class loader, creating that loader on
 * first use; the param is ignored. createContext returns null, so the caller's context is kept.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;

public class ClassPluginLoader extends PluginLoader {
    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Object doLoad(Context context, PluginInfo pluginInfo, String cmd, Object param) throws PluginLoadException {
        return loadPluginClass(context, pluginInfo, cmd, (Void) param);
    }

    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Context createContext(Context base, PluginInfo plugin) {
        return null;
    }

    public Class loadPluginClass(Context context, PluginInfo plugin, String cmd, Void param) throws PluginLoadException {
        ClassLoader classLoader = getOrCreateClassLoader(plugin, context);
        try {
            return classLoader.loadClass(cmd);
        } catch (Exception e) {
            // Failures such as ClassNotFoundException are wrapped here, so load logs and reports
            // them and returns null.
            throw new PluginLoadException(e);
        }
    }
}
