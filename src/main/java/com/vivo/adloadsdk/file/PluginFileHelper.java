/*
 * Builds per-version plugin paths under the app's files directory. getPluginDir resolves
 * files/adload_plugins/<pluginSv> and creates it when absent, and the other two append a fixed
 * child name to that path.
 */
package com.vivo.adloadsdk.file;

import android.content.Context;

import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;

/**
 * 插件的存放目录：应用 files 目录下每个插件版本一个目录
 */
public class PluginFileHelper {

    /**
     * 不存在时创建
     */
    public static String getPluginDir(Context context, Plugin plugin) {
        File dir = new File(context.getFilesDir(), "adload_plugins" + File.separator + plugin.pluginSv);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Like getLibraryDir, this creates only the parent plugin directory, so the returned dex path
     * may not exist yet.
     */
    public static String getDexOutputPath(Context context, Plugin plugin) {
        return getPluginDir(context, plugin) + File.separator + "dex";
    }

    public static String getLibraryDir(Context context, Plugin plugin) {
        return getPluginDir(context, plugin) + File.separator + "arm64";
    }
}
