package app.common.chatroom.box.setting;

import com.evmebex.android.lib.factory.GoValve;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface BoxSettingPresenter extends MvpPresenter<BoxSettingView> {
    void loadConfig();

    /** PLUS: the open sound on, MINUS: off. */
    void switchSound(GoValve value);
}
