/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv): the real key-value store runs on a native core
 * (libmmkv.so, memory-mapped files) that cannot load on the JVM under Robolectric. This
 * replacement keeps each store (an mmkvId) in memory and writes it through to one file under
 * <filesDir>/mmkv/ on every change, so values survive an app restart. It is single-process (the
 * multi-process mode is accepted and has no further effect) and does not encrypt (a crypt key is
 * accepted and ignored).
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";

    private static String rootDir;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String id;
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        return initialize(dir.getAbsolutePath());
    }

    public static synchronized String initialize(String root) {
        if (!root.equals(rootDir)) {
            // stores opened under another root are other files
            instances.clear();
        }
        rootDir = root;
        new File(root).mkdirs();
        return root;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The level is only stored and nothing here reads it, unlike MMKV, which hands it to its
     * native core to filter its logging.
     */
    public static void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }

    /** Closes every open store; the next mmkvWithID reads its file again (as a new process would). */
    public static synchronized void onExit() {
        instances.clear();
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV defaultMMKV(int mode, String cryptKey) {
        return mmkvWithID(DEFAULT_ID, mode, cryptKey);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID, mode, null);
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = instances.get(mmapID);
        if (kv == null) {
            kv = new MMKV(mmapID, new File(rootDir, fileName(mmapID)));
            instances.put(mmapID, kv);
        }
        return kv;
    }

    private static String fileName(String id) {
        StringBuilder sb = new StringBuilder();
        for (char c : id.toCharArray()) {
            sb.append(Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-' ? c : '_');
        }
        return sb.toString();
    }

    private MMKV(String id, File file) {
        this.id = id;
        this.file = file;
        load();
    }

    public String mmapID() {
        return id;
    }

    public void close() {
        synchronized (MMKV.class) {
            instances.remove(id);
        }
    }

    // ---- file ----
    private static final byte T_BOOL = 1, T_INT = 2, T_LONG = 3, T_FLOAT = 4, T_DOUBLE = 5,
            T_STRING = 6, T_BYTES = 7, T_SET = 8;

    private synchronized void load() {
        values.clear();
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file.toPath())))) {
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                byte t = in.readByte();
                Object v;
                switch (t) {
                    case T_BOOL: v = in.readBoolean(); break;
                    case T_INT: v = in.readInt(); break;
                    case T_LONG: v = in.readLong(); break;
                    case T_FLOAT: v = in.readFloat(); break;
                    case T_DOUBLE: v = in.readDouble(); break;
                    case T_STRING: v = readString(in); break;
                    case T_BYTES: {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        v = b;
                        break;
                    }
                    case T_SET: {
                        int m = in.readInt();
                        Set<String> s = new HashSet<>();
                        for (int j = 0; j < m; j++) {
                            s.add(readString(in));
                        }
                        v = s;
                        break;
                    }
                    default: throw new IOException("bad type " + t);
                }
                values.put(key, v);
            }
        } catch (IOException e) {
            // a damaged file starts empty, as a damaged store would be reset
            values.clear();
        }
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private synchronized void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof Boolean) { out.writeByte(T_BOOL); out.writeBoolean((Boolean) v); }
                else if (v instanceof Integer) { out.writeByte(T_INT); out.writeInt((Integer) v); }
                else if (v instanceof Long) { out.writeByte(T_LONG); out.writeLong((Long) v); }
                else if (v instanceof Float) { out.writeByte(T_FLOAT); out.writeFloat((Float) v); }
                else if (v instanceof Double) { out.writeByte(T_DOUBLE); out.writeDouble((Double) v); }
                else if (v instanceof String) { out.writeByte(T_STRING); writeString(out, (String) v); }
                else if (v instanceof byte[]) { out.writeByte(T_BYTES); out.writeInt(((byte[]) v).length); out.write((byte[]) v); }
                else if (v instanceof Set) {
                    @SuppressWarnings("unchecked") Set<String> s = (Set<String>) v;
                    out.writeByte(T_SET);
                    out.writeInt(s.size());
                    for (String x : s) writeString(out, x == null ? "" : x);
                }
            }
            out.flush();
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream fos = new FileOutputStream(tmp)) {
                fos.write(bytes.toByteArray());
                fos.getFD().sync();
            }
            if (!tmp.renameTo(file)) {
                Files.copy(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                tmp.delete();
            }
        } catch (IOException e) {
            // Because a failed write throws here, every encode and put method returns true or
            // this, unlike MMKV, whose encode returns false when a write fails.
            throw new IllegalStateException("MMKV write failed: " + file, e);
        }
    }

    private synchronized MMKV set(String key, Object value) {
        if (key == null) {
            return this;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        save();
        return this;
    }

    private synchronized <T> T get(String key, Class<T> type, T def) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : def;
    }

    // ---- encode / decode ----
    public boolean encode(String key, boolean value) { set(key, value); return true; }
    public boolean encode(String key, int value) { set(key, value); return true; }
    public boolean encode(String key, long value) { set(key, value); return true; }
    public boolean encode(String key, float value) { set(key, value); return true; }
    public boolean encode(String key, double value) { set(key, value); return true; }
    public boolean encode(String key, String value) { set(key, value); return true; }
    public boolean encode(String key, Set<String> value) { set(key, value == null ? null : new HashSet<>(value)); return true; }
    public boolean encode(String key, byte[] value) { set(key, value == null ? null : value.clone()); return true; }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean def) { return get(key, Boolean.class, def); }
    public int decodeInt(String key) { return decodeInt(key, 0); }
    public int decodeInt(String key, int def) { return get(key, Integer.class, def); }
    public long decodeLong(String key) { return decodeLong(key, 0L); }
    public long decodeLong(String key, long def) { return get(key, Long.class, def); }
    public float decodeFloat(String key) { return decodeFloat(key, 0f); }
    public float decodeFloat(String key, float def) { return get(key, Float.class, def); }
    public double decodeDouble(String key) { return decodeDouble(key, 0d); }
    public double decodeDouble(String key, double def) { return get(key, Double.class, def); }
    public String decodeString(String key) { return decodeString(key, null); }
    public String decodeString(String key, String def) { return get(key, String.class, def); }
    public byte[] decodeBytes(String key) { return decodeBytes(key, null); }
    public byte[] decodeBytes(String key, byte[] def) {
        byte[] b = get(key, byte[].class, null);
        return b == null ? def : b.clone();
    }

    public synchronized boolean containsKey(String key) { return values.containsKey(key); }
    public synchronized String[] allKeys() { return values.keySet().toArray(new String[0]); }
    public synchronized long count() { return values.size(); }
    public void removeValueForKey(String key) { set(key, null); }
    public synchronized void clearAll() { values.clear(); save(); }

    // ---- SharedPreferences ----
    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(values); }
    @Override public String getString(String key, String defValue) { return get(key, String.class, defValue); }
    @SuppressWarnings("unchecked")
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        // A stored set is copied on the way out, so changing the returned set does not change the
        // store; a key holding another type gives defValues.
        Set<String> s = get(key, Set.class, null);
        return s == null ? defValues : new HashSet<>(s);
    }
    @Override public int getInt(String key, int defValue) { return decodeInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return decodeLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return decodeFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return decodeBool(key, defValue); }
    @Override public boolean contains(String key) { return containsKey(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    // ---- Editor ----
    @Override public Editor putString(String key, String value) { return set(key, value); }
    @Override public Editor putStringSet(String key, Set<String> values) { return set(key, values == null ? null : new HashSet<>(values)); }
    @Override public Editor putInt(String key, int value) { return set(key, value); }
    @Override public Editor putLong(String key, long value) { return set(key, value); }
    @Override public Editor putFloat(String key, float value) { return set(key, value); }
    @Override public Editor putBoolean(String key, boolean value) { return set(key, value); }
    @Override public Editor remove(String key) { return set(key, null); }
    @Override public Editor clear() { clearAll(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
