/*
 * A Robolectric shadow for ReadableNativeArray that serves each read from a JavaOnlyArray held in
 * the shadow, since native storage cannot load on the JVM. ShadowWritableNativeArray extends it
 * and pushes into the same field, so values written are read back by these methods.
 */
package com.evmebex.reactnative.shadows;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** Java-side ReadableNativeArray for Robolectric (see ShadowReadableNativeMap). */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
    /**
     * Package-private so that the writable subclass pushes into this same array; each shadowed
     * instance has its own.
     */
    final JavaOnlyArray array = new JavaOnlyArray();

    /**
     * Replaces the class's static initializer with nothing, so none of ReadableNativeArray's own
     * static set-up runs under Robolectric.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int size() { return array.size(); }

    @Implementation
    protected boolean isNull(int index) { return array.isNull(index); }

    @Implementation
    protected boolean getBoolean(int index) { return array.getBoolean(index); }

    @Implementation
    protected double getDouble(int index) { return array.getDouble(index); }

    @Implementation
    protected int getInt(int index) { return array.getInt(index); }

    @Implementation
    protected String getString(int index) { return array.getString(index); }

    /**
     * Builds its list from the JavaOnlyArray's contents, in push order.
     */
    @Implementation
    protected ArrayList<Object> toArrayList() { return array.toArrayList(); }
}
