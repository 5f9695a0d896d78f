/*
 * Describes one installed plugin for loading. Built from a Plugin record, it works out the dex
 * output directory, the native library path and the class base paths, and creates the class loader
 * up front when preloading is requested. findActivity lets the activity loader find a declared
 * activity by name. Only the paths, version and class base paths cross a Parcel, so a copy read
 * back has no class loader, URL, checksum or component lists.
 */
package com.vivo.adloadsdk.loader;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.file.PluginFileHelper;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PluginInfo extends Plugin implements Parcelable {
    public static final Parcelable.Creator<PluginInfo> CREATOR = new Parcelable.Creator<PluginInfo>() {
        @Override // android.os.Parcelable.Creator
        public PluginInfo createFromParcel(Parcel source) {
            return new PluginInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public PluginInfo[] newArray(int size) {
            return new PluginInfo[size];
        }
    };
    public String dexPath;
    public String[] classBasePaths;
    /**
     * Created in the constructor for preloaded plugins; otherwise
     * PluginLoader.getOrCreateClassLoader creates it on first use and stores it here.
     */
    public PluginClassLoader classLoader;
    /**
     * Search path passed to the class loader, with entries joined by File.pathSeparator; built by
     * initNativeLibraryPath.
     */
    public String libraryPath;

    /**
     * Linear search by exact name. Returns null when the list is null or empty or when nothing
     * matches.
     */
    public PluginActivityInfo findActivity(String name) {
        List list = this.activityInfos;
        if (list == null || list.size() == 0) {
            return null;
        }
        for (PluginActivityInfo activityInfo : (List<PluginActivityInfo>) this.activityInfos) {
            if (TextUtils.equals(activityInfo.name, name)) {
                return activityInfo;
            }
        }
        return null;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public PluginInfo(Context context, Plugin newPlugin) {
        this.apkFilePath = newPlugin.getApkFilePath();
        this.pluginSv = newPlugin.getPluginSv();
        // The dex output directory is created before the class loader writes optimised code into
        // it. mkdir creates only the last level, so the parent directory must already exist.
        this.dexPath = PluginFileHelper.getDexOutputPath(context, newPlugin);
        this.pluginApiVersion = newPlugin.pluginApiVersion;
        this.pushType = newPlugin.pushType;
        this.basePlugin = newPlugin.basePlugin;
        this.pushId = newPlugin.pushId;
        this.status = newPlugin.status;
        this.nextRequestTime = newPlugin.nextRequestTime;
        this.applyNetTypes = newPlugin.getApplyNetTypes();
        this.versionName = newPlugin.versionName;
        File dexDir = new File(this.dexPath);
        if (!dexDir.exists()) {
            dexDir.mkdir();
        }
        // Must run before the class loader below is built, because it sets libraryPath.
        initNativeLibraryPath(context, newPlugin);
        this.needPreLoad = newPlugin.isNeedPreLoad();
        setUrl(newPlugin.getUrl());
        setMd5(newPlugin.getMd5());
        if (!TextUtils.isEmpty(newPlugin.getClassPaths())) {
            // For example, "a.b;c.d" gives {"a.b", "c.d"}; an empty value leaves classBasePaths
            // null.
            this.classBasePaths = newPlugin.getClassPaths().split(";");
        }
        if (this.needPreLoad) {
            // Preloaded plugins get their loader now. Unlike getOrCreateClassLoader, this path
            // sets no package prefixes on it.
            this.classLoader = new PluginClassLoader(this.apkFilePath, this.dexPath, this.libraryPath, context.getClassLoader());
        }
        this.activityInfos = newPlugin.activityInfos;
        this.receiverInfos = newPlugin.receiverInfos;
    }

    // Prepends the plugin's arm64 native directory, if non-empty, to the host's native library dir.
    public final void initNativeLibraryPath(Context context, Plugin newPlugin) {
        // Only an "arm64" subfolder of the plugin directory is examined.
        File nativeDir = new File(PluginFileHelper.getPluginDir(context, newPlugin), "arm64");
        if (nativeDir.exists() && nativeDir.isDirectory()) {
            String[] so = nativeDir.list();
            // An empty or unreadable folder is ignored, which leaves only the host path.
            if (so != null && so.length > 0) {
                this.libraryPath = nativeDir.getPath();
                PluginLogger.debug("PluginInfo", "addNativeLibPath " + nativeDir);
            }
        }
        if (!TextUtils.isEmpty(this.libraryPath)) {
            // For example, plugin folder "/p/arm64" and host folder "/h/lib" give
            // "/p/arm64:/h/lib", so the plugin's libraries are searched first.
            this.libraryPath += File.pathSeparator + context.getApplicationInfo().nativeLibraryDir;
            return;
        }
        this.libraryPath = context.getApplicationInfo().nativeLibraryDir;
    }

    public String toString() {
        return "PluginDexInfo{oDexPath='" + this.dexPath + "', libraryPath='" + this.libraryPath + "', classBasePath=" + Arrays.toString(this.classBasePaths) + ", classLoader=" + this.classLoader + ", apkFilePath='" + this.apkFilePath + "', version=" + this.pluginSv + ", classPatchs='" + this.classPaths + "'}";
    }

    /**
     * Only the paths, version and class base paths are written; the class loader and component
     * lists are not. No class base paths are written as length 0. The order must match
     * PluginInfo(Parcel).
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apkFilePath);
        dest.writeInt(this.pluginSv);
        dest.writeString(this.dexPath);
        dest.writeString(this.libraryPath);
        if (this.classBasePaths != null && this.classBasePaths.length > 0) {
            dest.writeInt(this.classBasePaths.length);
            dest.writeStringArray(this.classBasePaths);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a stored length of zero leaves
     * classBasePaths null.
     */
    public PluginInfo(Parcel source) {
        this.apkFilePath = source.readString();
        this.pluginSv = source.readInt();
        this.dexPath = source.readString();
        this.libraryPath = source.readString();
        int length = source.readInt();
        if (length > 0) {
            this.classBasePaths = new String[length];
            // The array is presized from the stored count; readStringArray then reads the array's
            // own length prefix and fills the array.
            source.readStringArray(this.classBasePaths);
        }
    }
}
