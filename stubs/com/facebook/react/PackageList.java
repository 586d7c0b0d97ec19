// Stand-in for the PackageList that React Native's Gradle autolinking generates from node_modules.
// This build has no node_modules, so the list holds only what autolinking always puts first: the
// main package of React Native's own modules and view managers.
package com.facebook.react;

import android.app.Application;
import android.content.Context;

import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

public class PackageList {
    private final Application application;
    private final ReactNativeHost reactNativeHost;
    private final MainPackageConfig mConfig;

    public PackageList(ReactNativeHost reactNativeHost) {
        this(reactNativeHost, null);
    }

    public PackageList(Application application) {
        this(application, null);
    }

    public PackageList(ReactNativeHost reactNativeHost, MainPackageConfig config) {
        this.reactNativeHost = reactNativeHost;
        this.application = null;
        this.mConfig = config;
    }

    public PackageList(Application application, MainPackageConfig config) {
        this.reactNativeHost = null;
        this.application = application;
        this.mConfig = config;
    }

    private Application getApplication() {
        if (this.reactNativeHost == null) return this.application;
        return this.reactNativeHost.getApplication();
    }

    public Context getApplicationContext() {
        return this.getApplication().getApplicationContext();
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new MainReactPackage(mConfig)
        ));
    }
}
