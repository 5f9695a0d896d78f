/*
 * Dex class loader for a plugin APK that looks in the plugin's own dex before asking its parent,
 * so plugin copies of classes shadow the host's. It also holds a list of package prefixes, taken
 * from the plugin's class base paths, which matchesPackagePrefix tests class names against.
 */
package com.vivo.adloadsdk.loader;

import com.vivo.adloadsdk.LightApp;

import dalvik.system.DexClassLoader;

import java.util.List;

public class PluginClassLoader extends DexClassLoader {
    /**
     * When this list is null or empty, no class name matches.
     */
    public List packagePrefixes;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        LightApp.getInstance().getClassLoadInterceptor();
    }

    public void setPackagePrefixes(List packagePrefixes) {
        this.packagePrefixes = packagePrefixes;
    }

    public boolean matchesPackagePrefix(String className) {
        List list = this.packagePrefixes;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < this.packagePrefixes.size(); i++) {
                // This is a plain string prefix test, so "a.b" also matches "a.bc.X".
                if (className.startsWith((String) this.packagePrefixes.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public String findLibrary(String name) {
        return super.findLibrary(name);
    }

    // Looks in the plugin dex first and falls back to the parent loader.
    public Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class clazz = findLoadedClass(name);
        if (clazz == null) {
            try {
                // Any lookup error in the plugin dex is treated as not found, and the parent
                // loader is tried instead.
                clazz = findClass(name);
            } catch (Exception e) {
                clazz = null;
            }
        }
        if (clazz == null) {
            return super.loadClass(name, resolve);
        }
        return clazz;
    }
}
