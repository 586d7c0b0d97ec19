/*
 * Stand-in for Tencent MMKV's MMKVLogLevel (com.tencent:mmkv). The real library keeps its data
 * through a native core (libmmkv.so) that cannot load on the JVM under Robolectric.
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
