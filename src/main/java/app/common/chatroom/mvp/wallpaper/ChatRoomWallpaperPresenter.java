package app.common.chatroom.mvp.wallpaper;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the wallpapers of the current room for the picker.
 */
public interface ChatRoomWallpaperPresenter extends MvpPresenter<ChatRoomWallpaperView> {

    void loadWallpapers();
}
