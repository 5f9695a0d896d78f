/*
 * Supplies plugins from a local directory, or from the bundled assets when no directory is given,
 * instead of downloading them. The constructor scans localDir once into plugins; selectPlugin
 * picks an entry and compares it with what PluginManager has already loaded, and downloadPlugin
 * then copies the chosen apk into the plugin's storage directory under its url.
 */
package com.vivo.adloadsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.manager.base.PluginDownloader;
import com.vivo.adloadsdk.manager.check.PluginCheckListener;
import com.vivo.adloadsdk.manager.check.PluginCheckResult;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LocalPluginDownloader implements PluginDownloader {
    private static final String TAG = "LocalPluginDownloader";

    public PluginManager repository;
    public String localDir;
    /**
     * Plugin records from loadPluginsFromDir: null when the directory is missing, empty or has no
     * matching names, otherwise non-empty.
     */
    public List plugins;

    public LocalPluginDownloader(String localDir) {
        repository = PluginManager.getInstance();
        this.localDir = localDir;
        plugins = ApkParseHelper.loadPluginsFromDir(localDir);
    }

    @Override
    public void onPluginDownloaded(Plugin plugin) {

    }

    @Override
    public File downloadPlugin(Context context, Plugin plugin, PluginCheckListener listener) {
        if (plugin == null || plugin.apkFilePath == null) {
            PluginLogger.error(TAG, "downloadPlugin err ");
            return null;
        }

        String fileName = plugin.getUrl();
        // The target name is the url, which parsePluginFileName sets to the bare apk file name.
        File targetFile = new File(plugin.getFilePath(context), fileName);
        InputStream is = null;

        try {
            if (!TextUtils.isEmpty(localDir)) {
                File dir = new File(localDir);
                // apkFilePath has the form adload/<name>, so element 1 is the bare file name,
                // looked up inside localDir instead of the assets.
                String plugFileName = plugin.apkFilePath.split(File.separator)[1];
                is = new FileInputStream(dir + File.separator + plugFileName);
            } else {
                is = context.getAssets().open(plugin.apkFilePath);
            }
            // Copy the plugin into the storage directory
            copyStream(is, targetFile);
        } catch (Exception e) {
            // Any open or copy failure returns null; the input stream is still closed in finally.
            PluginLogger.error(TAG, "downloadPlugin err ", e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {

                }
            }
        }

        return targetFile;
    }

    @Override
    public void updateCheckStatus(int errorCode, PluginCheckResult result) {

    }

    /**
     * A request selects by its pluginSv; without one the first scanned plugin is used. Null is
     * returned when nothing is found, or when the loaded copy is not older and its file is
     * present.
     */
    public Plugin selectPlugin(Context context, Plugin requestPlugin) {
        Plugin plugin = null;
        if (requestPlugin != null) {
            plugin = findPluginByVersion(requestPlugin.pluginSv);
        } else if (plugins != null) {
            plugin = (Plugin) plugins.get(0);
        }

        if (plugin != null) {
            prepareLocalPlugin(plugin, context);
            Plugin loadedPlugin = repository.getLoadedPlugin(plugin.pluginSv);
            if (loadedPlugin == null) {
                PluginLogger.info(TAG, "first update localplugin:" + plugin);
                return plugin;
            } else {
                // A higher local version replaces the loaded one.
                if (loadedPlugin.pluginSv < plugin.pluginSv) {
                    PluginLogger.info(TAG, "version update localplugin:" + plugin);
                    return plugin;
                } else {
                    // 判断文件是否存在，不存在则拷贝
                    File pluginFile = new File(loadedPlugin.apkFilePath);
                    // A loaded record whose apk is missing or zero-length is dropped so the local
                    // plugin is returned and copied again.
                    if (!pluginFile.exists() || pluginFile.length() == 0) {
                        PluginLogger.info(TAG, "localplugin no update but file is not exist ");
                        // 将plugin Repository中数据清除，进行下次拷贝
                        repository.removePlugin(loadedPlugin);
                        return plugin;
                    }
                    PluginLogger.info(TAG, "localplugin no update and file exist, oldversion = " + plugin.pluginSv);
                    return null;
                }
            }
        }
        return null;
    }

    public final Plugin findPluginByVersion(int sv) {
        if (plugins == null) {
            return null;
        }

        // When several names share a version, the first one scanned wins.
        for (Object object: plugins) {
            Plugin plugin = (Plugin) object;
            if (plugin.pluginSv == sv) {
                return plugin;
            }
        }
        return null;
    }

    public final void prepareLocalPlugin(Plugin plugin, Context context) {
    }

    /**
     * Does not close source; the caller owns it. Copy errors are logged and rethrown.
     */
    public final void copyStream(InputStream source, File target) throws IOException {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing target, so an earlier partial copy is
            // overwritten.
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int len;
            while ((len = source.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            PluginLogger.error(TAG, "copy err ", e);
            throw e;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e1) {
                }
            }
        }
    }
}
