/*
 * Formats plugin load, init, download and verify events into one info line each through
 * PluginLogger under a single tag. Each line holds the plugin's pluginSv, the result code and any
 * cost or exception.
 */
package com.vivo.adloadsdk.datareporter;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.manager.entity.Plugin;

/**
 * Stand-in for the analytics sink: the events go to a reporting server that is not here, so each
 * one is only logged.
 */
public class PluginDataReporter {
    private static final String TAG = "PluginDataReporter";

    /**
     * info may be null and then prints as "null". A null e also prints as "null", because string
     * concatenation formats it with String.valueOf.
     */
    public static void reportLoad(PluginInfo info, String command, int code, long cost, String loader, Exception e) {
        PluginLogger.info(TAG, "load " + (info == null ? "null" : info.pluginSv) + " " + command + " code=" + code + " cost=" + cost + " " + loader + " " + e);
    }

    /**
     * plugin must be non-null, because its pluginSv is read without a check, unlike info in
     * reportLoad.
     */
    public static void reportInit(Plugin plugin, int code, long cost, Exception e) {
        PluginLogger.info(TAG, "init " + plugin.pluginSv + " code=" + code + " cost=" + cost + " " + e);
    }

    public static void reportDownload(Plugin plugin, int code, Exception e) {
        PluginLogger.info(TAG, "download " + plugin.pluginSv + " code=" + code + " " + e);
    }

    public static void reportVerify(Plugin plugin, boolean success, int code) {
        PluginLogger.info(TAG, "verify " + plugin.pluginSv + " success=" + success + " code=" + code);
    }
}
