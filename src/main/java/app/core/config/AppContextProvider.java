package app.core.config;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The application's context, for code that has no screen at hand.
 */
public final class AppContextProvider {

    private AppContextProvider() {
    }

    public static Context getContext() {
        return AppMaster.getInstance().getAppContext();
    }
}
