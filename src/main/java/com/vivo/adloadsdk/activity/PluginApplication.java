package com.vivo.adloadsdk.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;

/**
 * 插件的 Application：创建时把插件的广播接收器注册到宿主 Application 上
 */
public class PluginApplication {
    public Application host;
    public PluginInfo pluginInfo;
    public ClassLoader classLoader;

    public PluginApplication(Application host, PluginInfo pluginInfo, ClassLoader classLoader) {
        this.host = host;
        this.pluginInfo = pluginInfo;
        this.classLoader = classLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public void onCreate() {
        if (pluginInfo.receiverInfos == null) {
            return;
        }
        for (Object object : pluginInfo.receiverInfos) {
            PluginReceiverInfo receiverInfo = (PluginReceiverInfo) object;
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) classLoader.loadClass(receiverInfo.name).newInstance();
                IntentFilter filter = new IntentFilter();
                if (receiverInfo.actions != null) {
                    for (Object action : receiverInfo.actions) {
                        filter.addAction((String) action);
                    }
                }
                host.registerReceiver(receiver, filter);
            } catch (Exception e) {
                PluginLogger.warn("PluginApplication", "register receiver err " + receiverInfo.name, e);
            }
        }
    }
}
