package app.modules.common.main.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads what the splash screen needs from the server for this and the next start.
 */
public interface SplashPresenter extends MvpPresenter<SplashView> {
    /** The app config (cached for the app's other screens). */
    void loadConfig();

    /** The splash ad for a screen area of width x height pixels (cached with its picture). */
    void loadSplash(int width, int height);
}
