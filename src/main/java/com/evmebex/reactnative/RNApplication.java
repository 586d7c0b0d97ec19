/*
 * Sets up the application process for React Native. It keeps a static reference to itself and
 * builds a ReactNativeHost. That host loads its JS bundle through CodePush and adds the app's own
 * packages to the autolinked list. onCreate loads the native libraries, registers the picture
 * selector app hook, and makes React Native's OkHttp client use the app's SSL factory and trust
 * manager. The static reference is set only in onCreate, so getRnInstance returns null before
 * that.
 */
package com.evmebex.reactnative;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.NetworkingModule;
import com.facebook.soloader.SoLoader;
import com.evmebex.reactnative.event.ComReactPackage;
import com.evmebex.reactnative.event.RNStartupTimePackage;
import com.evmebex.reactnative.utils.PictureSelectorEngineImp;
import com.luck.picture.lib2.app.IApp;
import com.luck.picture.lib2.app.PictureAppMaster;
import com.luck.picture.lib2.engine.PictureSelectorEngine;

import com.microsoft.codepush.react.CodePush;
import common.app.net.http.ssl.SslHelper;

import java.util.List;

public class RNApplication extends MultiDexApplication implements ReactApplication {
    /**
     * Set once in onCreate; callers that run before onCreate see null.
     */
    private static RNApplication rnInstance;
    public static RNApplication getRnInstance() {
        return rnInstance;
    }
    /**
     * This package instance goes into the list that getPackages builds, so replacing it through
     * the setter affects only lists built after the call.
     */
    private ComReactPackage mComReactPackage = new ComReactPackage();

    public ComReactPackage getmComReactPackage() {
        return mComReactPackage;
    }

    public void setmComReactPackage(ComReactPackage mComReactPackage) {
        this.mComReactPackage = mComReactPackage;
    }

    /**
     * Host methods are called lazily by React Native, so the package list below is built when the
     * host first asks for it, not when this field is created.
     */
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return BuildConfig.DEBUG;
                }

                @Override
                public String getJSBundleFile() {
                    // CodePush returns the path of a downloaded bundle when one is present, and
                    // otherwise falls back to the named bundle shipped with the app.
                    return CodePush.getJSBundleFile("index.android.bundle");
                }

                @Override
                public List<ReactPackage> getPackages() {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    List<ReactPackage> packages = new PackageList(this).getPackages();
                    packages.add(mComReactPackage);
                    packages.add(new RNStartupTimePackage());
                    // The CodePush server is chosen by IS_DEBUG; with the shown build config that
                    // is false, so the second address is used.
                    packages.add(new CodePush("", RNApplication.this.getApplicationContext(), false, BuildConfig.IS_DEBUG ? "https://codepush-dev.app-dev.example/" : "https://codepush.app.example/"));
                    return packages;
                }

                @Override
                public String getJSMainModuleName() {
                    return "index";
                }
            };

    /**
     * Hook given to the picture selector library; each engine request creates a new
     * PictureSelectorEngineImp.
     */
    private final IApp app = new IApp() {
        @Override
        public Context getAppContext() {
            return RNApplication.this;
        }

        @Override
        public PictureSelectorEngine getPictureSelectorEngine() {
            return new PictureSelectorEngineImp();
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public static volatile int reactActivityId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries must be loaded before any React Native code runs, so this comes first
        // after super.
        SoLoader.init(this, /* native exopackage */ false);
        //初始化配置
        PictureAppMaster.getInstance().setApp(app);
        // Set after the picture hook is registered, so getRnInstance is non-null only once this
        // line has run.
        rnInstance = this;
        // Apply the app's SSL settings to React Native's OkHttp client
        NetworkingModule.setCustomClientBuilder(okHttpClientBuilder -> {
            // A null builder is skipped, so no SSL setting is applied in that case.
            if (okHttpClientBuilder == null) {
                return;
            }
            // The socket factory and trust manager come from one config object, so they are set as
            // a pair.
            SslHelper.SslConfig sslConfig = SslHelper.getSslConfig();
            okHttpClientBuilder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
