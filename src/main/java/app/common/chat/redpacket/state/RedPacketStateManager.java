package app.common.chat.redpacket.state;

import com.evmebex.android.redpacket.bean.v2.RedPacketBean;

import app.core.common.redpacket.queue.RedPacketQueue;

/**
 * The state of the red-packet dialogs: the packet a grab dialog shows (state 2 while one is open,
 * 1 when none is), and the answer of an opened room packet, which the room's packet queue records.
 */
public final class RedPacketStateManager {
    private static final RedPacketStateManager INSTANCE = new RedPacketStateManager();
    private RedPacketBean redPacketBean;

    public static RedPacketStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getState() {
        return redPacketBean == null ? 1 : 2;
    }

    public synchronized RedPacketBean getRedPacketBean() {
        return redPacketBean;
    }

    public synchronized void setRedPacketBean(RedPacketBean bean) {
        redPacketBean = bean;
    }

    public synchronized void clear() {
        redPacketBean = null;
    }

    /** The current room packet was opened: 1 received, 0 missed. */
    public void setReceiveStatus(int receiveStatus) {
        RedPacketQueue.instance().open(receiveStatus);
    }
}
