/*
 * Maps a loader type code to a new loader: 241 gives the activity loader, 243 the layout loader,
 * 244 the class loader, and any other value a loader that returns null.
 */
package com.vivo.adloadsdk.loader;

public abstract class PluginLoaderFactory {
    public static final PluginLoader createLoader(int type) {
        if (type != 241) {
            if (type != 243) {
                if (type != 244) {
                    return new NullPluginLoader();
                }
                return new ClassPluginLoader();
            }
            return new LayoutPluginLoader();
        }
        return new ActivityPluginLoader();
    }
}
