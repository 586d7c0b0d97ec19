package app.base.chat.redpacket.listener;

/** Told when the user closes a red-packet card. */
public interface RedPacketDismissListener {
    void onClose();
}
