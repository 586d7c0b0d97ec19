package j.u.k.k;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import j.u.k.k0.UserState;

/**
 * The room's queue of received gifts waiting for their effects. Each gift waits twice: for its path
 * flight (taken all at once by getPathGifts) and for its big effect (taken one by one by
 * getNextBean). The registered player is woken when gifts arrive; pauseAll holds the queue while
 * the room is not on screen, stopAll drops everything.
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();

    private final Queue<ChatRoomReceiveGiftBean> pathGifts = new ConcurrentLinkedQueue<>();
    private final Queue<ChatRoomReceiveGiftBean> bigGifts = new ConcurrentLinkedQueue<>();
    private volatile UserState player;
    private volatile boolean paused;
    private volatile boolean syncing;

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    /** the player woken when gifts arrive (the room's gift animation layer); null to forget it */
    public void register(UserState player) {
        this.player = player;
    }

    /** queues a received gift and wakes the player */
    public void addGift(ChatRoomReceiveGiftBean bean) {
        if (bean == null) {
            return;
        }
        pathGifts.add(bean);
        bigGifts.add(bean);
        paused = false;
        UserState p = player;
        if (p != null) {
            p.play();
        }
    }

    /** whether the message carries its gift (otherwise it is looked up by its material id) */
    public boolean hasOwnGiftEntity(ChatRoomReceiveGiftBean bean) {
        return bean != null && bean.getGiftEntity() != null;
    }

    /** the next big effect of the room, left in the queue */
    public ChatRoomReceiveGiftBean getHeadBean(long roomId) {
        for (ChatRoomReceiveGiftBean bean : bigGifts) {
            if (ofRoom(bean, roomId)) {
                return bean;
            }
        }
        return null;
    }

    /** takes the next big effect of the room (gifts of other rooms are dropped), or null */
    public ChatRoomReceiveGiftBean getNextBean(long roomId) {
        if (paused) {
            return null;
        }
        ChatRoomReceiveGiftBean bean;
        while ((bean = bigGifts.poll()) != null) {
            if (ofRoom(bean, roomId)) {
                return bean;
            }
        }
        return null;
    }

    /** takes every waiting path flight of the room */
    public List<ChatRoomReceiveGiftBean> getPathGifts(long roomId) {
        List<ChatRoomReceiveGiftBean> list = new ArrayList<>();
        if (paused) {
            return list;
        }
        ChatRoomReceiveGiftBean bean;
        while ((bean = pathGifts.poll()) != null) {
            if (ofRoom(bean, roomId)) {
                list.add(bean);
            }
        }
        return list;
    }

    public void clearPathGifts() {
        pathGifts.clear();
    }

    /** true while a big effect's banner is on screen: the next banner waits (see isSyncing) */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void pauseAll() {
        paused = true;
    }

    public void stopAll() {
        pathGifts.clear();
        bigGifts.clear();
        syncing = false;
        paused = false;
    }

    private static boolean ofRoom(ChatRoomReceiveGiftBean bean, long roomId) {
        return roomId == 0 || bean.getRoom_id() == 0 || bean.getRoom_id() == roomId;
    }
}
