package com.evmebex.android.setting.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.main.entity.PrivateSetting;

/**
 * The privacy settings screen: the "hide me in rooms" and "hide me in ranks" switches, which the
 * user's privileges allow.
 */
public interface PrivacyView extends MvpView {

    /** setting.isCurrentInVisable(): the user is now hidden in ranks. */
    void applyRankSetting(PrivateSetting setting);

    /** setting.isCurrentInVisable(): the user now enters rooms unseen. */
    void applyRoomSetting(PrivateSetting setting);

    void onRoomSettingFailed();

    void onRankSettingFailed();
}
