/*
 * Has a single method, so a lambda can implement it.
 */
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.Plugin;

/**
 * 安装前检查插件，false 则不安装
 */
public interface PluginChecker {
    boolean check(Plugin plugin);
}
