package com.vivo.adloadsdk.activity.base;

import android.app.Activity;

/**
 * 代理 activity：不能作为插件页面的容器
 */
public class ContainerProxyActivity extends Activity {
}
