package com.vivo.adloadsdk.activity;

import android.app.Activity;

/**
 * 宿主的容器 activity（清单中的启动模式与名字对应），插件页面在其中启动
 */
public class SingleInstanceContainerActivity extends Activity {
}
