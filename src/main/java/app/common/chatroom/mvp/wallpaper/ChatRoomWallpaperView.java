package app.common.chatroom.mvp.wallpaper;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.factory.data.bean.RoomWallpaperBean;

/**
 * The room wallpaper picker: shows the wallpapers it may choose from, and the end of a save.
 */
public interface ChatRoomWallpaperView extends MvpView {

    void showWallpapers(RoomWallpaperBean bean);

    void onRequestResult(boolean isSuccess);
}
