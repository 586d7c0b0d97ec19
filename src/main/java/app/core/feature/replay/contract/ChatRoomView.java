package app.core.feature.replay.contract;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The room home screen (banners, ranks, recommended rooms, room lists by tag) that ChatRoomPresenter
 * fills.
 */
public interface ChatRoomView extends MvpView {

    void showChatRoomData(int sceneType, MainTabChatRoomData data);

    void onLoadFailed(int errCode, String msg);
}
