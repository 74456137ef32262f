/*
 * Wraps one private SharedPreferences file, named by ID_CONFIG, in static typed save and get
 * helpers, so callers never handle the Context or an editor. Each save writes a single key and
 * finishes with apply, so the new value can be read at once while the disk write completes in the
 * background. The save and get methods treat a null or empty key as a no-op: saves write nothing
 * and gets return the caller's default. contains and remove pass the key through without that
 * check.
 */
package com.quarivik.dict;

import android.text.TextUtils;

import java.util.Set;

import static android.content.Context.MODE_PRIVATE;

public final class ArkKv {

    /**
     * Every method opens this same file name, so all keys written here share one namespace.
     */
    private static final String ID_CONFIG = "key_val_id";

    private ArkKv() {
    }

    /**
     * 缓存string
     */
    public static void saveString(String key, String value) {
        // An empty or null key returns before any Context lookup, so the preferences file is never
        // opened for it.
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 缓存stringSet
     */
    public static void saveSet(String key, Set<String> value) {
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putStringSet(key, value).apply();
    }


    /**
     * 缓存bool
     */
    public static void saveBool(String key, boolean value) {
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 缓存int
     */
    public static void saveInt(String key, int value) {
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * 缓存long
     */
    public static void saveLong(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * 缓存float
     */
    public static void saveFloat(String key, float value) {
        if (TextUtils.isEmpty(key)) return;
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().putFloat(key, value).apply();
    }

    /**
     * 获取string缓存的value
     */
    public static String getString(String key, String defValue) {
        // The save methods never store an empty key, so the default is the only answer that can
        // apply here.
        if (TextUtils.isEmpty(key)) return defValue;
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 获取stringSet缓存的value
     */
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        // The set comes straight from SharedPreferences, so change it by saving a new set rather
        // than editing this one in place.
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getStringSet(key, defValue);
    }

    /**
     * 获取bool类型缓存的value
     */
    public static boolean getBool(String key, boolean defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getBoolean(key, defValue);
    }

    /**
     * 获取int类型缓存的value
     */
    public static int getInt(String key, int defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * 获取long类型缓存的value
     */
    public static long getLong(String key, long defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getLong(key, defValue);
    }

    /**
     * 获取float类型缓存的value
     */
    public static float getFloat(String key, float defValue) {
        if (TextUtils.isEmpty(key)) return defValue;
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).getFloat(key, defValue);
    }

    /**
     * 是否已经缓存
     */
    public static boolean contains(String key) {
        // There is no empty-key guard here, unlike the getters, so the lookup runs for whatever
        // key is given.
        return Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).contains(key);
    }

    /**
     * 删除一个key value缓存
     */
    public static void remove(String key) {
        // remove also skips the empty-key guard and, like the saves, is written with apply.
        Utils.getContext().getSharedPreferences(ID_CONFIG, MODE_PRIVATE).edit().remove(key).apply();
    }

}
