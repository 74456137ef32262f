/*
 * Package-private helpers: a mapper from locale to a short region code, package version lookups
 * with fixed fallbacks, and an MD5 digest written as lowercase hex.
 */
package com.quarivik.dict;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

final class InnerUtils {
    /**
     * Example: zh-TW gives CT, zh-CN gives CN and de-DE gives GE; any unlisted language, or any
     * exception while reading the locale, gives EN.
     */
    static String getLanguage(Context context) {
        try {
            Locale locale;
            // From API 24 the first entry of the locale list is used; older versions read the
            // single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            String language = locale.getLanguage() + "-" + locale.getCountry();

            if (language.startsWith("zh-")) {
                // Every Chinese locale other than zh-CN, such as zh-HK or zh-TW, maps to CT.
                return language.startsWith("zh-CN") ? "CN" : "CT";
            } else if (language.startsWith("fr-")) {
                return "FR";
            } else if (language.startsWith("de-")) {
                return "GE";
            } else if (language.startsWith("it-")) {
                return "IT";
            } else if (language.startsWith("ja-")) {
                return "JP";
            } else if (language.startsWith("ko-")) {
                return "KR";
            } else if (language.startsWith("ru-")) {
                return "RU";
            } else if (language.startsWith("es-")) {
                return "SP";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EN";
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // null when the package manager cannot find this app; getVersionName then gives 1.0 and
        // getVersionCode gives 1.
        return null;
    }

    static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionName : "1.0";
    }

    static String getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode + "" : "1";
    }

    /**
     * md5加密，32位小写
     */
    static String encode32MD5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes with no charset uses the platform default charset, so the digest of
            // non-ASCII text depends on that charset.
            messageDigest.update(str.getBytes());
            return toHexString32(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 转16进制 32位
     */
    private static String toHexString32(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // 一个byte为8位，可用两个十六进制位标识
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // 将两个十六进制位加入字符串缓冲
            int value = (b & 0xFF);
            String hexString = Integer.toString(value, 16);
            // Zero-padding keeps each byte at two characters: 10 becomes a and then 0a, so a
            // 16-byte MD5 digest yields 32 characters.
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

}
