// Stand-in for the MMKV key-value store (com.tencent.mmkv), whose real build needs native code.
// Backed by SharedPreferences "mmkv_<id>", looked up from the application context on every call.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;

    private final String id;

    private MMKV(String id) {
        this.id = id;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Mode and cryptKey are ignored: values are stored unencrypted in SharedPreferences with no
     * multi-process handling, unlike MMKV, which encrypts with the key and can share data across
     * processes.
     */
    public static MMKV mmkvWithID(String id, int mode, String cryptKey) {
        return new MMKV(id);
    }

    public static MMKV defaultMMKV() {
        return new MMKV("mmkv.default");
    }

    /**
     * If initialize was never called, this throws NullPointerException on the first read or write,
     * whereas MMKV already throws IllegalStateException when the instance is created.
     */
    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        if (value == null) return prefs().edit().remove(key).commit();
        return prefs().edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) return prefs().edit().remove(key).commit();
        return prefs().edit().putStringSet(key, new HashSet<>(value)).commit();
    }

    @Nullable
    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    @Nullable
    public String decodeString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean decodeBool(String key) {
        return prefs().getBoolean(key, false);
    }

    public boolean decodeBool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int decodeInt(String key) {
        return prefs().getInt(key, 0);
    }

    public int decodeInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long decodeLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public long decodeLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    @Nullable
    public Set<String> decodeStringSet(String key) {
        Set<String> set = prefs().getStringSet(key, null);
        return set == null ? null : new HashSet<>(set);
    }

    public MMKV remove(String key) {
        prefs().edit().remove(key).commit();
        return this;
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public String[] allKeys() {
        Set<String> keys = prefs().getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
