/*
 * Starts a plugin page by pointing the caller's intent at a host container activity and launching
 * it. doLoad passes the intent to startPluginActivity. That method stores the plugin version and
 * page name as extras, then picks the container class in this order: an explicit class name, a
 * page-class extra, a lookup of the plugin's declared activity, and finally the standard
 * container. resolveContainerClass and loadPluginContainerClass let a component in another process
 * use a container class found under the plugin's own class base path. Launch errors are logged and
 * rethrown as PluginLoadException.
 */
package com.vivo.adloadsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.activity.SingleInstanceContainerActivity;
import com.vivo.adloadsdk.activity.SingleTaskContainerActivity;
import com.vivo.adloadsdk.activity.StandardContainerActivity;
import com.vivo.adloadsdk.activity.base.ContainerProxyActivity;

public class ActivityPluginLoader extends PluginLoader {
    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Context createContext(Context context, PluginInfo pluginInfo) {
        // Returning null makes PluginLoader.load keep the caller's context and use the plugin's
        // class loader directly, so the intent is started from the host context.
        return null;
    }

    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Object doLoad(Context context, PluginInfo pluginInfo, String cmd, Object param) throws PluginLoadException {
        // The param must be an Intent. Any other type throws ClassCastException, which also
        // escapes load, since load catches only PluginLoadException.
        return startPluginActivity(context, pluginInfo, cmd, (Intent) param);
    }

    // Maps a launch mode to the host's matching container activity.
    public final Class getContainerClass(int launchMode) {
        // Single-task and single-instance get their own containers; standard, single-top and any
        // other value give the standard container.
        return launchMode != ActivityInfo.LAUNCH_MULTIPLE ? (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK ? SingleTaskContainerActivity.class : launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ? SingleInstanceContainerActivity.class : StandardContainerActivity.class) : StandardContainerActivity.class;
    }

    /**
     * Returns 0 once the launch call has been made; any failure in class lookup or in starting the
     * activity comes back as PluginLoadException.
     */
    public Integer startPluginActivity(Context context, PluginInfo plugin, String pageName, Intent launchIntent) throws PluginLoadException {
        Class containerClass;
        String clazzName = "";
        // A page name of the form "Class/page" carries an explicit container class; for example
        // "a.b.Host/detail" gives clazzName "a.b.Host" and pageName "detail". A name that splits
        // into three parts, such as "x/y/z", is used unchanged as the page name.
        if (pageName.contains("/") && pageName.split("/").length == 2) {
            String[] split = pageName.split("/");
            clazzName = split[0];
            // A named class that extends ContainerProxyActivity is refused here, before any extras
            // are written to the intent.
            if (isContainerProxy(clazzName)) {
                PluginLogger.warn("loadPlugin", "load activity err page not a containerActivity");
                throw new PluginLoadException(new Exception("load activity err page not a containerActivity"));
            }
            pageName = split[1];
        }
        // The container reads the plugin version and page name back from these two extras.
        Bundle bundle = new Bundle();
        bundle.putInt("plugin_id", plugin.getPluginSv());
        bundle.putString("plugin_page", pageName);
        launchIntent.putExtras(bundle);
        // Lets the receiving side unparcel extras whose classes live in the plugin; if the plugin
        // has no class loader yet, the intent's default is kept.
        if (plugin.classLoader != null) {
            launchIntent.setExtrasClassLoader(plugin.classLoader);
        }
        // Without a "Class/page" prefix, the class name may instead come from the P_A_C_CLASS
        // extra.
        if (TextUtils.isEmpty(clazzName)) {
            clazzName = launchIntent.getStringExtra("P_A_C_CLASS");
        }
        try {
            // The containerActivity extra wins over everything else. Next comes the explicit class
            // name (last branch), then the P_P_A_CLASS extra, then the plugin's declared activity,
            // then the standard container.
            String containerClassStr = launchIntent.getStringExtra("containerActivity");
            if (!TextUtils.isEmpty(containerClassStr)) {
                containerClass = Class.forName(containerClassStr);
                PluginLogger.debug("loadPlugin", "start containerActivity, clz = " + containerClass);
            } else if (TextUtils.isEmpty(clazzName)) {
                String pageClass = launchIntent.getStringExtra("P_P_A_CLASS");
                containerClass = null;
                if (!TextUtils.isEmpty(pageClass)) {
                    try {
                        containerClass = Class.forName(pageClass);
                        PluginLogger.debug("loadPlugin", "start pluginActivity1:, clz = " + containerClass);
                    } catch (ClassNotFoundException e) {
                        PluginLogger.debug("loadPlugin", "start pluginActivity1:, clz = " + containerClass + ", err", e);
                    }
                }
                if (containerClass == null) {
                    PluginActivityInfo pluginComponent = plugin.findActivity(pageName);
                    if (pluginComponent != null) {
                        // The component's process name and launch mode choose the container; for
                        // example LAUNCH_SINGLE_TASK in the host process gives
                        // SingleTaskContainerActivity.
                        containerClass = resolveContainerClass(context, pluginComponent, plugin, pluginComponent.launchMode);
                        PluginLogger.debug("loadPlugin", "start pluginActivity2:" + pluginComponent + ", clz = " + containerClass);
                    } else {
                        // A page the plugin doesn't declare falls back to the standard container.
                        containerClass = getContainerClass(ActivityInfo.LAUNCH_MULTIPLE);
                    }
                }
            } else {
                containerClass = Class.forName(clazzName);
            }
            launchIntent.setClass(context, containerClass);
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                PluginLogger.warn("loadPlugin", "add flag NEW_TASK");
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // P_A_T_type serves as the request code. It is -1 when absent, which leads to a plain
            // startActivity.
            int requestCode = launchIntent.getIntExtra("P_A_T_type", -1);
            PluginLogger.debug("loadPlugin", "startActivity resultCode = " + requestCode + ", context = " + context);
            int enterAnim = launchIntent.getIntExtra("enterAnim", 0);
            int exitAnim = launchIntent.getIntExtra("exitAnim", 0);
            // Only a value above zero with an activity context uses startActivityForResult, so the
            // result is delivered to that activity.
            if (requestCode > 0 && (context instanceof Activity)) {
                ((Activity) context).startActivityForResult(launchIntent, requestCode);
            } else {
                context.startActivity(launchIntent);
            }
            // The transition is overridden only when both animation resource ids are positive and
            // the context is an activity.
            if ((context instanceof Activity) && enterAnim > 0 && exitAnim > 0) {
                ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
            }
            return 0;
        } catch (Exception e) {
            PluginLogger.warn("loadPlugin", "start activity page = " + pageName + ", containerClass = " + clazzName + ", err", e);
            throw new PluginLoadException(e);
        }
    }

    // True if the named class extends ContainerProxyActivity.
    public final boolean isContainerProxy(String containerClazz) {
        try {
            Class containerClass = Class.forName(containerClazz);
            // Walks up the superclass chain until it reaches Object; for example, a class whose
            // parent extends ContainerProxyActivity is matched on the second step.
            while (containerClass != Object.class) {
                if (containerClass == ContainerProxyActivity.class) {
                    return true;
                }
                containerClass = containerClass.getSuperclass();
            }
            return false;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks a container for a declared plugin activity from its process name and launch mode.
     */
    public final Class resolveContainerClass(Context context, PluginActivityInfo component, PluginInfo plugin, int launchMode) {
        boolean isMultiProcess;
        // A component counts as being in another process only when its process name is set and
        // differs from the host package name. For example, "app.x:remote" against package "app.x"
        // is multi-process, while an empty process name is not.
        if (!TextUtils.isEmpty(component.processName) && !TextUtils.equals(context.getPackageName(), component.processName)) {
            isMultiProcess = true;
        } else {
            isMultiProcess = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("isMultiProcess = ");
        sb.append(isMultiProcess);
        PluginLogger.info("loadPlugin", sb.toString());
        if (isMultiProcess) {
            // Multi-process components use the plugin's copy of the container class when one
            // exists.
            return loadPluginContainerClass(plugin, launchMode);
        }
        return getContainerClass(launchMode);
    }

    // Looks for a container class of the same simple name under the plugin's first class base path.
    public final Class loadPluginContainerClass(PluginInfo plugin, int launchMode) {
        Class containerClass = getContainerClass(launchMode);
        if (plugin.classBasePaths != null && plugin.classBasePaths.length > 0) {
            // For example, base path "p.q" with launch mode singleTask gives
            // "p.q.SingleTaskContainerActivity".
            String realClazzName = plugin.classBasePaths[0] + "." + containerClass.getSimpleName();
            try {
                return Class.forName(realClazzName);
            } catch (ClassNotFoundException e) {
                PluginLogger.error("loadPlugin", "Class.forName err " + realClazzName, e);
                return containerClass;
            }
        }
        return containerClass;
    }
}
