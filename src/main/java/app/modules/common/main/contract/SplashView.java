package app.modules.common.main.contract;

import android.content.Context;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The splash screen as its presenter sees it.
 */
public interface SplashView extends MvpView {
    Context getContext();
}
