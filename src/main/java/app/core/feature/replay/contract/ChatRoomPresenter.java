package app.core.feature.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the room home's data (one MainTabChatRoomData) for a page, scene and tag.
 */
public interface ChatRoomPresenter extends MvpPresenter<ChatRoomView> {

    void requestRooms(int pageIndex, int sceneType, String tag);
}
