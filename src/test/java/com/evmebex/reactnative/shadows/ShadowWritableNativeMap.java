/*
 * A Robolectric shadow for WritableNativeMap that sends each put and merge to the JavaOnlyMap it
 * inherits from ShadowReadableNativeMap. A map a module builds can then be read back through
 * hasKey, getString or toHashMap, as JS would receive it.
 */
package com.evmebex.reactnative.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Java-side WritableNativeMap for Robolectric (see ShadowReadableNativeMap). */
@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {

    /**
     * An empty static initializer, so WritableNativeMap's own static set-up never runs under
     * Robolectric.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Constructing a WritableNativeMap calls this. Returning null leaves no native peer, so the
     * inherited Java map must hold everything.
     */
    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    protected void putBoolean(String key, boolean value) { map.putBoolean(key, value); }

    @Implementation
    protected void putDouble(String key, double value) { map.putDouble(key, value); }

    @Implementation
    protected void putInt(String key, int value) { map.putInt(key, value); }

    @Implementation
    protected void putNull(String key) { map.putNull(key); }

    /**
     * Putting the same key twice keeps the later value, following JavaOnlyMap.
     */
    @Implementation
    protected void putString(String key, String value) { map.putString(key, value); }

    @Implementation
    protected void putMap(String key, ReadableMap value) { map.putMap(key, value); }

    /**
     * The nested array is kept as given; reading it back returns what JavaOnlyMap stored.
     */
    @Implementation
    protected void putArray(String key, ReadableArray value) { map.putArray(key, value); }

    /**
     * Copies the source map's entries into this map through JavaOnlyMap.merge; keys already
     * present take the source's values.
     */
    @Implementation
    protected void merge(ReadableMap source) { map.merge(source); }
}
