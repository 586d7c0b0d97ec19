package com.evmebex.reactnative;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * React Native's native libraries can't load on the JVM, and SoLoader.init fails under Robolectric
 * (the app has no nativeLibraryDir). Before each application is created, this puts SoLoader in the
 * test mode it offers, so RNApplication.onCreate's SoLoader.init finds it initialised.
 */
public class SoLoaderTestModePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
