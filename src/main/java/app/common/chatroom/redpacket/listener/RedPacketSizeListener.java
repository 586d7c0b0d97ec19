package app.common.chatroom.redpacket.listener;

/** Told when the room's red packets (count, rocket packets, raffle) changed, to redraw the pendant. */
public interface RedPacketSizeListener {
    void redPacketSizeChange();
}
