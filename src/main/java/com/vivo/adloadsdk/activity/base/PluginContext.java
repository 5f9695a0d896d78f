package com.vivo.adloadsdk.activity.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginClassLoader;
import com.vivo.adloadsdk.loader.PluginInfo;

/**
 * 插件的 Context：包住宿主的 Context，类从插件的 ClassLoader 加载，资源和包名取自插件 apk
 * （插件 apk 读不出时仍用宿主的）
 */
public class PluginContext extends ContextWrapper {
    public PluginClassLoader classLoader;
    public PluginInfo pluginInfo;
    public Resources resources;
    public String packageName;

    public PluginContext() {
        super(null);
    }

    public void init(PluginInfo pluginInfo, Context base, PluginClassLoader classLoader) {
        attachBaseContext(base);
        this.classLoader = classLoader;
        this.pluginInfo = pluginInfo;
    }

    // 插件 apk 在第一次用到资源或包名时才读，只取 ClassLoader 的调用方（如启动时的 loadPlugin）不读
    public void loadApk() {
        if (resources != null) {
            return;
        }
        resources = getBaseContext().getResources();
        packageName = getBaseContext().getPackageName();
        try {
            PackageManager packageManager = getBaseContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(pluginInfo.getApkFilePath(), 0);
            packageInfo.applicationInfo.sourceDir = pluginInfo.getApkFilePath();
            packageInfo.applicationInfo.publicSourceDir = pluginInfo.getApkFilePath();
            resources = packageManager.getResourcesForApplication(packageInfo.applicationInfo);
            packageName = packageInfo.packageName;
        } catch (Exception e) {
            PluginLogger.error("PluginContext", "plugin resources err " + pluginInfo.getApkFilePath(), e);
        }
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Resources getResources() {
        loadApk();
        return resources;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public String getPackageName() {
        loadApk();
        return packageName;
    }

    // 布局用这个 Context 的资源来 inflate
    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            return LayoutInflater.from(getBaseContext()).cloneInContext(this);
        }
        return super.getSystemService(name);
    }
}
