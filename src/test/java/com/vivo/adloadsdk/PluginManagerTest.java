package com.vivo.adloadsdk;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.widget.TextView;

import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.loader.PluginLoader;
import com.vivo.adloadsdk.loader.PluginLoaderFactory;
import com.vivo.adloadsdk.manager.ApkParseHelper;
import com.vivo.adloadsdk.manager.PluginManager;
import com.vivo.adloadsdk.manager.base.PluginDownloader;
import com.vivo.adloadsdk.manager.check.PluginCheckListener;
import com.vivo.adloadsdk.manager.check.PluginCheckResult;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    static final String NAME = "openad_plugin_7_1_demo_release.apk";
    Application app = RuntimeEnvironment.getApplication();
    PluginManager manager = PluginManager.getInstance();

    /** A new process: the singleton forgets everything but the database and files. */
    @Before
    public void restart() {
        manager.initialized = false;
        manager.currentPlugin = null;
        manager.currentRecord = null;
        manager.pluginCache = null;
        manager.loadedPlugins.clear();
        manager.pluginApplications.clear();
    }

    /** The plugin apk (its manifest compiled by aapt from plugin-manifest.xml). */
    static File baseApk(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (InputStream in = PluginManagerTest.class.getResourceAsStream("/adload/plugin-base.apk")) {
            Files.copy(in, file.toPath());
        }
        return file;
    }

    @Test
    public void installsFromFolderThenLoadsAndInitLoadsItAgain() throws Exception {
        File dir = baseApk(new File(app.getCacheDir(), "in/" + NAME)).getParentFile();
        manager.init(app, null);
        manager.startUpdate(app, dir.getPath());
        Plugin plugin = manager.loadPlugin();
        assertEquals("1.0.7", plugin.versionName);
        assertTrue(manager.isLoaded());
        assertNotNull(manager.getCurrentPlugin().classLoader);
        assertEquals("com.example.adplugin.AdPage", manager.getCurrentPlugin().findActivity("com.example.adplugin.AdPage").name);
        Parcel parcel = Parcel.obtain(); // no class paths, then more data
        manager.getCurrentPlugin().writeToParcel(parcel, 0);
        parcel.writeString("next");
        parcel.setDataPosition(0);
        assertEquals(plugin.apkFilePath, PluginInfo.CREATOR.createFromParcel(parcel).apkFilePath);
        assertEquals("next", parcel.readString());
        PluginLoader layouts = PluginLoaderFactory.createLoader(243);
        assertEquals("plugin banner", ((TextView) layouts.loadFromDefault(app, null, "ad_banner")).getText().toString());
        assertNull(layouts.loadFromDefault(app, null, "no_such_layout"));

        restart();
        manager.init(app, null);
        assertEquals(7, manager.getCurrentPlugin().pluginSv);
        assertTrue(manager.hasPluginApplication(7));
    }

    @Test
    public void fileNamePattern() {
        assertEquals(12, ApkParseHelper.parsePluginFileName("openad_plugin_12_3_ab1_RELEASE.APK").pluginSv);
        assertEquals(3, ApkParseHelper.parsePluginSvFromFileName("openad_plugin_12_3_ab1_debug.apk"));
        assertNull(ApkParseHelper.parsePluginFileName("openad_plugin_12_3_a-b_release.apk"));
        assertNull(ApkParseHelper.parsePluginFileName("OPENAD_plugin_12_3_ab1_release.apk"));
        assertEquals(-1, ApkParseHelper.parsePluginSvFromFileName("openad_plugin_12_3_ab1_beta.apk"));
    }

    /** The caller's downloader: the server answers one plugin, the download writes the signed apk. */
    static class TestDownloader implements PluginDownloader {
        Plugin answer;
        File apk;

        @Override
        public void checkUpdate(int updateType, PluginCheckResult result) {
            result.onSuccess(answer);
        }

        @Override
        public File downloadPlugin(Context context, Plugin plugin, PluginCheckListener listener) {
            try {
                Files.copy(apk.toPath(), new File(plugin.apkFilePath).toPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            listener.onDownloadComplete(plugin);
            return null;
        }

        @Override
        public void onPluginDownloaded(Plugin plugin) {
        }

        @Override
        public void updateCheckStatus(int status, PluginCheckResult result) {
        }
    }

    void update(TestDownloader downloader, int pushType, String md5) throws Exception {
        downloader.answer = new Plugin(7, 1, null, "push1", "http://127.0.0.1/" + NAME, md5, pushType);
        manager.requestUpdate(downloader);
        manager.updater.executor.shutdown();
        assertTrue(manager.updater.executor.awaitTermination(20, TimeUnit.SECONDS));
        manager.updater.executor = Executors.newFixedThreadPool(2);
    }

    @Test
    public void safetyCheckOffInstallsWithoutVerifying() throws Exception {
        TestDownloader downloader = new TestDownloader();
        downloader.apk = baseApk(new File(app.getCacheDir(), "unsigned.apk"));
        manager.init(app, null);
        LightApp.getInstance().openSafetyCheck = false;
        try {
            update(downloader, 3, "0123456789abcdef0123456789abcdef");
        } finally {
            LightApp.getInstance().openSafetyCheck = true;
        }
        assertEquals(2, ((Plugin) manager.database.queryPlugins().get(7)).status);
    }

    @Test
    public void updateTaskVerifiesInstallsAndUnloads() throws Exception {
        // The plugin apk, v1-signed with a key keytool makes.
        File keys = new File(app.getCacheDir(), "keys.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
                "-storepass", "secret", "-alias", "k", "-keyalg", "EC", "-dname", "CN=k").inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(Files.newInputStream(keys.toPath()), "secret".toCharArray());
        KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) store.getEntry("k", new KeyStore.PasswordProtection("secret".toCharArray()));
        TestDownloader downloader = new TestDownloader();
        downloader.apk = new File(app.getCacheDir(), "signed.apk");
        try (ZipFile base = new ZipFile(baseApk(new File(app.getCacheDir(), "base.apk"))); OutputStream out = new FileOutputStream(downloader.apk)) {
            new JarSigner.Builder(key).build().sign(base, out);
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getCertificate().getEncoded())));
        manager.init(app, null);

        update(downloader, 3, "0123456789abcdef0123456789abcdef");
        assertTrue(manager.database.queryPlugins().isEmpty());
        assertTrue(manager.database.queryReadyPlugins().isEmpty());

        update(downloader, 3, md5.toUpperCase());
        Plugin saved = (Plugin) manager.database.queryPlugins().get(7);
        assertEquals(2, saved.status);
        assertEquals(7, ((PluginRecord) manager.database.queryReadyPlugins().get(0)).currentId);
        assertEquals(manager.loadPlugin().apkFilePath, saved.apkFilePath);
        assertTrue(manager.isLoaded());

        update(downloader, 2, md5);
        restart();
        manager.init(app, null);
        assertFalse(manager.isLoaded());
        assertFalse(new File(saved.apkFilePath).exists());
        assertTrue(manager.database.queryPlugins().isEmpty());
    }
}
