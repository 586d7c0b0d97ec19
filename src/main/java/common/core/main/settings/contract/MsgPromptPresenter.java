package common.core.main.settings.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads and saves the message-notification settings. Every switch is 1 (off) or 0 (on).
 */
public interface MsgPromptPresenter extends MvpPresenter<MsgPromptView> {

    void loadSettings();

    /**
     * Sends every switch at once: mute, then the events (recommended, private chat, friends
     * online, unused, follow, like, reply, gift, chat room, secretary, activity).
     */
    void updateSettings(int mute, int recommend, int mprivate, int friend, int unused, int follow, int like,
                        int reply, int gift, int chatroom, int xms, int activity);
}
