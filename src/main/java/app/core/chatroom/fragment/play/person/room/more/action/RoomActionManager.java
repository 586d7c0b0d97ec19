package app.core.chatroom.fragment.play.person.room.more.action;

import android.app.Activity;
import android.os.Bundle;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.person.encrypt.NewPersonApplyLockFragment;
import com.evmebex.chatroom.view.person.manager.NewPersonMenuView;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * A topic room manager's actions from the room's top bar: the "more" menu (lock, managers, play)
 * and the room's lock (its code shown while locked, the menu's lock entry while open).
 */
public final class RoomActionManager {
    private static final RoomActionManager INSTANCE = new RoomActionManager();

    public static RoomActionManager getInstance() {
        return INSTANCE;
    }

    public void showMore() {
        Activity top = AppManager.getAppManager().topActivity();
        ChatRoomEntity room = currentRoom();
        if (top == null || room == null) {
            return;
        }
        NewPersonMenuView menu = new NewPersonMenuView();
        Bundle args = new Bundle();
        args.putString("roomId", String.valueOf(room.getId()));
        args.putLong("lockStatus", room.getLockStatus());
        menu.setArguments(args);
        menu.show(top, NewPersonMenuView.class.getSimpleName());
    }

    /** locked: the room's code is shown; else the menu offers to lock the room. */
    public void showEncrypt(boolean locked) {
        Activity top = AppManager.getAppManager().topActivity();
        ChatRoomEntity room = currentRoom();
        if (top == null || room == null) {
            return;
        }
        if (locked) {
            NewPersonApplyLockFragment fragment = NewPersonApplyLockFragment.create(room.getPwd() == null ? "" : room.getPwd());
            if (!fragment.isShowing()) {
                fragment.show(top, fragment.getFragmentTag());
            }
        } else {
            showMore();
        }
    }

    private static ChatRoomEntity currentRoom() {
        ChatRoomInfo info = ChatRoomManager.getInstance().getChatRoomInfo();
        return info == null ? null : info.getRoom();
    }
}
