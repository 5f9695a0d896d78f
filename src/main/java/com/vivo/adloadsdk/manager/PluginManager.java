/*
 * Keeps the one active plugin for the host app. On init it reads the first ready record from the
 * database, finds that plugin in a map keyed by pluginSv, and then builds a PluginInfo, class
 * loader, plugin context and PluginApplication for it; for pushType 2 it deletes every stored
 * plugin instead. Downloads go through UpdateManager, and verifyAndInstallPlugin and
 * handleDownloadedPlugin check the new APK. Success ends in savePluginRecord, which writes a new
 * ready record that the next loadPlugin call picks up. The singleton's fields carry the shared
 * state, and requestUpdate works only after init has finished.
 */
package com.vivo.adloadsdk.manager;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.activity.base.PluginComponentFactory;
import com.vivo.adloadsdk.activity.base.PluginContext;
import com.vivo.adloadsdk.datareporter.PluginDataReporter;
import com.vivo.adloadsdk.file.PluginFileHelper;
import com.vivo.adloadsdk.file.PluginFileUtil;
import com.vivo.adloadsdk.loader.PluginClassLoader;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.manager.base.PluginDownloader;
import com.vivo.adloadsdk.manager.base.PluginUpdateCallback;
import com.vivo.adloadsdk.manager.base.UpdateManager;
import com.vivo.adloadsdk.manager.check.PluginChecker;
import com.vivo.adloadsdk.manager.db.PluginDatabase;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginRecord;
import com.vivo.adloadsdk.security.SignatureVerifier;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责插件的加卸载
 * 管理当前生效的插件
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    public UpdateManager updater;
    /**
     * One PluginApplication per pluginSv. createPluginApplication fills this map so that a
     * plugin's application is built, and gets onCreate, only once.
     */
    public ConcurrentHashMap<Integer, PluginApplication> pluginApplications;
    /**
     * PluginInfo objects by pluginSv, filled by updatePlugin. An entry for the same id is
     * replaced, and entries leave only through removeLoadedPlugin.
     */
    public Map<Integer, PluginInfo> loadedPlugins;

    public Application application;

    public PluginDatabase database;
    /**
     * Set only at the very end of a successful init. After that, init returns early and
     * requestUpdate is allowed to run.
     */
    public boolean initialized = false;
    /**
     * Plugin rows by pluginSv, loaded lazily from the database by getPluginCache. savePluginRecord
     * adds to this map, and cleanupUnusedPlugins and unloadAllPlugins remove from it.
     */
    public ConcurrentHashMap<Integer, Plugin> pluginCache;
    /**
     * The ready record that loadPlugin picked. currentId is the plugin to run and previousId is
     * the one active before it; both are kept out of cleanup, and previousId is the rollback
     * candidate returned by getSelectedPlugin.
     */
    public PluginRecord currentRecord;
    /**
     * True only after loadPlugin has created the plugin's application. init reports success only
     * when this is set.
     */
    public boolean loaded;

    public PluginInfo currentPlugin;

    /**
     * Guards the loops that remove entries from pluginCache while iterating over it.
     */
    public final Object lock = new Object();

    /**
     * Handed to UpdateManager by checkForUpdate. A non-null result is only recorded as the next
     * ready plugin; it is not loaded now.
     */
    public PluginUpdateCallback updateCallback = new PluginUpdateCallback() {
        @Override
        public void onUpdateSuccess(Plugin plugin, boolean force) {
            if (plugin != null) {
                PluginLogger.info(TAG, "pluginonUpdate success Plugin " + plugin.getPluginSv() + ", version: " + plugin.pluginSv + ", force = " + force);
                PluginLogger.debug(TAG, "pluginonUpdate success Plugin " + plugin + ", force = " + force);
                onPluginUpdateFinish(plugin, force);
            }
        }
    };

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which happens on the
     * first getInstance call.
     */
    public abstract static class PluginManagerHolder {
        public static final PluginManager INSTANCE = new PluginManager();

        public static PluginManager getInstance() {
            return INSTANCE;
        }
    }

    public PluginManager() {
        pluginApplications = new ConcurrentHashMap<>();
        loadedPlugins = new ConcurrentHashMap<>();
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.getInstance();
    }

    public void updatePlugin(Plugin plugin) {
        // Needs the application that init stores; without it nothing is built or registered.
        if (application == null) {
            PluginLogger.info(TAG, "updatePlugin mApplication null");
            return;
        }
        //创建插件信息对象，存到hashmap中
        PluginLogger.info(TAG, "mPluginInfoHashMap = " + loadedPlugins.size());
        // The new PluginInfo becomes currentPlugin and replaces any loadedPlugins entry with the
        // same pluginSv.
        currentPlugin = new PluginInfo(application, plugin);
        loadedPlugins.put(plugin.pluginSv, currentPlugin);
        PluginLogger.info(TAG, "update new Plugin " + plugin.getPluginSv() + ", version: " + plugin.pluginSv);
        PluginInfo pluginInfo = currentPlugin;
        String[] classBasePaths = pluginInfo.classBasePaths;
        // Only from Android P (API 28) on, and only the first base path, is registered with
        // PluginComponentFactory together with the plugin id.
        if (classBasePaths != null && classBasePaths.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PluginComponentFactory.addBasePath(classBasePaths[0], pluginInfo.pluginSv);
        }
    }

    /**
     * 当前插件
     */
    public PluginInfo getCurrentPlugin() {
        return currentPlugin;
    }

    /**
     * 保存插件信息
     */
    public void savePluginInfo(Plugin plugin) {
        // A failure is logged and swallowed, so the caller carries on even when the row was not
        // written.
        try {
            database.insertPlugin(plugin);
        } catch (Exception e) {
            PluginLogger.warn(TAG, "updatePlugin error " + e);
        }
    }

    /**
     * 是否初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 是否加载
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 获取插件缓存
     */
    public ConcurrentHashMap<Integer, Plugin> getPluginCache() {
        // The database is queried again whenever the cache is null or empty, so an empty table is
        // read on every call. If the query fails, the old value, possibly null, is returned.
        if (pluginCache == null || pluginCache.isEmpty()) {
            try {
                pluginCache = database.queryPlugins();
            } catch (Exception e) {
                PluginLogger.error(TAG, "", e);
            }
        }
        return pluginCache;
    }

    /**
     * 获取并加载可用插件
     */
    public Plugin loadPlugin() {

        //查询可用插件
        Plugin readyPlugin = null;
        // Only the first ready record is used. If its currentId is not in the cache, readyPlugin
        // stays null and loaded becomes false.
        List<PluginRecord> readyPlugins = database.queryReadyPlugins();
        if (readyPlugins != null && !readyPlugins.isEmpty()) {
            //当前选中的可用插件
            currentRecord = readyPlugins.get(0);
            ConcurrentHashMap<Integer, Plugin> plugins = getPluginCache();
            readyPlugin = plugins.get(currentRecord.currentId);
        }

        if (readyPlugin != null) {
            // pushType 2 unloads everything: loaded goes false, and the current plugin and every
            // cached plugin are deleted from the database and from disk.
            if (readyPlugin.pushType == 2) {
                setLoaded(false);
                unloadAllPlugins();
            } else {
                // For pushType 4 and 5, the previously active plugin (previousId) is deleted
                // before loading, so its files are gone.
                if (readyPlugin.pushType == 4
                        || readyPlugin.pushType == 5) {
                    getInstance().deletePluginById(currentRecord.previousId);
                }

                File apkFile = new File(readyPlugin.apkFilePath);
                // When the APK is missing, the ready record and the plugin are dropped, and loaded
                // keeps whatever value it had.
                if (!apkFile.exists()) {
                    PluginLogger.info(TAG, " 本地文件被删除 " + readyPlugin.apkFilePath);
                    database.deleteReadyPlugin(currentRecord);
                    removePlugin(readyPlugin);
                } else {
                    PluginLogger.info(TAG, " 本地文件存在 " + readyPlugin.apkFilePath);
                    //更新插件信息
                    updatePlugin(readyPlugin);

                    // Order matters here. updatePlugin sets currentPlugin, createPluginContext
                    // builds or reuses that plugin's PluginClassLoader, and the same loader is
                    // then given to its PluginApplication.
                    Context pluginContext = createPluginContext(application, currentPlugin);
                    ClassLoader classLoader = pluginContext.getClassLoader();

                    getInstance().createPluginApplication(currentPlugin, classLoader);
                    //修改加载状态
                    setLoaded(true);
                }

            }
        } else {
            setLoaded(false);
        }
        PluginLogger.info(TAG, "loadPlugin " + (readyPlugin == null ? "empty" : String.valueOf(readyPlugin.pluginSv)));
        return readyPlugin;

    }

    public Context createPluginContext(Context hostContext, PluginInfo pluginInfo) {
        // Each call makes a new PluginContext, but the loader is cached on the PluginInfo, so
        // contexts for the same PluginInfo share one loader. The cast holds because
        // createClassLoader only returns PluginClassLoader.
        PluginContext pluginContext = new PluginContext();
        ClassLoader classLoader = createClassLoader(pluginInfo, hostContext);
        pluginContext.init(pluginInfo, hostContext, (PluginClassLoader) classLoader);
        return pluginContext;
    }

    /**
     * 创建PluginClassLoader
     */
    public ClassLoader createClassLoader(PluginInfo pluginInfo, Context hostContext) {
        PluginClassLoader pluginClassLoader;

        // The loader is created once per PluginInfo, with the host's class loader as parent and,
        // when base paths exist, those paths as package prefixes.
        if (pluginInfo.classLoader == null) {
            pluginClassLoader = new PluginClassLoader(pluginInfo.getApkFilePath(), pluginInfo.dexPath, pluginInfo.libraryPath, hostContext.getClassLoader());
            PluginLogger.info("PluginClassLoader", "PluginClassLoader create " + pluginInfo.pluginSv);
            if (pluginInfo.classBasePaths != null) {
                pluginClassLoader.setPackagePrefixes(Arrays.asList(pluginInfo.classBasePaths));
            }
            pluginInfo.classLoader = pluginClassLoader;
        } else {
            pluginClassLoader = pluginInfo.classLoader;
        }
        return pluginClassLoader;
    }

    /**
     * 删除多余（未使用）的插件
     */
    public final void cleanupUnusedPlugins() {
        // With two or fewer cached plugins nothing is scanned. For example, a cache holding just
        // the current and the previous plugin returns here.
        if (getPluginCache().size() <= 2 || pluginCache == null) {
            return;
        }

        synchronized (lock) {
            Iterator<Map.Entry<Integer, Plugin>> it = pluginCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Plugin> entry = it.next();
                Plugin plugin = entry.getValue();
                // Nothing is removed while no ready record is set. A plugin whose id equals
                // currentId or previousId is kept; any other is deleted from the database, disk
                // and cache.
                if (currentRecord != null) {
                    if (plugin != null && plugin.pluginSv != currentRecord.currentId
                            && plugin.pluginSv != currentRecord.previousId) {
                        // 跳过仍在下载中的临时文件
                        if (!(plugin.status == 1
                                && !TextUtils.isEmpty(plugin.apkFilePath)
                                && plugin.apkFilePath.endsWith(".tmp"))) {
                            removePlugin(plugin);
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    public void deletePluginById(int pluginId) {
        // Only the cache is searched, so an id not in it is ignored. The cache entry itself stays
        // in place.
        if (pluginCache != null) {
            Plugin plugin = pluginCache.get(pluginId);
            if (plugin != null) {
                removePlugin(plugin);
            }
        }
    }

    public final void initDatabase(Application context) {
        database = new PluginDatabase(context);
    }

    /**
     * 初始化
     */
    public void init(Application context, PluginDownloader downloader) {
        // A second call, or a call with a null context, only logs and returns.
        if (initialized || context == null) {
            PluginLogger.debug(TAG, "already init");
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            PluginLogger.info(TAG, "init start ");

            // These three must be set before loadPlugin, which reads the database and needs
            // application for updatePlugin.
            updater = new UpdateManager(downloader);
            application = context;
            initDatabase(context);

            Plugin readyPlugin = loadPlugin();

            // Cleanup runs on the shared pool after loadPlugin has set currentRecord, so the
            // current and previous plugins are protected. Any Throwable is only logged.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        cleanupUnusedPlugins();
                    } catch (Throwable e) {
                        PluginLogger.error(TAG, "checkPluginLog error ", e);
                    }
                }
            });

            // Success is reported only when a plugin was loaded. An init with nothing to load
            // still sets initialized to true.
            if (loaded) {
                PluginDataReporter.reportInit(readyPlugin, 1, System.currentTimeMillis() - startTime, null);
            }
            initialized = true;
            PluginLogger.info(TAG, "init end cost " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            // After an exception, initialized stays false, so a later init tries again and
            // requestUpdate keeps refusing.
            setLoaded(false);
            PluginLogger.error(TAG, "init error ", e);
            if (currentPlugin != null) {
                PluginDataReporter.reportInit(currentPlugin, 0, System.currentTimeMillis() - startTime, e);
            }
        }
    }

    public void startUpdate(Context context, String apkDir) {
        // Relies on updater, which only init sets.
        updater.downloadPlugin(context, null, null, apkDir);
    }

    public void createPluginApplication(PluginInfo pluginInfo, ClassLoader classLoader) {
        // If an application already exists for this id, it only receives the loader when it has
        // none, and onCreate is not run again.
        if (hasPluginApplication(pluginInfo.getPluginSv())) {
            PluginApplication pluginApp = getPluginApplication(pluginInfo.getPluginSv());
            if (pluginApp != null && pluginApp.getClassLoader() == null) {
                pluginApp.setClassLoader(classLoader);
            }
            PluginLogger.info(TAG, "createPluginApplicaiton exist");
            return;
        }
        final PluginApplication pluginApplication = new PluginApplication(application, pluginInfo, classLoader);

        // onCreate always runs on the main thread. Off that thread it is posted, so it may run
        // after the map put below and after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pluginApplication.onCreate();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pluginApplication.onCreate();
                }
            });
        }
        pluginApplications.put(pluginInfo.getPluginSv(), pluginApplication);
        PluginLogger.info(TAG, "createPluginApplicaiton and onCreate()");
    }

    /**
     * 启动检查更新流程
     */
    public final void checkForUpdate(PluginDownloader downloader) {
        // 0 stands for "no plugin active" when checking for updates.
        int pluginId = currentPlugin == null ? 0 : currentPlugin.pluginSv;
        updater.startUpdateTask(application, updateCallback, pluginId, downloader);
    }

    /**
     * 删除本地插件
     */
    public final void deleteLocalPlugin(Plugin plugin) {

        String filePath = plugin.getApkFilePath();
        File file = new File(filePath);
        // The result of the file delete is only logged, so a missing APK does not stop the plugin
        // directory from being removed.
        boolean result = file.delete();
        File pluginDir = new File(PluginFileHelper.getPluginDir(application, plugin));
        PluginFileUtil.deleteDir(pluginDir);
        PluginLogger.debug(TAG, "delete " + filePath + "," + result + ", dir " + pluginDir.exists());
    }

    public void onPluginUpdateFinish(Plugin plugin, boolean force) {
        if (plugin != null) {
            PluginLogger.info(TAG, "onPluginUpdateFinish success Plugin: " + plugin.pluginSv + ", version" + plugin.pluginSv);
            PluginLogger.debug(TAG, "onPluginUpdateFinish success Plugin " + plugin + ", force = " + force);
            // The finished plugin becomes the next ready record and only takes effect at the next
            // loadPlugin.
            savePluginRecord(plugin);
        }
    }

    /**
     * 设置是否加载
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public PluginInfo getLoadedPlugin(int pluginId) {
        return loadedPlugins.get(pluginId);
    }

    public void unloadAllPlugins() {
        //卸载全部
        // 1. 缓存中的所有插件
        // 2. 文件系统中的插件目录
        PluginInfo currentPlugin = getCurrentPlugin();
        // The active plugin is removed first, then every cached one. currentPlugin, loadedPlugins
        // and pluginApplications are left untouched.
        if (currentPlugin != null) {
            removePlugin(currentPlugin);
        }
        // The cache is loaded here only when it is null. An empty cache is skipped by the check
        // below.
        if (pluginCache == null) {
            pluginCache = getPluginCache();
        }
        if (pluginCache != null && !pluginCache.isEmpty()) {
            synchronized (lock) {
                Iterator<Map.Entry<Integer, Plugin>> it = pluginCache.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, Plugin> entry = it.next();
                    Plugin plugin = entry.getValue();
                    removePlugin(plugin);
                    it.remove();
                }
            }
        }
    }

    /**
     * 检查是否已经初始化，之后检查更新
     */
    public void requestUpdate(PluginDownloader downloader) {
        // Returns before init has finished, because updater and application are set only there.
        if (!initialized) {
            PluginLogger.warn(TAG, "is init firest ? ");
            return;
        }

        checkForUpdate(downloader);

    }

    /**
     * 删除插件，并删除数据库中的记录
     */
    public void removePlugin(Plugin plugin) {
        // The database row is removed only when a database exists, but the local files are always
        // deleted.
        if (database != null) {
            database.deletePlugin(plugin);
        }
        deleteLocalPlugin(plugin);
    }

    public PluginApplication getPluginApplication(int pluginId) {
        return pluginApplications.get(pluginId);
    }

    public List getLoadedPlugins() {
        // Returns a snapshot copy of the loaded PluginInfo values.
        return new ArrayList<PluginInfo>(loadedPlugins.values());
    }

    /**
     * 校验并安装
     */
    public void verifyAndInstallPlugin(Plugin plugin) {
        if (plugin == null) {
            return;
        }
        File apkFile = new File(plugin.getApkFilePath());
        // The file is renamed to <urlFileName>.apk in the same directory. If the rename fails,
        // apkFilePath keeps the old path, and the old file is verified and installed.
        File apkFileNew = new File(apkFile.getParent(), plugin.getUrlFileName() + ".apk");
        if (apkFile.renameTo(apkFileNew)) {
            plugin.apkFilePath = apkFileNew.getAbsolutePath();
        } else {
            apkFileNew = apkFile;
        }

        boolean verifySuccess = false;
        int resultCode = 0;
        // With the safety check on, the signature read from the final APK must match plugin.md5,
        // and any exception counts as a failure. resultCode is 0 on success, 1 when verification
        // fails, and 2 when install fails; for example, a failed verify reports false with code 1
        // and removes the plugin.
        boolean safetyCheck = LightApp.getInstance().hasOpenSafetyCheck();
        if (safetyCheck) {
            try {
                byte[] signature = SignatureVerifier.readSignature(apkFileNew);
                verifySuccess = SignatureVerifier.verify(signature, plugin.md5);
            } catch (Exception e) {
                PluginLogger.error(TAG, "verifySignature error ", e);
            }
            if (!verifySuccess) {
                PluginLogger.debug(TAG, " 验签失败 md5 = " + plugin.md5 + " " + plugin.apkFilePath);
                resultCode = 1;
            }
        } else {
            // With the safety check off, the signature is not checked.
            verifySuccess = true;
        }

        boolean installSuccess = false;
        if (verifySuccess) {
            // Status 2 marks the plugin as downloaded, and ServerPluginDownloader then returns its
            // file instead of downloading again. notifyUpdate is true, so a successful install
            // also saves the plugin as the next ready record.
            plugin.status = 2;
            installSuccess = handleDownloadedPlugin(apkFileNew, plugin, application,
                    true, false, null);

            // The APK is set read-only whether or not the install succeeded. On failure,
            // removePlugin deletes it anyway.
            apkFileNew.setReadOnly();
            if (!installSuccess) {
                removePlugin(plugin);
                resultCode = 2;
            }
        } else {
            removePlugin(plugin);
        }
        PluginDataReporter.reportVerify(plugin, installSuccess, resultCode);
    }

    /**
     * 保存插件信息
     */
    public void savePluginRecord(Plugin plugin) {
        try {
            // The cache is updated only if it has already been loaded.
            if (pluginCache != null) {
                //更新缓存
                pluginCache.put(plugin.pluginSv, plugin);
            }
            database.insertPlugin(plugin);
            // The ready table is cleared before the insert, so it holds a single record. For
            // example, with plugin 7 active and plugin 9 saved, the record is current 9 and
            // previous 7; with nothing active, previousId is not set.
            PluginRecord record = new PluginRecord();
            record.currentId = plugin.pluginSv;
            if (currentPlugin != null) {
                record.previousId = currentPlugin.pluginSv;
            }
            database.clearReadyPlugins();
            database.insertReadyPlugin(record);
        } catch (Exception e) {
            PluginLogger.error(TAG, "", e);
        }
    }

    public boolean hasPluginApplication(int pluginId) {
        return pluginApplications.containsKey(pluginId);
    }

    public Plugin getSelectedPlugin() {
        Plugin plugin = null;
        // Returns the previous plugin, the rollback candidate, only when its id is positive.
        // ServerPluginDownloader uses it for pushType 5.
        if (currentRecord != null && currentRecord.previousId > 0) {
            plugin = getPluginCache().get(currentRecord.previousId);
        }
        return plugin;
    }

    public void removeLoadedPlugin(int pluginId) {
        if(loadedPlugins != null){
            loadedPlugins.remove(pluginId);
        }
    }

    public static boolean handleDownloadedPlugin(File pluginApk, Plugin plugin, Context hostContext,
                                          boolean notifyUpdate, boolean force, PluginChecker checker) {
        PluginLogger.debug(TAG, "handleDownloadPlugin  plugin= " + plugin);
        // Returns true only when the APK exists in the plugin's own directory, parses, has its
        // arm64 native libraries copied if needed, and passes the optional checker. Download is
        // reported as 0 at the start, -1 when the library copy fails, and 1 once the libraries are
        // done.
        if (pluginApk != null && pluginApk.exists()) {
            String pluginDirPath = PluginFileHelper.getPluginDir(hostContext, plugin);
            String pluginApkPath = pluginDirPath + File.separator + pluginApk.getName();
            // The paths are compared as plain strings, so the same file reached through a
            // different path spelling is rejected.
            if (!TextUtils.equals(pluginApkPath, pluginApk.getPath())) { //文件路径比对错误
                PluginLogger.warn(TAG, "download PluginApk filePath err");
            } else {
                PluginDataReporter.reportDownload(plugin, 0, null);

                //update apkFilePath to final absolute path
                plugin.setApkFilePath(pluginApkPath);

                try {
                    ApkParseHelper.parsePluginApk(hostContext, pluginApk, plugin);
                } catch (Exception e) {
                    // A parse failure returns false without any failure report.
                    return false;
                }

                try {
                    //补充插件的MD5
                    plugin.setMd5(plugin.md5);
                } catch (Exception e) {
                    //获取插件apk中的相关信息错误
                    PluginLogger.debug(TAG, "get plugin apk error");
                }

                if (plugin.hasExtractSo()) {
                    try {
                        // Only arm64 libraries are copied into the plugin's library directory.
                        PluginFileUtil.copyLibrary(pluginApk, "arm64", PluginFileHelper.getLibraryDir(hostContext, plugin));
                        PluginLogger.debug(TAG, "copyLib finish");
                    } catch (IOException e) {
                        PluginLogger.warn(TAG, "copyLib faild", e);
                        PluginDataReporter.reportDownload(plugin, -1, e);
                        return false;
                    }
                }
                PluginLogger.debug(TAG, "downloadPlugin pluginApk " + pluginApk + ", and copyLib ? " + plugin.hasExtractSo() + " finish , parseComponet finish,");
                PluginLogger.info(TAG, "downloadPlugin pluginInfo: " + plugin.pluginSv + ", version" + plugin.pluginSv);
                PluginDataReporter.reportDownload(plugin, 1, null);

                // The checker runs after download success (1) has been reported, so a rejected
                // plugin has already been reported as downloaded.
                if (checker != null && !checker.check(plugin)) {
                    PluginLogger.warn(TAG, "pluginCheck  err");
                    return false;
                }
                // verifyAndInstallPlugin passes true here with force false.
                if (notifyUpdate) {
                    getInstance().onPluginUpdateFinish(plugin, force);
                }
                return true;
            }
        }
        return false;
    }
}
