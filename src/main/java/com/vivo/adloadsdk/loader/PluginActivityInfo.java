/*
 * Holds a copy of an Android ActivityInfo's launch-related fields as plain public fields, filled
 * in by fromActivityInfo.
 */
package com.vivo.adloadsdk.loader;

import android.content.pm.ActivityInfo;

/**
 * 插件 activity 的声明信息
 */
public class PluginActivityInfo extends PluginComponentInfo {
    public int launchMode;
    public int theme;
    public int softInputMode;
    public int configChanges;
    public int screenOrientation;
    public String processName;

    /**
     * Copies field by field. The ints keep the framework's constants unchanged; for example,
     * launchMode is still an ActivityInfo.LAUNCH_* value.
     */
    public static PluginActivityInfo fromActivityInfo(ActivityInfo info) {
        PluginActivityInfo activityInfo = new PluginActivityInfo();
        activityInfo.name = info.name;
        activityInfo.launchMode = info.launchMode;
        activityInfo.theme = info.theme;
        activityInfo.softInputMode = info.softInputMode;
        activityInfo.configChanges = info.configChanges;
        activityInfo.screenOrientation = info.screenOrientation;
        activityInfo.processName = info.processName;
        return activityInfo;
    }
}
