package app.core.common.redpacket.queue;

import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.RedPacketPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The red packets of the room that wait to be opened, oldest first, and the pendant that shows
 * them. A packet can be opened once its countdown (from when it arrived here) has run out; the
 * first one opened leaves the queue.
 */
public final class RedPacketQueue {
    private static final RedPacketQueue INSTANCE = new RedPacketQueue();
    private final List<RedPacketPushBean> packets = new ArrayList<>();
    private TrackEvent listener;

    public static RedPacketQueue instance() {
        return INSTANCE;
    }

    public synchronized void setListener(TrackEvent listener) {
        this.listener = listener;
    }

    /** The pendant told of changes, null when none. */
    public synchronized TrackEvent current() {
        return listener;
    }

    /** Adds a packet not queued yet (by its id) and tells the pendant. */
    public void add(RedPacketPushBean bean) {
        TrackEvent l;
        synchronized (this) {
            if (bean == null || bean.getRed_package() == null) {
                return;
            }
            String id = bean.getRed_package().getRed_package_id();
            for (RedPacketPushBean b : packets) {
                if (id != null && id.equals(b.getRed_package().getRed_package_id())) {
                    return;
                }
            }
            packets.add(bean);
            l = listener;
        }
        if (l != null) {
            l.notifyAddRedPacketView();
        }
    }

    public synchronized int count() {
        return packets.size();
    }

    public synchronized RedPacketPushBean first() {
        return packets.isEmpty() ? null : packets.get(0);
    }

    /** Milliseconds until the packet can be opened (0 when it can), counted from now plus offset. */
    public long remainingTime(RedPacketPushBean bean, long offset) {
        if (bean == null || bean.getRed_package() == null) {
            return 0;
        }
        RedPacketInfoBean info = bean.getRed_package();
        long left = bean.getReceiver_time() + info.getCountdown() * 1000L - System.currentTimeMillis() - offset;
        return Math.max(0, left);
    }

    /** The first packet was opened (receiveStatus 1: received, 0: missed): it leaves the queue. */
    public void open(int receiveStatus) {
        RedPacketPushBean bean;
        TrackEvent l;
        synchronized (this) {
            if (packets.isEmpty()) {
                return;
            }
            bean = packets.remove(0);
            bean.getRed_package().setReceive_status(receiveStatus);
            l = listener;
        }
        if (l != null) {
            l.notifyOpenPendantView(bean);
        }
    }
}
