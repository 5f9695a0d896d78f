/*
 * Holds the original plugin description from JSON: its pluginSv, API version, network types,
 * download URL and MD5. The JSON constructor reads the same keys that BasePluginConverter writes.
 */
package com.vivo.adloadsdk.manager.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.adloadsdk.loader.PluginComponentInfo;

/**
 * 原始插件信息
 */
public class BasePlugin extends PluginComponentInfo {
	private static final String JSON_KEY_PLUGIN_SV = "pluginSv";
	private static final String JSON_KEY_PLUGIN_API_VERSION = "pluginApiVersion";
	
	private static final String JSON_KEY_URL = "url";
	private static final String JSON_KEY_APPLY_NETTYPE = "applyNetType";
	private static final String JSON_KEY_MD5 = "md5";

	/**
	 * 插件id
	 */
	public int pluginVersion;
	/**
	 * 插件版本
	 */
	public int apiVersion;
	/**
	 * 生效网络
	 */
	public List netTypes;
	/**
	 * 下载链接
	 */
	public String downloadUrl;
	/**
	 * 文件md5
	 */
	public String fileMd5;
	
	public BasePlugin() {
	}

	/**
	 * Missing keys give 0 or an empty string. A missing applyNetType array leaves netTypes null,
	 * and non-numeric array items become 0 through optInt.
	 */
	public BasePlugin(JSONObject json) {
		pluginVersion = json.optInt(JSON_KEY_PLUGIN_SV, 0);
		apiVersion = json.optInt(JSON_KEY_PLUGIN_API_VERSION, 0);
		downloadUrl = json.optString(JSON_KEY_URL, "");
		fileMd5 = json.optString(JSON_KEY_MD5, "");

		JSONArray applyNetjsonArray = json.optJSONArray(JSON_KEY_APPLY_NETTYPE);
		if (applyNetjsonArray != null) {
			netTypes = new ArrayList();
			for (int i = 0; i < applyNetjsonArray.length(); i++) {
				netTypes.add(applyNetjsonArray.optInt(i));
			}
		}
	}
}
