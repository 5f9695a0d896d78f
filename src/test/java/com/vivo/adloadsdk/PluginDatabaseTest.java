package com.vivo.adloadsdk;

import static org.junit.Assert.*;

import android.app.Application;

import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;
import com.vivo.adloadsdk.manager.PluginManager;
import com.vivo.adloadsdk.manager.db.PluginDatabase;
import com.vivo.adloadsdk.manager.entity.BasePlugin;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginRecord;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginDatabaseTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pluginComesBackWholeAndCleanupKeepsCurrentAndPrevious() throws Exception {
        PluginDatabase database = new PluginDatabase(app);
        Plugin plugin = new Plugin(5, 2, Arrays.asList(1, 4), "push", "u", "md5", 3);
        plugin.basePlugin = new BasePlugin();
        plugin.basePlugin.netTypes = Arrays.asList(2);
        plugin.nextRequestTime = 1760000000000L;
        PluginActivityInfo page = new PluginActivityInfo();
        page.name = "p.Page";
        page.launchMode = 3;
        page.processName = ":ad";
        PluginReceiverInfo receiver = new PluginReceiverInfo();
        receiver.name = "p.Receiver";
        receiver.actions = Arrays.asList("a", "b");
        plugin.activityInfos = Arrays.asList(page);
        plugin.receiverInfos = Arrays.asList(receiver);
        plugin.apkFilePath = plugin.getFilePath(app) + "/a.apk";
        database.insertPlugin(plugin);

        Plugin back = (Plugin) database.queryPlugins().get(5);
        assertEquals(Arrays.asList(1, 4), back.applyNetTypes);
        assertEquals(Arrays.asList(2), back.basePlugin.netTypes);
        assertEquals(1760000000000L, back.nextRequestTime);
        PluginActivityInfo pageBack = (PluginActivityInfo) back.activityInfos.get(0);
        assertEquals("p.Page", pageBack.name);
        assertEquals(3, pageBack.launchMode);
        assertEquals(":ad", pageBack.processName);
        PluginReceiverInfo receiverBack = (PluginReceiverInfo) back.receiverInfos.get(0);
        assertEquals("p.Receiver", receiverBack.name);
        assertEquals(Arrays.asList("a", "b"), receiverBack.actions);

        PluginManager manager = PluginManager.getInstance();
        manager.application = app;
        manager.database = database;
        manager.pluginCache = null;
        for (int sv = 6; sv <= 7; sv++) {
            Plugin next = new Plugin(sv, 2, null, "push", "u", "md5", 3);
            next.basePlugin = new BasePlugin(); // 没有 applyNetType 的 basePlugin
            next.apkFilePath = next.getFilePath(app) + "/a.apk";
            database.insertPlugin(next);
        }
        manager.currentRecord = new PluginRecord();
        manager.currentRecord.currentId = 7;
        manager.currentRecord.previousId = 6;
        manager.cleanupUnusedPlugins();
        assertEquals(new HashSet<>(Arrays.asList(6, 7)), database.queryPlugins().keySet());
        Plugin seven = (Plugin) database.queryPlugins().get(7);
        assertNull(seven.basePlugin.netTypes);

        // 新进程：init 载入记为就绪的 7
        PluginManagerTest.baseApk(new File(seven.apkFilePath));
        database.insertReadyPlugin(manager.currentRecord);
        new PluginManagerTest().restart();
        manager.init(app, null);
        assertTrue(manager.isLoaded());
        assertEquals(7, manager.getCurrentPlugin().pluginSv);
    }
}
