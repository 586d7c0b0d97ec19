package com.evmebex.reactnative.event;

import android.os.SystemClock;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets JS measure how long the React Native start took: the package is created when the host
 * builds its package list (the start of the RN runtime), and JS asks for the time elapsed since.
 */
public class RNStartupTimePackage implements ReactPackage {

    private final long createdAt = SystemClock.elapsedRealtime();

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNStartupTimeModule(reactContext, createdAt));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    public static class RNStartupTimeModule extends ReactContextBaseJavaModule {
        private final long startedAt;

        RNStartupTimeModule(ReactApplicationContext reactContext, long startedAt) {
            super(reactContext);
            this.startedAt = startedAt;
        }

        @Override
        public String getName() {
            return "RNStartupTime";
        }

        /** Milliseconds from the start of the React Native runtime to this call. */
        @ReactMethod
        public void getStartupTime(Promise promise) {
            promise.resolve((double) (SystemClock.elapsedRealtime() - startedAt));
        }
    }
}
