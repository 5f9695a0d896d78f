/*
 * Defines the contract for plugin update checks and downloads. checkUpdate and onCheckComplete
 * default to doing nothing, while the download, downloaded and status callbacks must be
 * implemented. downloadPlugin is handed a PluginCheckListener and returns a File.
 */
package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.PluginCheckListener;
import com.vivo.adloadsdk.manager.check.PluginCheckResult;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;

/**
 * 插件下载器：检查更新和下载由调用方实现
 */
public interface PluginDownloader {

    /**
     * 向插件服务器检查更新，结果交给 result
     */
    default void checkUpdate(int updateType, PluginCheckResult result) {
    }

    /**
     * 一次检查结束，plugin 为选中的插件或 null
     */
    default void onCheckComplete(Plugin plugin) {
    }

    void onPluginDownloaded(Plugin plugin);

    File downloadPlugin(Context context, Plugin plugin, PluginCheckListener listener);

    void updateCheckStatus(int status, PluginCheckResult result);
}
