/*
 * Base for plugin component descriptions, holding the component name used for lookups.
 */
package com.vivo.adloadsdk.loader;

public abstract class PluginComponentInfo {
    public String name;
}
