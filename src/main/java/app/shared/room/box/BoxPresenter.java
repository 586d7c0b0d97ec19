package app.shared.room.box;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.chatroom.bbox.entity.BoxType;

/** The treasure box's logic: config, the user's balance, opening. */
public interface BoxPresenter extends MvpPresenter<BoxView> {
    /** The user's coins (showBalance). */
    void loadBoxState();

    void requestBoxConfig(boolean refresh);

    void openBox(BoxType type, long roomId, int count);

    /** The room the box is opened in (the config's room counter). */
    void setRoomId(long roomId);
}
