package app.module.chatroom.notice.entity;

import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;

/**
 * An all-room gift notice as the room screen shows it: the type (3 a gift in a room that can be
 * entered), the room it happened in, and the bean it came from.
 */
public class GiftShowInfo {
    private final int type;
    private final long roomId;
    private final String content;
    private final ChatRoomAllRoomShowGiftBean bean;

    public GiftShowInfo(int type, long roomId, String content, ChatRoomAllRoomShowGiftBean bean) {
        this.type = type;
        this.roomId = roomId;
        this.content = content;
        this.bean = bean;
    }

    public static GiftShowInfo from(ChatRoomAllRoomShowGiftBean bean) {
        if (bean == null) {
            return null;
        }
        long room = bean.getGiftRoomID() != 0 ? bean.getGiftRoomID() : bean.getRoomID();
        return new GiftShowInfo(bean.getMsgType(), room, bean.getContent(), bean);
    }

    public int getType() {
        return type;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getContent() {
        return content;
    }

    public ChatRoomAllRoomShowGiftBean getBean() {
        return bean;
    }
}
