package com.vivo.adloadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.adloadsdk.loader.PluginLoaderFactory;
import com.vivo.adloadsdk.manager.PluginManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's example (not a test): does the caller's part and prints what each loader returns.
 * Run: mvn -q test -Dtest=AdLoadExample
 * The plugin file is the test plugin (src/test/resources/adload: a manifest and one layout, no code). Under the JVM
 * the plugin class loader finds no dex, so plugin classes come back null; host classes come from its
 * parent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadExample {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        File folder = new File(app.getCacheDir(), "plugins");
        PluginManagerTest.baseApk(new File(folder, "openad_plugin_7_1_demo_release.apk"));
        PluginManager manager = PluginManager.getInstance();
        manager.init(app, null);
        manager.startUpdate(app, folder.getPath());
        System.out.println("loadPlugin: " + manager.loadPlugin());
        System.out.println("current plugin: " + manager.getCurrentPlugin());

        load(241, new Intent(), "com.example.adplugin.AdPage");
        Intent started = shadowOf(app).getNextStartedActivity();
        System.out.println("    started " + started.getComponent().getClassName() + " " + started.getExtras());
        load(243, null, "ad_banner");
        load(244, null, "com.example.adplugin.AdReceiver");
        load(244, null, "android.app.Activity");
        load(245, null, "anything");
    }

    void load(int type, Object args, String command) {
        Object result = PluginLoaderFactory.createLoader(type).loadFromDefault(app, args, command);
        System.out.println("loader " + type + " (" + command + ") returns: " + result);
    }
}
