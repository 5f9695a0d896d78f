/*
 * Runs plugin update checks and installs. startUpdateTask queues an UpdateTask on a two-thread
 * pool. The task asks its PluginDownloader for the server's plugin and narrows it by push type. It
 * then either reuses a matching cached plugin with status 2 or downloads the plugin and hands it
 * to PluginManager for verification and install. A successful check and a failed check both end
 * with the downloader's onCheckComplete. downloadPlugin is the synchronous local path: it picks a
 * plugin from an APK directory, copies it and passes the file to PluginManager before telling the
 * callback.
 */
package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.PluginLogger;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.manager.LocalPluginDownloader;
import com.vivo.adloadsdk.manager.PluginManager;
import com.vivo.adloadsdk.manager.ServerPluginDownloader;
import com.vivo.adloadsdk.manager.check.PluginCheckListener;
import com.vivo.adloadsdk.manager.check.PluginCheckResult;
import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 升级管理器
 */
public class UpdateManager {
	/**
	 * At most two update tasks run at once; further submissions wait in the pool's queue.
	 */
	public ExecutorService executor = Executors.newFixedThreadPool(2);

	public UpdateManager(PluginDownloader pluginDownloader) {

	}

	public static class UpdateTask implements Runnable {
		/**
		 * Passed unchanged to onUpdateSuccess on the failure path; nothing in this class sets it
		 * to true.
		 */
		public boolean forceUpdate = false;
		public Context context;
		public int updateType;
		public PluginUpdateCallback callback;
		public PluginDownloader checker;
		public ServerPluginDownloader pluginUpdater;

		public UpdateTask(Context context, int updateType, PluginUpdateCallback callback, PluginDownloader downloader) {
			// Keeps the application context, so a queued task does not hold on to the caller's
			// Activity or other short-lived context.
			this.context = context.getApplicationContext();
			this.updateType = updateType;
			this.callback = callback;
			this.checker = downloader;
			// The server downloader wraps the same PluginDownloader that performs the check.
			this.pluginUpdater = new ServerPluginDownloader(downloader);
		}

		public final void checkAndUpdate(int updateType) {
			// With no checker, nothing is called, not even the callback.
			if (checker == null) {
				return;
			}

			this.checker.checkUpdate(updateType, new PluginCheckResult() {
				@Override
				public void onSuccess(final Plugin plugin) {
					try {
						Plugin targetPlugin = null;

						if (plugin != null) {
							targetPlugin = pluginUpdater.selectPluginByPushType(context, plugin);
							if (targetPlugin != null) {
								// A cached entry with the same pluginSv and status 2 is reused. It
								// takes the server reply's push id, push type, md5 and url and is
								// reported finished without a download.
								Plugin cachePlugin = PluginManager.getInstance().getPluginCache().get(targetPlugin.pluginSv);
								if (cachePlugin != null && cachePlugin.status == 2) {
									cachePlugin.setPushId(plugin.pushId);
									cachePlugin.setPushType(plugin.pushType);
									cachePlugin.setMd5(plugin.md5);
									cachePlugin.setUrl(plugin.url);
									PluginManager.getInstance().onPluginUpdateFinish(cachePlugin, true);
								} else {
									// Final copy so the anonymous listener can remove this plugin
									// on error.
									final Plugin failedPlugin = targetPlugin;
									pluginUpdater.downloadPlugin(context, targetPlugin, new PluginCheckListener() {
										@Override
										public void onError(int status, String msg) {
											// Only status 1 removes the plugin; other error codes
											// leave it in place.
											if (status == 1) {
												PluginManager.getInstance().removePlugin(failedPlugin);
											}
										}

										@Override
										public void onPaused() {}

										@Override
										public void onDownloadStart(long bytesCopied, long bytesTotal) {}

										@Override
										public void onProgressUpdate(int progress) {}

										@Override
										public void onDownloadComplete(Plugin plugin) {
											try {
												// Errors from verify or install are logged here so
												// they do not escape the download listener.
												PluginManager.getInstance().verifyAndInstallPlugin(plugin);
											} catch (Throwable e) {
												PluginLogger.error("BaseUpdateTask", "onDownloadComplete error", e);
											}
										}
									});
								}
							}
						}
						// Reached whether or not a plugin was chosen. targetPlugin is null when
						// the server sent nothing or no plugin matched the push type. When a
						// download was started, this runs as soon as downloadPlugin returns.
						checker.onCheckComplete(targetPlugin);
					} catch (Throwable e) {
						PluginLogger.error("BaseUpdateTask", "checkAndUpdate error", e);
					}
				}

				@Override
				public void onFailure(String errorCode, int requestTimes) {
					try {
						// On failure the callback gets a null plugin, and the checker is still
						// closed out with null.
						callback.onUpdateSuccess(null, forceUpdate);
						checker.onCheckComplete(null);
					} catch (Throwable e) {
						PluginLogger.error("BaseUpdateTask", "checkAndUpdate error", e);
					}
				}
			});
		}

		@Override
		public void run() {
			// A negative update type skips the check, so neither the checker nor the callback is
			// called.
			if (updateType >= 0) {
				checkAndUpdate(updateType);
			}
		}
	}

	public void startUpdateTask(Context context, PluginUpdateCallback callBack, int updateType, PluginDownloader checker) {
		UpdateTask updateTask = new UpdateTask(context.getApplicationContext(), updateType, callBack, checker);
		if (executor != null) {
			// The returned Future is not kept; with a null executor the task is built but never
			// run.
			executor.submit(updateTask);
		}
	}

	/**
	 * 下载本地插件
	 */
	public final void downloadPlugin(final Context context, final PluginUpdateCallback callback, PluginInfo pluginInfo, String apkDir) {
		LocalPluginDownloader pluginDownloader = new LocalPluginDownloader(apkDir);
		// A null selection skips the copy but still reaches the callback, with a null plugin.
		Plugin plugin = pluginDownloader.selectPlugin(context, pluginInfo);
		if (plugin != null) {
			File pluginFile = pluginDownloader.downloadPlugin(context, plugin, null);
			if (pluginFile != null && pluginFile.exists()) {
				PluginManager.getInstance().handleDownloadedPlugin(pluginFile, plugin, context, true, true, null);
			} else {
				PluginLogger.debug("Downloader", "download faild");
				// A failed copy returns early, so the callback is not told.
				return;
			}
		}
		if (callback != null) {
			callback.onUpdateSuccess(plugin, true);
		}
	}
}
