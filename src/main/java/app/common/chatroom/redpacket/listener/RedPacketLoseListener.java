package app.common.chatroom.redpacket.listener;

/** Told when the current red packet can no longer be had (with the message to show). */
public interface RedPacketLoseListener {
    void onRedPacketLose(String params);
}
