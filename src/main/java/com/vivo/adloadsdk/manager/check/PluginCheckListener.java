/*
 * Reports a download's starting byte counts, progress, pause, error status and message, and
 * completion with the plugin.
 */
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.Plugin;

/**
 * 插件下载进度监听
 */
public interface PluginCheckListener {
    void onError(int status, String msg);

    void onPaused();

    void onDownloadStart(long bytesCopied, long bytesTotal);

    void onProgressUpdate(int progress);

    void onDownloadComplete(Plugin plugin);
}
