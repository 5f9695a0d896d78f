/*
 * Runs a typed load against one plugin. load reports the start, gets a plugin context or falls
 * back to the plugin's class loader, asks PluginManager to create the plugin application, then
 * calls the subclass's doLoad and reports success or failure with the elapsed time. loadByType and
 * loadFromDefault only choose which PluginInfo to pass. getOrCreateClassLoader caches one class
 * loader on each PluginInfo, and createContext and subclasses share it.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.activity.base.PluginContext;
import com.vivo.adloadsdk.datareporter.PluginDataReporter;
import com.vivo.adloadsdk.manager.PluginManager;

import java.util.Arrays;

public abstract class PluginLoader {
    public abstract Object doLoad(Context context, PluginInfo pluginInfo, String cmd, Object param) throws PluginLoadException;

    public Context createContext(Context base, PluginInfo plugin) {
        PluginContext pluginContext = new PluginContext();
        // The plugin context gets the same cached loader that getOrCreateClassLoader hands to
        // other callers.
        pluginContext.init(plugin, base, (PluginClassLoader) getOrCreateClassLoader(plugin, base));
        return pluginContext;
    }

    /**
     * Reuses the loader stored on the PluginInfo. Otherwise it builds one with the host's loader
     * as parent, sets package prefixes from classBasePaths, and stores it, so later calls share
     * it.
     */
    public ClassLoader getOrCreateClassLoader(PluginInfo plugin, Context context) {
        PluginClassLoader classLoader = plugin.classLoader;
        if (classLoader == null) {
            classLoader = new PluginClassLoader(plugin.getApkFilePath(), plugin.dexPath, plugin.libraryPath, context.getClassLoader());
            PluginLogger.info("PluginClassLoader", "PluginClassLoader create " + plugin.pluginSv);
            String[] pathes = plugin.classBasePaths;
            if (pathes != null) {
                classLoader.setPackagePrefixes(Arrays.asList(pathes));
            }
            plugin.classLoader = classLoader;
        }
        return classLoader;
    }

    public Object loadByType(Context context, Object args, int pluginId, String command) {
        PluginInfo info = PluginManager.getInstance().getLoadedPlugin(pluginId);
        return load(context, args, info, command);
    }

    public Object load(Context context, Object args, PluginInfo info, String command) {
        // Status 0 marks the start, -1 a failure and 1 a result. Every call is reported as
        // started, even when info is null.
        PluginDataReporter.reportLoad(info, command, 0, 0L, getClass().getSimpleName(), null);
        long st = System.currentTimeMillis();
        Object ret = null;
        if (info == null) {
            PluginLogger.error("loadPlugin", "start load but info is null " + command);
            PluginDataReporter.reportLoad(info, command, -1, 0L, getClass().getSimpleName(), new Exception("load err info is null"));
            return null;
        }
        Context pContext = createContext(context, info);
        ClassLoader classLoader;
        // A subclass that returns null from createContext keeps the caller's context; otherwise
        // doLoad receives the plugin context.
        if (pContext == null) {
            classLoader = getOrCreateClassLoader(info, context);
        } else {
            classLoader = pContext.getClassLoader();
            context = pContext;
        }
        PluginManager.getInstance().createPluginApplication(info, classLoader);
        try {
            ret = doLoad(context, info, command, args);
        } catch (PluginLoadException e) {
            PluginLogger.error("loadPlugin", "load err " + e);
            PluginDataReporter.reportLoad(info, command, -1, System.currentTimeMillis() - st, getClass().getSimpleName(), e);
        }
        // A successful doLoad that returns null gets no success report, as with NullPluginLoader.
        if (ret != null) {
            PluginDataReporter.reportLoad(info, command, 1, System.currentTimeMillis() - st, getClass().getSimpleName(), null);
        }
        PluginLogger.info("loadPlugin", "load finish result = " + ret + ", and cost " + (System.currentTimeMillis() - st));
        return ret;
    }

    public Object loadFromDefault(Context context, Object args, String command) {
        PluginInfo info = PluginManager.getInstance().getCurrentPlugin();
        return load(context, args, info, command);
    }
}
