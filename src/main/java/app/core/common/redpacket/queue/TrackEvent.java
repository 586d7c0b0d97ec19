package app.core.common.redpacket.queue;

import com.evmebex.android.redpacket.RedPacketPushBean;

/** The room's red-packet pendant, told by {@link RedPacketQueue} when packets come and are opened. */
public interface TrackEvent {
    void notifyOpenPendantView(RedPacketPushBean bean);

    void notifyAddRedPacketView();
}
