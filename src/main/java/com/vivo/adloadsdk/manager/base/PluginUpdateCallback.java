/*
 * Receives the plugin of a successful update together with a force flag.
 */
package com.vivo.adloadsdk.manager.base;

import com.vivo.adloadsdk.manager.entity.Plugin;

/**
 * 插件更新结果回调
 */
public interface PluginUpdateCallback {
    void onUpdateSuccess(Plugin plugin, boolean force);
}
