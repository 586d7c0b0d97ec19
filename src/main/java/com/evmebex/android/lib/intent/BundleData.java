/*
 * Keeps values in insertion order and hands them on in three ways: by reference inside the
 * process, copied into an Android Bundle through toBundle (only the types it knows), or written to
 * a Parcel as a count and then key and value pairs, which the Parcel constructor and CREATOR read
 * back in the same order.
 */
package com.evmebex.android.lib.intent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key/value bag handed between screens and views in the same process (values of any type; it
 * can be parcelled when they are primitives, strings, Parcelable or Serializable).
 */
public class BundleData implements Parcelable {

    /**
     * Insertion order is kept, so toBundle and writeToParcel visit the entries in the order they
     * were put.
     */
    private final Map<String, Object> map = new LinkedHashMap<>();

    public BundleData() {
    }

    public BundleData put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    /** The value, or defaultValue when the key is absent or holds null or another type. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object v = map.get(key);
        if (v == null) {
            return defaultValue;
        }
        // The check uses the default's runtime class. With default 0 and a stored "5", the String
        // is not an Integer, so 0 comes back. A null default skips the check, so the unchecked
        // cast can fail later at the caller.
        if (defaultValue != null && !defaultValue.getClass().isInstance(v)) {
            return defaultValue;
        }
        return (T) v;
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Object remove(String key) {
        return map.remove(key);
    }

    /**
     * This is the live map, not a copy, so changes made through it change this bag.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    /** The entries that a Bundle can hold, as a Bundle. */
    public Bundle toBundle() {
        Bundle b = new Bundle();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            // String and Parcelable are tested before Serializable, so a value that is both
            // Parcelable and Serializable goes in as Parcelable. Null values and other types are
            // left out silently.
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Float) b.putFloat(k, (Float) v);
            else if (v instanceof Double) b.putDouble(k, (Double) v);
            else if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Parcelable) b.putParcelable(k, (Parcelable) v);
            else if (v instanceof Serializable) b.putSerializable(k, (Serializable) v);
        }
        return b;
    }

    protected BundleData(Parcel in) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            String k = in.readString();
            // BundleData's class loader lets readValue find the app's own Parcelable classes.
            map.put(k, in.readValue(BundleData.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(map.size());
        for (Map.Entry<String, Object> e : map.entrySet()) {
            dest.writeString(e.getKey());
            // writeValue throws a RuntimeException for a value type that Parcel cannot marshal, so
            // the whole parcel fails rather than dropping that entry.
            dest.writeValue(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BundleData> CREATOR = new Creator<BundleData>() {
        @Override
        public BundleData createFromParcel(Parcel in) {
            return new BundleData(in);
        }

        @Override
        public BundleData[] newArray(int size) {
            return new BundleData[size];
        }
    };

    @Override
    public String toString() {
        return "BundleData" + map;
    }
}
