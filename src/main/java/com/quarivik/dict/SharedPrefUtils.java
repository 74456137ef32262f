/*
 * Typed static access to the app's default SharedPreferences. The preferences object is created on
 * first use and then reused. put and commit route each value through a runtime type check; get
 * either returns whatever type is stored or reads with the type of a supplied default. Lists are
 * saved as one Gson JSON string and read back with a parameterized list type.
 */
package com.quarivik.dict;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.util.Objects.requireNonNull;

public class SharedPrefUtils {
    private static SharedPreferences prefs;
    /**
     * The stored value types that get(key) will return; Set matches any Set implementation through
     * isAssignableFrom.
     */
    private static List<Class<?>> CLASSES = new ArrayList<>();

    static {
        CLASSES.add(String.class);
        CLASSES.add(Boolean.class);
        CLASSES.add(Integer.class);
        CLASSES.add(Long.class);
        CLASSES.add(Float.class);
        CLASSES.add(Set.class);
    }

    private SharedPrefUtils() {
    }

    public static SharedPreferences getPrefs() {
        // Double-checked locking: the field is read outside the lock and again inside it, so later
        // callers skip the lock and only one preferences object is stored.
        SharedPreferences local = prefs;

        if (null == local) {
            synchronized (SharedPrefUtils.class) {
                local = prefs;
                if (null == local) {
                    Context context = Utils.getContext();
                    local = PreferenceManager.getDefaultSharedPreferences(context);
                    prefs = local;
                }
            }
        }

        return local;
    }

    public static <T> void put(String name, T value) {
        // apply returns at once and writes in the background, while commit below blocks and
        // reports whether the write succeeded.
        _put(name, value).apply();
    }

    public static <T> boolean commit(String name, T value) {
        return _put(name, value).commit();
    }

    private static <T> SharedPreferences.Editor _put(String name, T value) {
        requireNonNull(name, "Null keys are not permitted");

        SharedPreferences.Editor editor = getPrefs().edit();

        if (value == null) {
            // A null value is passed as a null string, which Android treats as removing the key.
            editor.putString(name, null);
        } else if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (int) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (float) value);
        } else if (value instanceof Set) {
            // The cast is unchecked; the set's elements are not checked to be strings here.
            editor.putStringSet(name, (Set<String>) value);
        } else {
            // Any other type, such as Double, is rejected before anything is written.
            throw new IllegalArgumentException(String.format("The given value : %s cannot be persisted", value));
        }

        return editor;
    }

    public static <T> T get(String key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T value) {
        requireNonNull(key, "Null keys are not permitted");

        SharedPreferences prefs = getPrefs();

        if (value == null) {

            if (prefs.contains(key)) {
                // Reading through getAll keeps the stored type; an int stored under count comes
                // back as an Integer.
                Object result = prefs.getAll().get(key);

                if (result == null) {
                    return null;
                }

                Class<?> clazz = result.getClass();
                for (Class<?> aClass : CLASSES) {
                    if (aClass.isAssignableFrom(clazz)) {
                        return (T) clazz.cast(result);
                    }
                }

                throw new IllegalStateException("Unknown class for value :\n\t" + result + "\nstored in preferences");
            }

            return null;
        }
        // The default's runtime type picks the getter: get("count", 0) takes the Integer branch,
        // and Android throws ClassCastException if count holds another type.
        if (value instanceof String) {
            return (T) prefs.getString(key, (String) value);
        } else if (value instanceof Boolean) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) value));
        } else if (value instanceof Integer) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) value));
        } else if (value instanceof Long) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) value));
        } else if (value instanceof Float) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) value));
        } else if (value instanceof Set) {
            return (T) prefs.getStringSet(key, (Set<String>) value);
        }

        throw new IllegalArgumentException(value + " cannot be persisted in SharedPreferences");
    }

    public static boolean contains(String key) {
        requireNonNull(key, "Null keys are not permitted");
        return getPrefs().contains(key);
    }

    public static Map<String, ?> getAll() {
        // The wrapper rejects writes through the returned map; changes must go through put or
        // remove.
        return Collections.unmodifiableMap(getPrefs().getAll());
    }

    public static boolean clear() {
        // Uses commit, so it blocks until written and returns whether that succeeded; remove below
        // does the same.
        return getPrefs().edit()
                .clear()
                .commit();
    }

    public static boolean remove(String key) {
        requireNonNull(key, "Null keys are not permitted");
        return getPrefs().edit()
                .remove(key)
                .commit();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        requireNonNull(listener, "Null listener");
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        requireNonNull(listener, "Null listener");
        getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static void callListener(SharedPreferences.OnSharedPreferenceChangeListener listener, String key) {
        requireNonNull(listener, "Null listener");
        requireNonNull(key, "Null keys are not permitted");
        // Calls the listener directly with the default preferences; no value changes.
        listener.onSharedPreferenceChanged(getPrefs(), key);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> checkSetContainsStrings(Set<?> set) {
        if (!set.isEmpty()) {
            for (Object e : set) {
                if (!(e instanceof String)) {
                    throw new IllegalArgumentException("The given set does not contain strings only");
                }
            }
        }
        return (Set<String>) set;
    }

    public static <T> void setDataList(String TAG, List<T> dataList) {
        // A null or empty list returns without writing, so any list stored earlier under TAG stays
        // in place.
        if (null == dataList || dataList.size() <= 0)
            return;
        Gson gson = new Gson();
        put(TAG, gson.toJson(dataList));
    }

    public static <T> List<T> getDataList(String TAG, Class<T> type) {
        List<T> dataList = new ArrayList<>();
        String strJson = getPrefs().getString(TAG, null);
        if (null == strJson) {
            // A missing key gives an empty, modifiable list rather than null.
            return dataList;
        }
        Gson gson = new Gson();
        // The parameterized List type makes Gson build real instances of type for each element
        // instead of generic maps.
        dataList = gson.fromJson(strJson, TypeToken.getParameterized(List.class, type).getType());
        return dataList;
    }

}
