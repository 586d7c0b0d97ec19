package app.common.chatroom.box.setting;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.bbox.entity.BoxConfigBean;

/** The treasure box settings sheet (the open sound switch). */
public interface BoxSettingView extends MvpView {
    void onConfigLoaded(BoxConfigBean config);

    void onSoundSwitched();

    void onSoundSwitchFailed();
}
