package core.app.vip.notice;

import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.android.vip.VipUpgradeBean;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.chatroom.mvp.ChatRoomPlayView;
import core.chat.room.message.ChatMessageManager;
import kotlin.Unit;

/**
 * Member notices pushed over IM: a prop notice (17001) goes to the open room's message listeners
 * (ChatMessageManager, onVipPropNotice); a member level-up (17005) shows in the open room's VIP-upgrade
 * notice and goes to the listeners registered here (kept until one registers when none listens).
 */
public class VipNoticeManager {
    private static final VipNoticeManager INSTANCE = new VipNoticeManager();

    public interface UpgradeListener {
        void onVipUpgrade(VipUpgradeBean bean);
    }

    private final CopyOnWriteArrayList<UpgradeListener> listeners = new CopyOnWriteArrayList<>();
    private VipUpgradeBean pendingUpgrade;

    public static VipNoticeManager getInstance() {
        return INSTANCE;
    }

    private VipNoticeManager() {
    }

    public synchronized void addUpgradeListener(UpgradeListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (pendingUpgrade != null) {
            listener.onVipUpgrade(pendingUpgrade);
            pendingUpgrade = null;
        }
    }

    public synchronized void removeUpgradeListener(UpgradeListener listener) {
        listeners.remove(listener);
    }

    public synchronized void onVipUpgrade(VipUpgradeBean bean) {
        if (bean == null) return;
        ChatMessageManager.getInstance().notifyListeners(l -> {
            if (l instanceof ChatRoomPlayView) ((ChatRoomPlayView) l).showVipUpgradeNotice(bean);
            return Unit.INSTANCE;
        });
        if (listeners.isEmpty()) {
            pendingUpgrade = bean;
            return;
        }
        for (UpgradeListener l : listeners) l.onVipUpgrade(bean);
    }

    public void onPropNotice(VipPropNoticeCmdBean bean) {
        if (bean == null) return;
        ChatMessageManager.getInstance().notifyListeners(l -> {
            if (l instanceof ChatRoomPlayView) ((ChatRoomPlayView) l).showVipPropNotice(bean); // the room screen's dialogs
            else l.onVipPropNotice(bean);
            return Unit.INSTANCE;
        });
    }
}
