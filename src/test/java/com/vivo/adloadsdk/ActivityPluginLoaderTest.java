package com.vivo.adloadsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.adloadsdk.activity.SingleInstanceContainerActivity;
import com.vivo.adloadsdk.activity.SingleTaskContainerActivity;
import com.vivo.adloadsdk.activity.StandardContainerActivity;
import com.vivo.adloadsdk.activity.base.ContainerProxyActivity;
import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.ActivityPluginLoader;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.loader.PluginLoadException;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityPluginLoaderTest {
    Application app = RuntimeEnvironment.getApplication();
    ActivityPluginLoader loader = new ActivityPluginLoader();
    PluginInfo plugin;

    String start(String page, String extra, Class value) throws PluginLoadException {
        Intent intent = new Intent();
        if (extra != null) {
            intent.putExtra(extra, value.getName());
        }
        loader.startPluginActivity(app, plugin, page, intent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(9, started.getIntExtra("plugin_id", 0));
        assertEquals("p.Page", started.getStringExtra("plugin_page"));
        return started.getComponent().getClassName();
    }

    @Test
    public void containerComesFromExtrasThenDeclaredLaunchMode() throws Exception {
        Plugin declared = new Plugin();
        declared.pluginSv = 9;
        declared.needPreLoad = false;
        PluginActivityInfo page = new PluginActivityInfo();
        page.name = "p.Page";
        page.launchMode = 2;
        declared.activityInfos = Arrays.asList(page);
        plugin = new PluginInfo(app, declared);

        assertEquals(SingleTaskContainerActivity.class.getName(), start("p.Page", null, null));
        assertEquals(SingleInstanceContainerActivity.class.getName(), start("p.Page", "containerActivity", SingleInstanceContainerActivity.class));
        assertEquals(StandardContainerActivity.class.getName(), start("p.Page", "P_P_A_CLASS", StandardContainerActivity.class));
        assertEquals(SingleTaskContainerActivity.class.getName(), start(SingleTaskContainerActivity.class.getName() + "/p.Page", null, null));
        page.launchMode = 3;
        assertEquals(SingleInstanceContainerActivity.class.getName(), start("p.Page", null, null));
        plugin.activityInfos = null;
        assertEquals(StandardContainerActivity.class.getName(), start("p.Page", null, null));
        try {
            start(ContainerProxyActivity.class.getName() + "/p.Page", null, null);
            fail();
        } catch (PluginLoadException expected) {
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
