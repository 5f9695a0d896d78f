/*
 * Opens the SQLite file adload_plugin.db at schema version 1 and creates both tables on the first
 * open.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建表：plugin 存插件信息，plugin_ready 存可用插件记录
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "adload_plugin.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pluginSv is the primary key, so the plugin table holds at most one row per version.
        // List-like fields such as classPaths, activityInfos and receiverInfos are stored as TEXT,
        // and flags such as needPreLoad and extractSo as INTEGER.
        db.execSQL("CREATE TABLE plugin (pluginSv INTEGER PRIMARY KEY, pluginSvN TEXT, pluginApiVersion INTEGER,"
                + " applyNetType TEXT, basePlugin TEXT, pushType INTEGER, pushId TEXT, status INTEGER,"
                + " nextRequestTime INTEGER, apkFilePath TEXT, classPaths TEXT, url TEXT, needPreLoad INTEGER,"
                + " md5 TEXT, activityInfos TEXT, receiverInfos TEXT, extractSo INTEGER)");
        db.execSQL("CREATE TABLE plugin_ready (pluginSv INTEGER PRIMARY KEY, prePluginSv INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
