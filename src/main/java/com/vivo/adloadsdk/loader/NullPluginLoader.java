/*
 * Loader for unrecognised type codes: every load yields null, so load never reports success for
 * it.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;

public class NullPluginLoader extends PluginLoader {
    @Override // com.vivo.adloadsdk.loader.PluginLoader
    public Object doLoad(Context context, PluginInfo pluginInfo, String cmd, Object param) {
        return null;
    }
}
