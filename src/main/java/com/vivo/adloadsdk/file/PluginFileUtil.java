/*
 * Provides file helpers for plugins: deleting a directory tree, extracting native libraries from a
 * plugin apk, and checking that the apk is present and non-empty. copyLibrary opens the apk as a
 * zip archive and writes the matching entries flat into a target directory.
 */
package com.vivo.adloadsdk.file;

import com.vivo.adloadsdk.manager.entity.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件文件操作
 */
public class PluginFileUtil {

    /**
     * Deletes depth-first, removing children before the directory itself, because File.delete
     * fails on a non-empty directory. listFiles returns null for a plain file, so a file passed in
     * is simply deleted at the last step.
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 把 apk 中 lib/<abi>* 目录下的 .so 解压到 dir
     */
    public static void copyLibrary(File apk, String abi, String dir) throws IOException {
        ZipFile zipFile = new ZipFile(apk);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // This is a prefix match, so abi "arm64" also takes entries under lib/arm64-v8a/.
                // Only the text after the last slash is kept, so lib/arm64-v8a/libfoo.so becomes
                // dir/libfoo.so, and same-named libraries from different folders overwrite each
                // other.
                if (name.startsWith("lib/" + abi) && name.endsWith(".so")) {
                    File target = new File(dir, name.substring(name.lastIndexOf('/') + 1));
                    target.getParentFile().mkdirs();
                    InputStream in = zipFile.getInputStream(entry);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * 插件 apk 存在且不为空
     */
    public static boolean isPluginValid(Plugin plugin) {
        if (plugin.apkFilePath == null) {
            return false;
        }
        File apk = new File(plugin.apkFilePath);
        return apk.exists() && apk.length() > 0;
    }
}
