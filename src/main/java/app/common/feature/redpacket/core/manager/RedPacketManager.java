package app.common.feature.redpacket.core.manager;

import com.evmebex.android.chatroom.entity.GiftRaffleEntranceEntity;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketBeanWrapper;
import com.evmebex.android.redpacket.bean.v2.RedPacketUserBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.base.chat.redpacket.listener.RedPacketReceiveListener;
import app.base.module.redpacket.listener.EmoticonsBinder;
import app.common.chat.redpacket.state.RedPacketStateManager;
import app.common.chatroom.redpacket.listener.RedPacketLoseListener;
import app.common.chatroom.redpacket.listener.RedPacketSizeListener;
import app.common.chatroom.redpacket.listener.RedPacketStateListener;
import app.common.chatroom.redpacket.listener.RocketPacketStateListener;
import app.common.feature.redpacket.listener.GiftRaffleListener;
import app.core.common.redpacket.queue.RedPacketRainListener;
import app.core.user.UserSession;

/**
 * The room's gift raffle as the pendant shows it: the raffle running now (from the room's
 * command), and the views listening for it to start or end.
 * <p>Also the room's red packets as the pendants show them: the packets of the current round
 * (the first is shown; the count is the server's total), the rocket packets waiting to be opened,
 * and the pendant views told of changes. A packet's status for the user: 1 not opened, 2 joined
 * (raffle packet), 3 opened without a prize, 4 opened with a prize.
 */
public final class RedPacketManager {
    private static final RedPacketManager INSTANCE = new RedPacketManager();
    private GiftRaffleEntranceEntity giftRaffle;
    private final List<GiftRaffleListener> listeners = new ArrayList<>();

    private final LinkedList<RedPacketBeanWrapper> redPackets = new LinkedList<>();
    private final List<RedPacketPushBean> rocketPackets = new ArrayList<>();
    private final List<RedPacketSizeListener> sizeListeners = new ArrayList<>();
    private final List<EmoticonsBinder> binders = new ArrayList<>();
    private RedPacketStateListener stateListener;
    private RedPacketLoseListener loseListener;
    private RocketPacketStateListener rocketStateListener;
    private RedPacketReceiveListener receiveListener;
    private RedPacketRainListener rainListener;
    private int redPacketSize;
    private long roomId;

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        return INSTANCE;
    }

    public static RedPacketManager instance() {
        return INSTANCE;
    }

    public synchronized GiftRaffleEntranceEntity getGiftRaffle() {
        return giftRaffle;
    }

    /** A raffle started in the room: the listeners show it. */
    public void setGiftRaffle(GiftRaffleEntranceEntity raffle) {
        List<GiftRaffleListener> copy;
        synchronized (this) {
            giftRaffle = raffle;
            copy = new ArrayList<>(listeners);
        }
        for (GiftRaffleListener l : copy) {
            l.receiveGiftRaffle(raffle);
        }
    }

    /** The raffle ended (its time ran out or the room said so): the listeners hide it. */
    public void endGiftRaffle() {
        List<GiftRaffleListener> copy;
        synchronized (this) {
            if (giftRaffle == null) {
                return;
            }
            giftRaffle = null;
            copy = new ArrayList<>(listeners);
        }
        for (GiftRaffleListener l : copy) {
            l.overGiftRaffle();
        }
    }

    public synchronized void addGiftRaffleListener(GiftRaffleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeGiftRaffleListener(GiftRaffleListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setGiftRaffleEntrance(GiftRaffleEntranceEntity raffle) {
        giftRaffle = raffle;
    }

    public synchronized GiftRaffleEntranceEntity getGiftRaffleEntrance() {
        return giftRaffle;
    }

    /** The raffle pendant listening last, null when none. */
    public synchronized GiftRaffleListener getGiftRaffleListener() {
        return listeners.isEmpty() ? null : listeners.get(listeners.size() - 1);
    }

    // ---- red packets ----

    public synchronized void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public synchronized long getChatRoomId() {
        return roomId;
    }

    public synchronized void addListener(RedPacketSizeListener listener) {
        if (listener != null && !sizeListeners.contains(listener)) {
            sizeListeners.add(listener);
        }
    }

    public synchronized void addBinder(EmoticonsBinder binder) {
        if (binder != null && !binders.contains(binder)) {
            binders.add(binder);
        }
    }

    public synchronized void removeListener(RedPacketSizeListener listener) {
        sizeListeners.remove(listener);
    }

    public synchronized void removeBinder(EmoticonsBinder binder) {
        binders.remove(binder);
    }

    /** The pendant redrawn on changes: the one added last. */
    public synchronized RedPacketSizeListener getRedPacketSizeListener() {
        return sizeListeners.isEmpty() ? null : sizeListeners.get(sizeListeners.size() - 1);
    }

    public synchronized void setRedPacketStateListener(RedPacketStateListener listener) {
        stateListener = listener;
    }

    public synchronized void setRedPacketLoseListener(RedPacketLoseListener listener) {
        loseListener = listener;
    }

    public synchronized void setRocketPacketStateListener(RocketPacketStateListener listener) {
        rocketStateListener = listener;
    }

    public synchronized RedPacketReceiveListener getReceiveListener() {
        if (receiveListener == null) {
            receiveListener = entity -> {
                RedPacketLoseListener l;
                synchronized (this) {
                    l = loseListener;
                }
                if (l != null) {
                    l.onRedPacketLose(entity.getCode() == 1 ? "红包已被抢完" : "红包已过期");
                }
                nextRedPacket();
            };
        }
        return receiveListener;
    }

    /** The number of packets of the round as the server counts them. */
    public void setRedPacketSize(int size) {
        synchronized (this) {
            redPacketSize = Math.max(0, size);
        }
        notifySizeChange();
    }

    /** The packets of a new round (those already queued are kept once): the pendant shows the first. */
    public void putRedPackets(Collection<RedPacketBeanWrapper> list, Object extra) {
        RedPacketStateListener l;
        synchronized (this) {
            if (list != null) {
                for (RedPacketBeanWrapper w : list) {
                    if (w != null && w.getRedPacketBean() != null && find(w.getRedPacketBean().getId()) == null) {
                        redPackets.add(w);
                    }
                }
            }
            l = stateListener;
        }
        if (l != null) {
            l.notifyRedPacketReceive();
        }
    }

    private RedPacketBeanWrapper find(long id) {
        for (RedPacketBeanWrapper w : redPackets) {
            if (w.getRedPacketBean().getId() == id) {
                return w;
            }
        }
        return null;
    }

    public synchronized RedPacketBeanWrapper getCurrentRedPacket() {
        return redPackets.peekFirst();
    }

    public RedPacketBeanWrapper getCurrentWrapper() {
        return getCurrentRedPacket();
    }

    public RedPacketBeanWrapper getRedPacketBeanWrapper() {
        return getCurrentRedPacket();
    }

    public synchronized int getRedPacketCount() {
        return Math.max(redPacketSize, redPackets.size());
    }

    /** Packets of the round queued here. */
    public synchronized int getRoomSize() {
        return redPackets.size();
    }

    /** The current packet's round is over: the next one is shown. */
    public void nextRedPacket() {
        RedPacketBeanWrapper over;
        RedPacketStateListener l;
        synchronized (this) {
            over = redPackets.pollFirst();
            if (over == null) {
                return;
            }
            redPacketSize = Math.max(0, redPacketSize - 1);
            l = stateListener;
        }
        if (l != null) {
            l.notifyRedPacketOver(over);
        }
        notifySizeChange();
    }

    /** The user's status for the packet (see the class comment), 0 for no packet. */
    public int getStatus(RedPacketBeanWrapper wrapper) {
        if (wrapper == null || wrapper.getRedPacketBean() == null) {
            return 0;
        }
        RedPacketBean bean = wrapper.getRedPacketBean();
        Map<String, RedPacketUserBean> users = bean.getUsers();
        RedPacketUserBean mine = users == null ? null : users.get(UserSession.getUserId());
        return mine != null && mine.getStatus() != 0 ? mine.getStatus() : bean.getStatus();
    }

    public int getOpenStatus(RedPacketBeanWrapper wrapper) {
        return getStatus(wrapper);
    }

    public int getRedPacketStatus(RedPacketBeanWrapper wrapper) {
        return getStatus(wrapper);
    }

    /** What the user got from the packet. */
    public long getAwardAmount(RedPacketBeanWrapper wrapper) {
        if (wrapper == null || wrapper.getRedPacketBean() == null) {
            return 0;
        }
        RedPacketBean bean = wrapper.getRedPacketBean();
        Map<String, RedPacketUserBean> users = bean.getUsers();
        RedPacketUserBean mine = users == null ? null : users.get(UserSession.getUserId());
        return mine != null ? mine.getAward() : bean.getAward();
    }

    /** The title of a raffle packet: whose packet it is. */
    public String getTitleName(RedPacketBeanWrapper wrapper) {
        if (wrapper == null || wrapper.getRedPacketBean() == null) {
            return "";
        }
        String name = wrapper.getRedPacketBean().getSender_name();
        return (name == null ? "" : name) + "的抽奖红包";
    }

    /** The current packet was opened: the dialog's packet is forgotten and the pendant goes on. */
    public void clearState() {
        RedPacketStateManager.getInstance().clear();
        RedPacketStateListener l;
        RedPacketBeanWrapper current;
        synchronized (this) {
            l = stateListener;
            current = redPackets.peekFirst();
        }
        notifySizeChange();
        if (l != null && current != null) {
            l.notifyRedPacketOpen(current);
        }
    }

    private void notifySizeChange() {
        RedPacketSizeListener l = getRedPacketSizeListener();
        if (l != null) {
            l.redPacketSizeChange();
        }
    }

    /** The room's red-packet rain view (null when the room shows none). */
    public synchronized void setRainListener(RedPacketRainListener listener) {
        rainListener = listener;
    }

    // ---- rocket packets ----

    public void addRocketPacket(RedPacketPushBean bean) {
        RocketPacketStateListener l;
        synchronized (this) {
            if (bean == null) {
                return;
            }
            rocketPackets.add(bean);
            l = rocketStateListener;
        }
        if (l != null) {
            l.notifyRocketPacketReceive();
        }
        notifySizeChange();
    }

    public synchronized void clearRocketPackets() {
        rocketPackets.clear();
    }

    public synchronized int getRocketPacketCount() {
        return rocketPackets.size();
    }

    public synchronized RedPacketPushBean getCurrentRocketPacket() {
        return rocketPackets.isEmpty() ? null : rocketPackets.get(0);
    }

    /** Milliseconds until the rocket packet can be opened (0 when it can), counted from now plus offset. */
    public long getRocketLeftTime(RedPacketPushBean bean, long offset) {
        if (bean == null || bean.getRed_package() == null) {
            return 0;
        }
        long left = bean.getReceiver_time() + bean.getRed_package().getCountdown() * 1000L - System.currentTimeMillis() - offset;
        return Math.max(0, left);
    }

    /** The current rocket packet was opened (1 received, 0 missed): it leaves the list. */
    public void setReceiveStatus(int receiveStatus) {
        RedPacketPushBean opened;
        RocketPacketStateListener l;
        synchronized (this) {
            if (rocketPackets.isEmpty()) {
                return;
            }
            opened = rocketPackets.remove(0);
            if (opened.getRed_package() != null) {
                opened.getRed_package().setReceive_status(receiveStatus);
            }
            l = rocketStateListener;
        }
        if (l != null) {
            l.notifyRocketPacketOpen(opened);
        }
    }

    /** Leaving the room: its packets are dropped. */
    public synchronized void release() {
        redPackets.clear();
        rocketPackets.clear();
        redPacketSize = 0;
        roomId = 0;
    }
}
