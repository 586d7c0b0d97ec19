package com.evmebex.reactnative.shadows;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

/**
 * React Native's native maps keep their data in C++ (JNI), which can't load on the JVM. Under
 * Robolectric this keeps a map's data in Java, so a module's Arguments.createMap()/
 * WritableNativeMap works as JS would receive it.
 */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
    final JavaOnlyMap map = new JavaOnlyMap();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected boolean hasKey(String name) { return map.hasKey(name); }

    @Implementation
    protected boolean isNull(String name) { return map.isNull(name); }

    @Implementation
    protected boolean getBoolean(String name) { return map.getBoolean(name); }

    @Implementation
    protected double getDouble(String name) { return map.getDouble(name); }

    @Implementation
    protected int getInt(String name) { return map.getInt(name); }

    @Implementation
    protected String getString(String name) { return map.getString(name); }

    @Implementation
    protected ReadableType getType(String name) { return map.getType(name); }

    @Implementation
    protected HashMap<String, Object> toHashMap() { return map.toHashMap(); }
}
