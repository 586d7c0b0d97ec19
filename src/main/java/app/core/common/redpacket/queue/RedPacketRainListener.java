package app.core.common.redpacket.queue;

import com.evmebex.android.redpacket.RedPacketPushBean;

/** The room's red-packet rain view: plays the rain of a big packet. */
public interface RedPacketRainListener {
    void addBigAnim(RedPacketPushBean animEntity);
}
