/*
 * Checks whether a given accessibility service class of this app appears in the secure setting
 * that lists enabled services.
 */
package util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class ServiceUtils {

    /**
     * 辅助功能设置里是否已开启本应用的该服务。
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> serviceClass) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(context, serviceClass);
        // The setting is a colon-separated list of flattened component names such as
        // "pkg/.Svc:other/other.Svc". unflattenFromString expands the ".Svc" short form, so equals
        // compares full class names.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        while (splitter.hasNext()) {
            if (service.equals(ComponentName.unflattenFromString(splitter.next()))) {
                return true;
            }
        }
        return false;
    }
}
