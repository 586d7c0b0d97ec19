package app.core.chat.redpacket.listener;

import app.base.chat.redpacket.listener.RedPacketDismissListener;

/** A red-packet dialog that closes when one of its cards (unopened or opened) is closed. */
public interface CloseListener extends RedPacketDismissListener {
}
