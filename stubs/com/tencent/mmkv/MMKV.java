// Stand-in for the MMKV key-value store (its native library is not usable here), backed by the
// app's SharedPreferences. Only the members the app calls exist. Byte arrays and Parcelables are
// kept as Base64 strings; Parcelables go through android.os.Parcel marshall()/unmarshall().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKV {

    /** Name of the SharedPreferences file that holds the default store. */
    private static final String PREFS_NAME = "mmkv_default";

    private static volatile MMKV defaultInstance;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    // ---- setup ----

    /**
     * Binds the default store to the app's SharedPreferences. Each call rebinds it, so a new
     * Application (e.g. a new Robolectric test) gets its own store. Returns the directory that
     * holds the data.
     */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        defaultInstance = new MMKV(app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        return new File(app.getFilesDir().getParentFile(), "shared_prefs").getAbsolutePath();
    }

    /** The default store; initialize(Context) must have run (the App does it at startup). */
    public static MMKV defaultMMKV() {
        MMKV kv = defaultInstance;
        if (kv == null) {
            throw new IllegalStateException("MMKV.initialize not called");
        }
        return kv;
    }

    // ---- SharedPreferences-style getters (default when absent) and putters (return this) ----

    public int getInt(String key, int defValue) {
        try {
            return prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            Number n = number(key);
            return n != null ? n.intValue() : defValue;
        }
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public long getLong(String key, long defValue) {
        try {
            return prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            Number n = number(key);
            return n != null ? n.longValue() : defValue;
        }
    }

    public MMKV putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    public float getFloat(String key, float defValue) {
        try {
            return prefs.getFloat(key, defValue);
        } catch (ClassCastException e) {
            Number n = number(key);
            return n != null ? n.floatValue() : defValue;
        }
    }

    public MMKV putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public String getString(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /** A null value removes the key. */
    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    /** Returns a new mutable copy of the stored set, or defValues itself when absent. */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> stored;
        try {
            stored = prefs.getStringSet(key, null);
        } catch (ClassCastException e) {
            stored = null;
        }
        return stored != null ? new HashSet<>(stored) : defValues;
    }

    /** A null set removes the key. */
    public MMKV putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
        return this;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    // ---- MMKV-style API ----

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    public boolean encode(String key, long value) {
        putLong(key, value);
        return true;
    }

    public boolean encode(String key, String value) {
        putString(key, value);
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        putStringSet(key, value);
        return true;
    }

    /** Stored as Base64 of the marshalled Parcel; null removes the key. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            remove(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        } finally {
            parcel.recycle();
        }
        return true;
    }

    /** Stored as Base64; null removes the key. */
    public boolean encode(String key, byte[] value) {
        putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
        return true;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /** Null when absent. */
    public String decodeString(String key) {
        return getString(key, null);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return getStringSet(key, defaultValue);
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String s = getString(key, null);
        if (s == null) {
            return defaultValue;
        }
        try {
            return Base64.decode(s, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** Null when absent. */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return decodeParcelable(key, tClass, null);
    }

    /**
     * Rebuilds the value with tClass's CREATOR. Absent or unreadable data gives defaultValue; a
     * class without a CREATOR field is a programming error and throws.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        String s = getString(key, null);
        if (s == null) {
            return defaultValue;
        }
        Parcelable.Creator<T> creator;
        try {
            creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("No Parcelable.Creator CREATOR in " + tClass.getName(), e);
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Base64.decode(s, Base64.NO_WRAP);
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    // ---- helpers ----

    /** The stored value as a Number (a key written with another numeric type), else null. */
    private Number number(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof Number ? (Number) v : null;
    }
}
