package com.evmebex.android.setting.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Flips the user's "hidden in rooms" / "hidden in ranks" privileges on the server.
 */
public interface PrivacyPresenter extends MvpPresenter<PrivacyView> {

    void toggleRoomPrivacy();

    void toggleRankPrivacy();
}
