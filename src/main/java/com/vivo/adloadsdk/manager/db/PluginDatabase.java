/*
 * Stores plugin state in two SQLite tables through one writable connection opened in the
 * constructor. The plugin table holds one row per Plugin, with list and object fields turned into
 * text by the converter fields and booleans stored as 1 or 0. queryPlugins reads it back into a
 * map keyed by pluginSv. The plugin_ready table holds PluginRecord pairs of current and previous
 * pluginSv. fillPluginValues and queryPlugins use the same column names and must be changed
 * together.
 */
package com.vivo.adloadsdk.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.adloadsdk.manager.entity.BasePlugin;
import com.vivo.adloadsdk.manager.entity.BasePluginConverter;
import com.vivo.adloadsdk.manager.entity.ListConverter;
import com.vivo.adloadsdk.manager.entity.Plugin;
import com.vivo.adloadsdk.manager.entity.PluginActivityInfoConverter;
import com.vivo.adloadsdk.manager.entity.PluginReceiverInfoConverter;
import com.vivo.adloadsdk.manager.entity.PluginRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库
 */
public class PluginDatabase {

    /**
     * The converters hold no fields, so one instance each serves every read and write.
     */
    public final ListConverter listConverter = new ListConverter();

    public final BasePluginConverter basePluginConverter = new BasePluginConverter();
    public final PluginActivityInfoConverter activityInfoConverter = new PluginActivityInfoConverter();
    public final PluginReceiverInfoConverter receiverInfoConverter = new PluginReceiverInfoConverter();

    public DatabaseHelper helper;
    public SQLiteDatabase database;

    public PluginDatabase(Context context) {
        helper = new DatabaseHelper(context);
        // Opened once and kept for the object's lifetime. getWritableDatabase may create or
        // upgrade the database through the helper, and it throws if the database cannot be opened
        // for writing.
        database = helper.getWritableDatabase();
    }

    /**
     * Returns an empty map for an empty table; rows sharing a pluginSv collapse to the last one
     * read.
     */
    public ConcurrentHashMap queryPlugins() {
        ConcurrentHashMap<Integer, Plugin> plugins = new ConcurrentHashMap();
        Cursor cursor = null;
        try {
            cursor = database.query("plugin", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once before the loop. A missing column throws
                // IllegalArgumentException, and the finally block still closes the cursor.
                int pluginSvIndex = cursor.getColumnIndexOrThrow("pluginSv");
                int pluginSvNIndex = cursor.getColumnIndexOrThrow("pluginSvN");
                int pluginApiVersionIndex = cursor.getColumnIndexOrThrow("pluginApiVersion");
                int applyNetTypeIndex = cursor.getColumnIndexOrThrow("applyNetType");
                int basePluginIndex = cursor.getColumnIndexOrThrow("basePlugin");
                int pushTypeIndex = cursor.getColumnIndexOrThrow("pushType");
                int pushIdIndex = cursor.getColumnIndexOrThrow("pushId");
                int statusIndex = cursor.getColumnIndexOrThrow("status");
                int nextRequestTimeIndex = cursor.getColumnIndexOrThrow("nextRequestTime");
                int apkFilePathIndex = cursor.getColumnIndexOrThrow("apkFilePath");
                int classPathsIndex = cursor.getColumnIndexOrThrow("classPaths");
                int urlIndex = cursor.getColumnIndexOrThrow("url");
                int needPreLoadIndex = cursor.getColumnIndexOrThrow("needPreLoad");
                int md5Index = cursor.getColumnIndexOrThrow("md5");
                int activityInfoIndex = cursor.getColumnIndexOrThrow("activityInfos");
                int receiverInfoIndex = cursor.getColumnIndexOrThrow("receiverInfos");
                int extractSoIndex = cursor.getColumnIndexOrThrow("extractSo");
                do {
                    Plugin plugin = new Plugin();
                    plugin.pluginSv = cursor.getInt(pluginSvIndex);
                    plugin.versionName = cursor.getString(pluginSvNIndex);
                    plugin.pluginApiVersion = cursor.getInt(pluginApiVersionIndex);
                    // A null or malformed applyNetType column yields an empty list, not null,
                    // because ListConverter.fromJson returns its list even after a parse error.
                    plugin.applyNetTypes = listConverter.fromJson(cursor.getString(applyNetTypeIndex));
                    // An empty basePlugin column, as written for a null basePlugin, comes back as
                    // null.
                    plugin.basePlugin = (BasePlugin) basePluginConverter.parse(cursor.getString(basePluginIndex));
                    plugin.pushType = cursor.getInt(pushTypeIndex);
                    plugin.pushId = cursor.getString(pushIdIndex);
                    plugin.status = cursor.getInt(statusIndex);
                    plugin.nextRequestTime = cursor.getLong(nextRequestTimeIndex);
                    plugin.setApkFilePath(cursor.getString(apkFilePathIndex));
                    plugin.classPaths = cursor.getString(classPathsIndex);
                    plugin.url = cursor.getString(urlIndex);
                    // Booleans are stored as integers; only 1 reads as true.
                    plugin.needPreLoad = cursor.getInt(needPreLoadIndex) == 1;
                    plugin.md5 = cursor.getString(md5Index);
                    // Component lists are stored as '&&'-joined JSON objects. An empty column,
                    // written for a null or empty list, reads back as null, and entries that fail
                    // to parse are dropped.
                    plugin.activityInfos = activityInfoConverter.listFromJson(cursor.getString(activityInfoIndex));
                    plugin.receiverInfos = receiverInfoConverter.listFromJson(cursor.getString(receiverInfoIndex));
                    plugin.extractSo = cursor.getInt(extractSoIndex) == 1;
                    plugins.put(plugin.pluginSv, plugin);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return plugins;
    }

    /**
     * Returns every plugin_ready row as a PluginRecord in cursor order, or an empty list.
     */
    public List queryReadyPlugins() {
        List results = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("plugin_ready", null, null, null, null,
                    null, null);
            if (cursor.moveToFirst()) {
                int pluginSvIndex =
                        cursor.getColumnIndexOrThrow("pluginSv");
                int prePluginSvIndex =
                        cursor.getColumnIndexOrThrow("prePluginSv");
                do {
                    PluginRecord record = new PluginRecord();
                    record.currentId = cursor.getInt(pluginSvIndex);
                    record.previousId = cursor.getInt(prePluginSvIndex);
                    results.add(record);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    public void clearReadyPlugins() {
        // Removes all rows of plugin_ready; the plugin table is untouched.
        database.delete("plugin_ready", null, null);
    }

    public long insertPlugin(Plugin plugin) {
        ContentValues values = new ContentValues();
        fillPluginValues(plugin, values);
        // With CONFLICT_REPLACE, a row that clashes on a unique or primary key is deleted and the
        // new one is inserted, so re-saving overwrites instead of failing. The result is the new
        // row id, or -1 on error.
        return database.insertWithOnConflict("plugin", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes every column that queryPlugins reads, under the same names.
     */
    public final void fillPluginValues(Plugin plugin, ContentValues values) {
        values.put("pluginSv", plugin.pluginSv);
        values.put("pluginSvN", plugin.versionName);
        values.put("pluginApiVersion", plugin.pluginApiVersion);
        values.put("applyNetType", listConverter.toJson(plugin.applyNetTypes));
        // serialize turns a null basePlugin into an empty string, which parse later maps back to
        // null.
        values.put("basePlugin", basePluginConverter.serialize(plugin.basePlugin));
        values.put("pushType", plugin.pushType);
        values.put("pushId", plugin.pushId);
        values.put("status", plugin.status);
        values.put("nextRequestTime", plugin.getNextRequestTime());
        values.put("apkFilePath", plugin.getApkFilePath());
        values.put("classPaths", plugin.classPaths);
        values.put("url", plugin.url);
        values.put("needPreLoad", plugin.needPreLoad ? 1 : 0);
        values.put("md5", plugin.md5);
        // A null or empty list is written as an empty string.
        values.put("activityInfos", activityInfoConverter.listToJson(plugin.activityInfos));
        values.put("receiverInfos", receiverInfoConverter.listToJson(plugin.receiverInfos));
        values.put("extractSo", plugin.isExtractSo() ? 1 : 0);

    }

    public void deletePlugin(Plugin plugin) {
        // Deletes by pluginSv only; the argument's other fields play no part.
        database.delete("plugin",
                "pluginSv = ?",
                new String[] {String.valueOf(plugin.pluginSv)});
    }

    public void deleteReadyPlugin(PluginRecord plugin) {
        // Matches the record's currentId against the pluginSv column; previousId plays no part.
        database.delete("plugin_ready",
                "pluginSv = ?",
                new String[] {String.valueOf(plugin.currentId)});
    }

    public long insertReadyPlugin(PluginRecord plugin) {
        ContentValues values = new ContentValues();
        values.put("pluginSv", plugin.currentId);
        values.put("prePluginSv", plugin.previousId);
        // Replaces on conflict like insertPlugin, so a record that clashes with an existing row on
        // a unique key overwrites it.
        return database.insertWithOnConflict("plugin_ready", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
