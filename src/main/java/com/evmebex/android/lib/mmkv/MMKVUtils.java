/*
 * Wraps the MMKV key-value store behind one process-wide singleton so callers read and write typed
 * values without opening stores themselves. Every accessor finds its store through getMMKV on each
 * call. An empty or null id picks the default store and any other id picks a named one, all in
 * multi-process mode, with the encryption flag and key read at that moment. init must run before
 * the first accessor, because MMKV needs initialize before any store opens. Overloads without an
 * id use the default store, and those with an id use the named one.
 */
package com.evmebex.android.lib.mmkv;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.HashSet;
import java.util.Set;

public class MMKVUtils {

    /**
     * Volatile so that the double-checked null test in Ins never sees a reference to a partly
     * built object.
     */
    private static volatile MMKVUtils instance;
    /**
     * Both fields are read on every getMMKV call and start as null and false, so stores open
     * unencrypted until setEncrypt is called.
     */
    private String cryptKey; //加密key
    private boolean encrypt; //是否加密

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from building two objects.
     */
    public static MMKVUtils Ins(){
        if(instance == null){
            synchronized (MMKVUtils.class){
                if(instance == null){
                    instance = new MMKVUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        // MMKV requires this before defaultMMKV or mmkvWithID is used, so call it once at app
        // start before any other method here.
        MMKV.initialize(context);
    }

    /**
     * mmkvId为空时返回默认实例，否则返回对应id的实例（多进程模式，按设置决定是否加密）
     * @param mmkvId
     * @return
     */
    public MMKV getMMKV(String mmkvId){
        // Example: after setEncrypt(true, k), getMMKV("") opens the default store with k and
        // getMMKV("a") opens store "a" with k; with encrypt false both open with no key, even if a
        // key was stored. TextUtils.isEmpty treats null and "" alike, so both reach the default
        // store.
        return TextUtils.isEmpty(mmkvId)?
                MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE,encrypt?cryptKey:null):
                encrypt?
                        MMKV.mmkvWithID(mmkvId,MMKV.MULTI_PROCESS_MODE,cryptKey):
                        MMKV.mmkvWithID(mmkvId,MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * 默认实例
     * @return
     */
    public MMKV getMMKV(){
        // Passing null takes the default-store branch of getMMKV.
        return getMMKV(null);
    }

    public void setLogLevel(MMKVLogLevel levelNone) {
        // Any level may be passed through; the parameter name does not restrict it.
        MMKV.setLogLevel(levelNone);
    }

    /**
     * 设置密钥
     * @param encrypt
     * @param cryptKey
     */
    public void setEncrypt(boolean encrypt, String cryptKey) {
        // Only stores the values; no store is opened here, so they take effect from the next
        // getMMKV call onward.
        this.encrypt = encrypt;
        this.cryptKey = cryptKey;
    }

    public void clear() {
        // Removes every key in the default store only; named stores keep their data.
        getMMKV().clear();
    }

    public void clear(String mmkvId) {
        getMMKV(mmkvId).clear();
    }

    public boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public boolean contains(String mmkvId, String key) {
        return getMMKV(mmkvId).contains(key);
    }

    /**
     * MMKV implements SharedPreferences.Editor, so these put methods are called on the store
     * itself with no separate commit step in this class.
     */
    public void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public void putBoolean(String mmkvId, String key, boolean value) {
        getMMKV(mmkvId).putBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, so a stored false and an absent key look the same; use
        // contains to tell them apart.
        return getMMKV().getBoolean(key, false);
    }

    /**
     * 获取存储的 Boolean
     *
     * @param key          key
     * @param defaultValue key不存在时要取得的值
     * @return key对应的value或者{@param defaultValue}
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }
    public boolean getBoolean(String mmkvId, String key, boolean defaultValue) {
        return getMMKV(mmkvId).getBoolean(key, defaultValue);
    }
    public void putByte(String key, byte[] value) {
        // encode and the decode methods below reach the same store as the put and get methods;
        // bytes and doubles go through encode and decode instead.
        getMMKV().encode(key, value);
    }

    public byte[] getBytes(String key) {
        return getMMKV().decodeBytes(key);
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        return getMMKV().decodeBytes(key, defaultValue);
    }

    public byte[] getBytes(String mmkvId, String key, byte[] defaultValue) {
        return getMMKV(mmkvId).decodeBytes(key, defaultValue);
    }


    public void putDouble(String key, double value) {
        getMMKV().encode(key, value);
    }
    public void putDouble(String mmkvId, String key, double value) {
        getMMKV(mmkvId).encode(key, value);
    }

    public double getDouble(String key) {
        // No default is given here, so an absent key yields MMKV's own default for doubles.
        return getMMKV().decodeDouble(key);
    }

    public double getDouble(String key, double defaultValue) {
        return getMMKV().decodeDouble(key, defaultValue);
    }

    public double getDouble(String mmkvId, String key, double defaultValue) {
        return getMMKV(mmkvId).decodeDouble(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public void putFloat(String mmkvId, String key, float value) {
        getMMKV(mmkvId).putFloat(key, value);
    }

    public float getFloat(String key) {
        // Absent keys read as 0.0f here, and as 0 for getInt and getLong below.
        return getMMKV().getFloat(key, 0.0f);
    }

    public float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public float getFloat(String mmkvId, String key, float defaultValue) {
        return getMMKV(mmkvId).getFloat(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public void putInt(String mmkvId, String key, int value) {
        getMMKV(mmkvId).putInt(key, value);
    }

    public int getInt(String key) {
        return getMMKV().getInt(key, 0);
    }
    public int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public int getInt(String mmkvId, String key, int defaultValue) {
        return getMMKV(mmkvId).getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public void putLong(String mmkvId, String key, long value) {
        getMMKV(mmkvId).putLong(key, value);
    }

    public long getLong(String key) {
        return getMMKV().getLong(key,0);
    }

    public long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public long getLong(String mmkvId, String key, long defaultValue) {
        return getMMKV(mmkvId).getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public void putString(String mmkvId, String key, String value) {
        getMMKV(mmkvId).putString(key, value);
    }

    public String getString(String key) {
        // Returns "" rather than null for an absent key; to detect absence, pass null to the
        // two-argument form.
        return getMMKV().getString(key,"");
    }

    /**
     * @param key          key
     * @param defaultValue key不存在时要取得的值，一般可设为null或""
     * @return key对应的value或者{@param defaultValue}
     */
    public String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public String getString(String mmkvId, String key, String defaultValue) {
        return getMMKV(mmkvId).getString(key, defaultValue);
    }
    public void putStringSet(String key, Set<String> value) {
        getMMKV().putStringSet(key, value);
    }

    public void putStringSet(String mmkvId, String key, Set<String> value) {
        getMMKV(mmkvId).putStringSet(key, value);
    }

    public Set<String> getStringSet(String key) {
        // A new empty HashSet is built on each call as the default, so changing a returned default
        // does not affect later calls.
        return getMMKV().getStringSet(key,new HashSet<>());
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return getMMKV().getStringSet(key, defaultValue);
    }

    public Set<String> getStringSet(String mmkvId, String key, Set<String> defaultValue) {
        return getMMKV(mmkvId).getStringSet(key, defaultValue);
    }


    public void remove(String key) {
        // Deletes only from the default store; the same key under a named id stays.
        getMMKV().remove(key);
    }
    public void remove(String mmkvId, String key) {
        getMMKV(mmkvId).remove(key);
    }



}
