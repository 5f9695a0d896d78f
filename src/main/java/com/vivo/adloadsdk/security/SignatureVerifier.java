/*
 * Checks a plugin apk by its signer. readSignature walks the jar with verification on and returns
 * the encoded signer certificate, and verify compares that certificate's MD5 hex with an expected
 * string. Pass readSignature's result, possibly null, straight to verify, which returns false for
 * null.
 */
package com.vivo.adloadsdk.security;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 插件 apk 的签名校验
 */
public class SignatureVerifier {

    /**
     * 读出 apk 的签名证书；有未签名的文件时返回 null。
     * 读取每个文件时 JarFile 会校验其摘要，被改动的文件会抛出 SecurityException。
     */
    public static byte[] readSignature(File apk) throws Exception {
        JarFile jarFile = new JarFile(apk, true);
        try {
            Certificate[] certs = null;
            byte[] buf = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                // META-INF holds the signature files themselves, which carry no certificates, so
                // those entries are skipped; reading them would return null at once.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jarFile.getInputStream(entry);
                try {
                    while (in.read(buf) != -1) {
                        // 读完才能拿到证书
                    }
                } finally {
                    in.close();
                }
                certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    return null;
                }
            }
            // certs comes from the last entry read, and only its first certificate is encoded. An
            // apk with no entries outside META-INF leaves certs null, so the method returns null.
            return certs == null ? null : certs[0].getEncoded();
        } finally {
            jarFile.close();
        }
    }

    /**
     * 证书的 md5（十六进制，忽略大小写）与 md5 相同
     */
    public static boolean verify(byte[] signature, String md5) throws Exception {
        if (signature == null || md5 == null) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(signature);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x pads each byte and prints it as unsigned: 10 gives "0a" and -1 gives "ff". The
            // 16-byte digest therefore becomes 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString().equalsIgnoreCase(md5);
    }
}
