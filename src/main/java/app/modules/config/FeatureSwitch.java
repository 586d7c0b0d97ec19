package app.modules.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.evmebex.android.lib.app.AppMaster;
import com.microsoft.codepush.react.CodePush;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Switches that follow the device and the install: whether React Native has a JS bundle to run
 * (in the assets or installed by CodePush), and whether the user turned on the system's data saver.
 */
public final class FeatureSwitch {
    static final String BUNDLE = "index.android.bundle";

    private FeatureSwitch() {
    }

    public static boolean isReactNativeEnabled() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        String path = CodePush.getJSBundleFile(BUNDLE);
        if (path != null && !path.startsWith("assets://")) {
            return new File(path).isFile();
        }
        try (InputStream in = context.getAssets().open(BUNDLE)) {
            return in != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isSaveDataEnabled() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null || Build.VERSION.SDK_INT < 24) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
