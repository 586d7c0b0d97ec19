// Stand-in for CodePush (react-native-code-push, shipped through npm). It answers the JS bundle
// path the way CodePush does: the bundle of an installed update package when there is one under
// files/CodePush, otherwise the bundle in the APK's assets.
// It downloads nothing (no update server here) and registers no native module of its own.
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CodePush implements ReactPackage {
    private static final String ASSETS_BUNDLE_PREFIX = "assets://";
    private static final String CODE_PUSH_FOLDER = "CodePush";
    private static final String STATUS_FILE = "codepush.json";
    private static final String CURRENT_PACKAGE_KEY = "currentPackage";

    private static CodePush sCurrentInstance;

    private final String mDeploymentKey;
    private final Context mContext;
    private final boolean mIsDebugMode;
    private final String mServerUrl;

    public CodePush(String deploymentKey, Context context, boolean isDebugMode, String serverUrl) {
        mDeploymentKey = deploymentKey;
        mContext = context.getApplicationContext();
        mIsDebugMode = isDebugMode;
        mServerUrl = serverUrl;
        sCurrentInstance = this;
    }

    public String getDeploymentKey() {
        return mDeploymentKey;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    /** The bundle React Native should load: an installed update's bundle, else the asset bundle. */
    public static String getJSBundleFile(String assetsBundleFileName) {
        // With no CodePush constructed yet this stub falls back to the asset bundle, unlike
        // CodePush, which throws CodePushNotInitializedException.
        if (sCurrentInstance == null) {
            return ASSETS_BUNDLE_PREFIX + assetsBundleFileName;
        }
        return sCurrentInstance.getJSBundleFileInternal(assetsBundleFileName);
    }

    private String getJSBundleFileInternal(String assetsBundleFileName) {
        File root = new File(mContext.getFilesDir(), CODE_PUSH_FOLDER);
        String current = readCurrentPackageHash(new File(root, STATUS_FILE));
        if (current != null && !mIsDebugMode) {
            File bundle = new File(new File(root, current), assetsBundleFileName);
            if (bundle.isFile()) {
                return bundle.getAbsolutePath();
            }
        }
        return ASSETS_BUNDLE_PREFIX + assetsBundleFileName;
    }

    private static String readCurrentPackageHash(File statusFile) {
        if (!statusFile.isFile()) return null;
        try (FileInputStream in = new FileInputStream(statusFile)) {
            byte[] data = new byte[(int) statusFile.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            JSONObject status = new JSONObject(new String(data, 0, read, StandardCharsets.UTF_8));
            String hash = status.optString(CURRENT_PACKAGE_KEY, null);
            return hash == null || hash.isEmpty() ? null : hash;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
