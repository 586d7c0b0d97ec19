package j.u.k.j0;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

/**
 * Told by the room's gift animation layer when a big gift effect is shown (with its cover image)
 * and when it is over.
 */
public interface GiftAnimLayoutListener {
    void onGiftShow(ChatRoomReceiveGiftBean bean, String superImg);

    void onGiftEnd();
}
