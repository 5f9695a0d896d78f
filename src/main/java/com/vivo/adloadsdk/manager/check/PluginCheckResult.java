/*
 * Carries an update check's outcome: the found plugin, or an error code with the request count.
 */
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.Plugin;

/**
 * 检查更新的结果
 */
public interface PluginCheckResult {
    void onSuccess(Plugin plugin);

    void onFailure(String errorCode, int requestTimes);
}
