/*
 * Inflates a layout resource by name, optionally into a parent view; the command is the layout
 * name and the param must be a ViewGroup or null.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutPluginLoader extends PluginLoader {
    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Object doLoad(Context context, PluginInfo plugin, String layoutName, Object param) throws PluginLoadException {
        return inflateLayout(context, plugin, layoutName, (ViewGroup) param);
    }

    public View inflateLayout(Context context, PluginInfo plugin, String name, ViewGroup parent) throws PluginLoadException {
        // The name is resolved in the given context's package. An unknown name gives id 0, and
        // inflating id 0 throws, which is then wrapped as PluginLoadException.
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        try {
            return LayoutInflater.from(context).inflate(id, parent);
        } catch (Exception e) {
            throw new PluginLoadException(e);
        }
    }
}
