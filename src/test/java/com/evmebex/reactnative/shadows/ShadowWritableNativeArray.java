/*
 * A Robolectric shadow for WritableNativeArray that stores each push in the JavaOnlyArray it
 * inherits from ShadowReadableNativeArray. Arrays a module builds can therefore be read back
 * through the readable methods, as tests do with ReadableArray.toArrayList.
 */
package com.evmebex.reactnative.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Java-side WritableNativeArray for Robolectric (see ShadowReadableNativeMap). */
@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {

    /**
     * Replaces the static initializer, so none of WritableNativeArray's own static set-up runs on
     * the JVM.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Called when a WritableNativeArray is constructed; returning null creates no native peer, and
     * all data lives in the inherited Java array.
     */
    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    protected void pushNull() { array.pushNull(); }

    @Implementation
    protected void pushBoolean(boolean value) { array.pushBoolean(value); }

    @Implementation
    protected void pushDouble(double value) { array.pushDouble(value); }

    @Implementation
    protected void pushInt(int value) { array.pushInt(value); }

    @Implementation
    protected void pushString(String value) { array.pushString(value); }

    /**
     * Stores the nested array as given; later reads of that element go through JavaOnlyArray.
     */
    @Implementation
    protected void pushArray(ReadableArray value) { array.pushArray(value); }

    /**
     * A nested map is likewise kept as given; a WritableNativeMap passed here is itself shadowed
     * by ShadowWritableNativeMap.
     */
    @Implementation
    protected void pushMap(ReadableMap value) { array.pushMap(value); }
}
