package com.vivo.adloadsdk;

/**
 * 插件库的全局设置，由调用方设置
 */
public class LightApp {
    private static final LightApp INSTANCE = new LightApp();

    /**
     * 插件签名校验，默认打开
     */
    public boolean openSafetyCheck = true;
    /**
     * 调用方设置的类加载拦截器，默认没有
     */
    public Object classLoadInterceptor;

    public static LightApp getInstance() {
        return INSTANCE;
    }

    public boolean hasOpenSafetyCheck() {
        return openSafetyCheck;
    }

    public Object getClassLoadInterceptor() {
        return classLoadInterceptor;
    }
}
