package common.core.main.settings.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.main.entity.SettingsEntity;

/**
 * The message-notification settings screen, as its presenter drives it.
 */
public interface MsgPromptView extends MvpView {

    /** The server's settings (mute and the per-event switches). */
    void onSettingsLoaded(SettingsEntity settings);

    /** The server has no settings for the user. */
    void onDataEmpty();

    /** The server took the switches: keep them on the device. */
    void saveSettingsLocally();
}
