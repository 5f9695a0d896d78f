/*
 * Entity for one plugin. It carries the server fields that parseJson reads: id, API version,
 * network types, URL, MD5, push data, next request time and a nested BasePlugin. It also carries
 * local install state such as status, APK path, class paths and component lists, which
 * PluginDatabase stores and restores column by column. UpdateManager reads status and overwrites
 * the push fields, md5 and url on cached entries. getUrlFileName and getFilePath derive a name and
 * a directory from the stored fields.
 */
package com.vivo.adloadsdk.manager.entity;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.adloadsdk.JsonUtils;
import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.file.PluginFileHelper;

/**
 * Plugin实体类
 */
public class Plugin {
    private static final String JSON_KEY_PLUGIN_SV = "pluginSv";
    private static final String JSON_KEY_PLUGIN_API_VERSION = "pluginApiVersion";
    private static final String JSON_KEY_BASE_PLUGIN = "basePlugin";

    private static final String JSON_KEY_PUSH_TYPE = "pushType";
    private static final String JSON_KEY_PUSH_ID = "pushId";
    private static final String JSON_KEY_URL = "url";
    private static final String JSON_KEY_APPLY_NETTYPE = "applyNetType";
    private static final String JSON_KEY_MD5 = "md5";

    private static final String JSON_KEY_NEXT_REQUEST_TIME = "nextRequestTime";

    /**
     * 是否需要预加载
     */
    public boolean needPreLoad = true;
    /**
     * 插件id
     */
    public int pluginSv;
    /**
     * 创建时版本
     */
    public String versionName;
    /**
     * 插件版本
     */
    public int pluginApiVersion;
    /**
     * 生效网络
     */
    public List applyNetTypes;
    /**
     * 推送方式
     */
    public int pushType;
    /**
     * 推送手机id
     */
    public String pushId;
    /**
     * 下载链接
     */
    public String url;
    /**
     * On a reused cached plugin, UpdateManager replaces this with the value from the server reply.
     */
    public String md5;
    /**
     * 下次请求时间
     */
    public long nextRequestTime;

    /**
     * 原始插件信息
     */
    public BasePlugin basePlugin;
    /**
     * 插件下载安装的状态
     */
    public int status;
    /**
     * 插件包路径
     */
    public String apkFilePath;
    /**
     * 插件包class路径
     */
    public String classPaths;
    /**
     * 插件中 activity 的信息
     */
    public List activityInfos;
    /**
     * PluginDatabase stores this with the receiver converter as '&&'-joined JSON, so an empty list
     * reads back as null.
     */
    public List receiverInfos;

    /**
     * Stored as 1 or 0 in the database; isExtractSo and hasExtractSo both return it.
     */
    public boolean extractSo;

    public Plugin() {
    }

    /**
     * Sets only the server-supplied fields. needPreLoad stays true, and status, paths, basePlugin
     * and the component lists keep Java defaults.
     */
    public Plugin(int pluginSv, int pluginApiVersion, List applyNetTypes,
                  String pushId, String url, String md5, int pushType) {
        this.pluginSv = pluginSv;
        this.pluginApiVersion = pluginApiVersion;
        this.applyNetTypes = applyNetTypes;
        this.pushId = pushId;
        this.url = url;
        this.md5 = md5;
        this.pushType = pushType;
    }


    public int getPluginSv() {
        return pluginSv;
    }

    public int getPluginApiVersion() {
        return pluginApiVersion;
    }

    public boolean isExtractSo() {
        return extractSo;
    }

    public void setExtractSo(boolean extractSo) {
        this.extractSo = extractSo;
    }

    public long getNextRequestTime() {
        return nextRequestTime;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }

    /**
     * The directory comes from PluginFileHelper, which receives this whole plugin.
     */
    public String getFilePath(Context context) {
        return PluginFileHelper.getPluginDir(context, this);
    }

    public List getApplyNetTypes() {
        return applyNetTypes;
    }


    /**
     * Returns the last path segment without its '.apk' suffix and keeps the leading slash: for
     * 'dir/name.apk' the slash is at index 3, and substring(3, 8) gives '/name'. A URL that does
     * not end in '.apk', or has no slash past index 0, gives an empty string.
     */
    public String getUrlFileName() {
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            int index = url.lastIndexOf("/");
            if (index > 0) {
                return url.substring(index, url.length() - 4);
            }
        }
        return "";
    }

    public String getClassPaths() {
        return classPaths;
    }

    public boolean isNeedPreLoad() {
        return needPreLoad;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setPluginSv(int pluginId) {
        this.pluginSv = pluginId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean hasExtractSo() {
        return extractSo;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                ", pluginSv=" + pluginSv +
                ", apkFilePath='" + apkFilePath + '\'' +
                ", classPaths='" + classPaths + '\'' +
                ", url='" + url + '\'' +
                ", needPreLoad=" + needPreLoad +
                ", md5='" + md5 + '\'' +
                ", activityInfos=" + activityInfos +
                ", receiverInfos=" + receiverInfos +
                ", extractSo=" + extractSo +
                '}';
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Fills this object from a server JSON string; status, apkFilePath, classPaths and the
     * component lists are not touched. Fields are assigned in order, so an exception midway keeps
     * the ones already set, and the error is only logged.
     */
    public void parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            pluginSv = JsonUtils.getInt(JSON_KEY_PLUGIN_SV, json, 0);
            pluginApiVersion = JsonUtils.getInt(JSON_KEY_PLUGIN_API_VERSION, json, 0);
            url = JsonUtils.getString(JSON_KEY_URL, json);
            md5 = JsonUtils.getString(JSON_KEY_MD5, json);

            JSONArray applyNetjsonArray = JsonUtils.getJSONArray(JSON_KEY_APPLY_NETTYPE, json);

            // Without an applyNetType array the previous applyNetTypes is kept. With one, a new
            // list replaces it, and non-numeric items become 0.
            if (applyNetjsonArray != null) {
                applyNetTypes = new ArrayList();
                for (int i = 0; i < applyNetjsonArray.length(); i++) {
                    applyNetTypes.add(applyNetjsonArray.optInt(i));
                }
            }

            // The nested object is parsed by BasePlugin(JSONObject), not by the
            // BasePluginConverter that PluginDatabase uses for the stored column.
            JSONObject basePluginObj = JsonUtils.getJSONObject(JSON_KEY_BASE_PLUGIN, json);
            if (basePluginObj != null) {
                basePlugin = new BasePlugin(basePluginObj);
            }

            pushType = JsonUtils.getInt(JSON_KEY_PUSH_TYPE, json, 0);
            pushId = JsonUtils.getString(JSON_KEY_PUSH_ID, json);
            // The current nextRequestTime is passed as the fallback, so a reply without this key
            // leaves it unchanged. The integer fields above fall back to 0 instead.
            nextRequestTime = JsonUtils.getLong(JSON_KEY_NEXT_REQUEST_TIME, json, nextRequestTime);
        } catch (Exception e) {
            PluginLogger.error("Plugin", "toJson error ", e);
        }
    }
}
