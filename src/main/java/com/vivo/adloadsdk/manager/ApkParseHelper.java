/*
 * Turns plugin apk files into Plugin records in two steps. File names are matched against
 * PLUGIN_FILE_PATTERN, which gives each Plugin its pluginSv, an asset-relative apk path and a url
 * equal to the bare file name, either for the bundled asset directory or for a file-system
 * directory. Once an apk is on disk, parsePluginApk reads its manifest through PackageManager,
 * checks the declared pluginSv against the one from the name, and fills in version name, the
 * so-extraction flag and the activity and receiver lists.
 */
package com.vivo.adloadsdk.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ApkParseHelper {
    private static final String TAG = "ApkParseHelper";
    // Asset directory holding the bundled plugin apks
    private static final String PLUGIN_ASSET_DIR = "adload";

    /**
     * The first two digit groups are the plugin version and the sv, the third is an alphanumeric
     * tag, and (?i) makes only the debug/release suffix case-insensitive; for example
     * openad_plugin_12_3_abc_Release.apk gives pluginSv 12 and sv 3.
     */
    public static final Pattern PLUGIN_FILE_PATTERN =
            Pattern.compile("^openad_plugin_(\\d+)_(\\d+)_([a-zA-Z0-9]+)_(?i)(debug|release)\\.apk$");

    /**
     * Replaces plugin.activityInfos only when the package declares activities, returning how many;
     * with none the plugin is left unchanged and 0 is returned.
     */
    public static int parseActivities(PackageInfo packageInfo, Plugin plugin) {
        if (packageInfo.activities != null && packageInfo.activities.length > 0) {
            List infos = new ArrayList(packageInfo.activities.length);
            for (ActivityInfo activity : packageInfo.activities) {
                infos.add(PluginActivityInfo.fromActivityInfo(activity));
            }
            plugin.activityInfos = infos;
            return packageInfo.activities.length;
        }
        return 0;
    }

    /**
     * Receivers for which fromActivityInfo returns null are left out of plugin.receiverInfos, but
     * the returned count is the full declared length, so it can exceed the list size.
     */
    public static int parseReceivers(PackageInfo packageInfo, Plugin plugin) {
        if (packageInfo.receivers == null || packageInfo.receivers.length <= 0) {
            return 0;
        }
        List<PluginReceiverInfo> infos = new ArrayList<>(packageInfo.receivers.length);
        for (ActivityInfo receiver : packageInfo.receivers) {
            PluginReceiverInfo info = PluginReceiverInfo.fromActivityInfo(receiver);
            if (info != null) {
                infos.add(info);
            }
        }
        plugin.receiverInfos = infos;
        return packageInfo.receivers.length;
    }

    /**
     * A non-negative availableSv returns the first asset whose file-name sv equals it as a
     * one-element list, or null if none matches; a negative availableSv collects every well-formed
     * name. With files of sv 2 and 3 and availableSv 3, only the sv 3 plugin is returned.
     */
    public static List loadLocalPlugins(Context context, int availableSv) {
        List<Plugin> plugins = null;
        try {
            String[] files = context.getAssets().list(PLUGIN_ASSET_DIR);
            if (files == null || files.length <= 0) {
                PluginLogger.warn(TAG, "initLocalPlugin cannot find any files " + availableSv);
                return null;
            } else {
                for (String file : files) {
                    Plugin plugin = parsePluginFileName(file);
                    if (plugin != null) {
                        int fileSv = parsePluginSvFromFileName(file);
                        PluginLogger.debug(TAG, "find local plugin " + file + ",PluginSv =" + plugin.getPluginSv() + ",sv=" + fileSv);
                        if (availableSv == fileSv) {
                            return Collections.singletonList(plugin);
                        }
                        if (availableSv < 0) {
                            if (plugins == null) {
                                plugins = new ArrayList<>();
                            }
                            plugins.add(plugin);
                        }
                    }
                }
                return plugins;
            }
        } catch (Exception err) {
            PluginLogger.error(TAG, "localPlugin parse failed ", err);
            return plugins;
        }
    }

    /**
     * There is no sv filter here; the list is created only on the first match, so the result is
     * either null or non-empty.
     */
    public static List loadPluginsFromDir(String dirPath) {
        List<Plugin> plugins = null;
        try {
            File parentDir = new File(dirPath);
            if (!parentDir.exists() || !parentDir.isDirectory()) {
                PluginLogger.warn(TAG, "SDCard plugin path is invalid: " + dirPath);
                return null;
            }

            String[] files = parentDir.list();
            if (files == null || files.length <= 0) {
                PluginLogger.warn(TAG, "initLocalPlugin cannot find any files " + dirPath);
                return null;
            }

            for (String file : files) {
                Plugin plugin = parsePluginFileName(file);
                if (plugin != null) {
                    PluginLogger.debug(TAG, "find local plugin " + file + ",PluginSv =" + plugin.getPluginSv());
                    if (plugins == null) {
                        plugins = new ArrayList<>(files.length);
                    }
                    plugins.add(plugin);
                }
            }
            return plugins;
        } catch (Exception err) {
            PluginLogger.error(TAG, "localPlugin parse failed ", err);
            return plugins;
        }
    }

    /**
     * Returns null when the name does not match or the version digits overflow an int. The stored
     * path always carries the asset directory prefix, even for plugins found on the file system.
     */
    public static Plugin parsePluginFileName(String fileName) {
        Matcher matcher = PLUGIN_FILE_PATTERN.matcher(fileName);
        if (matcher.matches()) {
            try {
                int pluginSv = Integer.parseInt(matcher.group(1));
                Plugin plugin = new Plugin();
                plugin.setApkFilePath(PLUGIN_ASSET_DIR + File.separator + fileName);
                plugin.setPluginSv(pluginSv);
                plugin.setUrl(fileName);
                return plugin;
            } catch (NumberFormatException e) {
                PluginLogger.error(TAG, "Failed to parse plugin version from file name: " + fileName, e);
            }
        }
        return null;
    }

    /**
     * Returns -1 for a non-matching name or an sv too large for an int.
     */
    public static int parsePluginSvFromFileName(String fileName) {
        Matcher matcher = PLUGIN_FILE_PATTERN.matcher(fileName);
        if (matcher.matches()) {
            try {
                return Integer.parseInt(matcher.group(2));
            } catch (NumberFormatException e) {
                PluginLogger.error(TAG, "Failed to parse sv from file name: " + fileName, e);
            }
        }
        return -1;
    }

    /**
     * The flags let the later steps read meta-data and components straight from the archive
     * without installing it.
     */
    public static void parsePluginApk(Context context, File file, Plugin downloadPlugin) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(
                file.getPath(), // apk file
                PackageManager.GET_META_DATA |
                        PackageManager.GET_INTENT_FILTERS |
                        PackageManager.GET_ACTIVITIES |
                        PackageManager.GET_RECEIVERS);
        if (packageInfo == null) {
            PluginLogger.error(TAG, "Failed to parse package info from apk: " + file.getPath());
            return;
        }
        // Without an application meta-data bundle the version check is skipped and only components
        // are parsed.
        BaseBundle bundle = packageInfo.applicationInfo != null ? packageInfo.applicationInfo.metaData : null;
        if (bundle != null) {
            Object pluginSvObj = bundle.get("pluginSv");
            if (pluginSvObj instanceof Integer) {
                int apkPluginSv = ((Integer) pluginSvObj).intValue();
                // A mismatch with the pluginSv taken from the file name throws before any field of
                // downloadPlugin is changed.
                if (downloadPlugin.pluginSv != apkPluginSv) {
                    throw new IllegalStateException("pluginSv not equal apkPluginSv");
                }
                // String.valueOf turns a missing pluginSvN entry into the text "null".
                downloadPlugin.setVersionName(String.valueOf(bundle.get("pluginSvN")));
                downloadPlugin.setExtractSo(true);
            } else {
                throw new IllegalStateException("Object is not an Integer type");
            }
        }

        parseActivities(packageInfo, downloadPlugin);
        parseReceivers(packageInfo, downloadPlugin);
    }
}
