/*
 * Wraps another PluginDownloader and uses plugin.status to decide whether to download. Status 0
 * first gets a .tmp path; then, as with status 1, the plugin is marked downloading, saved through
 * PluginManager and passed to the wrapped downloader. Any other status returns the file at
 * apkFilePath. selectPluginByPushType picks what to fetch for a server pushType. Types 3 and 4
 * fetch the given plugin. Type 5 fetches the valid previous backup, or else a plugin built from
 * basePlugin. Type 2 keeps the current plugin and saves its pushType.
 */
package com.vivo.adloadsdk.manager;

import android.content.Context;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.file.PluginFileUtil;
import com.vivo.adloadsdk.manager.base.PluginDownloader;
import com.vivo.adloadsdk.manager.check.PluginCheckListener;
import com.vivo.adloadsdk.manager.check.PluginCheckResult;
import com.vivo.adloadsdk.manager.entity.BasePlugin;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;

public class ServerPluginDownloader implements PluginDownloader {

    public PluginDownloader downloader;

    public ServerPluginDownloader(PluginDownloader pluginDownloader) {
        downloader = pluginDownloader;
        // The result is discarded; the call only makes sure the PluginManager singleton exists.
        PluginManager.getInstance();

    }

    @Override
    public void onPluginDownloaded(final Plugin plugin) {
        //插件的下载回调
    }

    @Override
    public File downloadPlugin(final Context context, final Plugin plugin, PluginCheckListener listener) {
        // A null plugin returns null without calling the listener.
        if (plugin == null) {
            return null;
        }

        try {
            //下载管理
            switch (plugin.status) {
                case 0:
                    // The .tmp name, together with status 1, is what cleanupUnusedPlugins treats
                    // as a download in progress.
                    plugin.setApkFilePath(plugin.getFilePath(context) + plugin.getUrlFileName() + ".tmp");
                    // fall through
                case 1:
                    // Without a wrapped downloader, the listener gets error 1 and the status is
                    // left unchanged.
                    if (downloader == null) {
                        if (listener != null) {
                            listener.onError(1, "Downloader is not available");
                        }
                        break;
                    } else {
                        // Status 1 is saved before delegating. This method then returns null, and
                        // the file arrives through the wrapped downloader.
                        plugin.status = 1;
                        PluginManager.getInstance().savePluginInfo(plugin);
                        downloader.downloadPlugin(context, plugin, listener);
                    }
                    break;
                // For example, status 2, set by verifyAndInstallPlugin, returns the existing file
                // without downloading.
                default:
                    return new File(plugin.apkFilePath);
            }
        } catch (Exception e) {
            // Any exception is passed to the listener as error 1 with its message, and null is
            // returned.
            PluginLogger.error("ServerPluginDownloader", "downloadPlugin error ", e);
            if (listener != null) {
                listener.onError(1, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public void updateCheckStatus(int status, PluginCheckResult result) {
        if (downloader != null) {
            downloader.updateCheckStatus(status, result);
        }
    }

    public Plugin selectPluginByPushType(Context context, Plugin plugin) {
        if (plugin == null) {
            return null;
        }
        Plugin plugin2Download = null;
        PluginLogger.info("ServerPluginDownloader", " pushType = " + plugin.pushType);

            PluginManager pluginManager = PluginManager.getInstance();
            Plugin currentPlugin = pluginManager.getCurrentPlugin();
            // Any other pushType, such as 1, returns null.
            switch (plugin.pushType) {
                case 3:
                case 4:
                    plugin2Download = plugin;
                    break;
                case 5:
                    //查看是否存在可用的备份版本，如果存在恢复备份，没有做清理操作
                    Plugin readyPlugin = pluginManager.getSelectedPlugin();
                    if (readyPlugin != null && PluginFileUtil.isPluginValid(readyPlugin)) {
                        plugin2Download = readyPlugin;
                    } else {
                        if (plugin.basePlugin != null) {
                            BasePlugin base = plugin.basePlugin;
                            // The new plugin takes its version, API, network types, URL and MD5
                            // from basePlugin, and keeps this push's pushId and pushType.
                            plugin2Download = new Plugin(base.pluginVersion, base.apiVersion, base.netTypes, plugin.pushId,
                                    base.downloadUrl, base.fileMd5, plugin.pushType);
                        }

                    }
                    break;
                case 2:
                    //保留当前版本
                    if (currentPlugin != null) {
                        currentPlugin.pushType = plugin.pushType;
                    }
                    pluginManager.savePluginInfo(currentPlugin);
                    break;
            }
        return plugin2Download;
    }
}
