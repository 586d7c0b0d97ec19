package lib.common.gift.panel.state;

import android.content.Context;

import com.evmebex.android.chatroom.BatchGift;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.common.gift.listener.GiftSendListener;

/**
 * The state of the open gift panel shared by the panel, its dialogs and the room: the room
 * template and panel type, the gift shown and its combo batch, the user's fans level, the gift
 * levels the room reported, the tab to open on, and whether a send is under way. Gifts sent from
 * outside the panel dialog (double-click dialog, shoot-gift sheet) go through {@link #getSender()}
 * to the room's {@link GiftSendListener}.
 */
public final class GiftPanelStateManager {
    private static final GiftPanelStateManager INSTANCE = new GiftPanelStateManager();

    /** Hears the panel's gift change. */
    public interface StateListener {
        void onCurrentGiftChanged(GiftEntity gift);
    }

    /** Hears the panel shown or hidden. */
    public interface PanelVisibleCallback {
        void onPanelVisible(boolean visible);
    }

    private int template;
    private int panelType;
    private int defaultTabIndex;
    private int fansLevel;
    private GiftEntity currentGift;
    private BatchGift comboBatch;
    private volatile boolean sending;
    private StateListener listener;
    private PanelVisibleCallback panelVisibleCallback;
    private GiftSendListener giftSendListener;
    private app.module.gift.listener.GiftPanelListener panelListener;
    private List<String> targets = new ArrayList<>();
    private final Map<Long, GiftLevel> giftLevels = new HashMap<>();
    private GiftLevel lastLevel;
    private final GiftSender sender = new GiftSender();

    public static GiftPanelStateManager getInstance() {
        return INSTANCE;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getPanelType() {
        return panelType;
    }

    public void setPanelType(int panelType) {
        this.panelType = panelType;
    }

    public int getDefaultTabIndex() {
        return defaultTabIndex;
    }

    public void setDefaultTabIndex(int defaultTabIndex) {
        this.defaultTabIndex = Math.max(0, defaultTabIndex);
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public GiftEntity getCurrentGift() {
        return currentGift;
    }

    public void setCurrentGift(GiftEntity currentGift) {
        this.currentGift = currentGift;
        StateListener l = listener;
        if (l != null) {
            l.onCurrentGiftChanged(currentGift);
        }
    }

    public BatchGift getComboBatch() {
        return comboBatch;
    }

    public void setComboBatch(BatchGift comboBatch) {
        this.comboBatch = comboBatch;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void setPanelVisibleCallback(PanelVisibleCallback callback) {
        this.panelVisibleCallback = callback;
    }

    public void notifyPanelVisible(boolean visible) {
        PanelVisibleCallback c = panelVisibleCallback;
        if (c != null) {
            c.onPanelVisible(visible);
        }
    }

    /** The room screen that sends the panel's gifts while its panel is open (null when it closes). */
    public void setSendListener(app.module.gift.listener.GiftPanelListener listener) {
        this.panelListener = listener;
    }

    public void setGiftSendListener(GiftSendListener giftSendListener) {
        this.giftSendListener = giftSendListener;
    }

    /** The users the panel sends to when it opens pre-targeted. */
    public void setTargets(List<String> targets) {
        this.targets = targets == null ? new ArrayList<>() : new ArrayList<>(targets);
    }

    public List<String> getTargets() {
        return Collections.unmodifiableList(targets);
    }

    public boolean isSending() {
        return sending;
    }

    public void startSending() {
        sending = true;
    }

    public void stopSending() {
        sending = false;
        comboBatch = null;
    }

    /** Forgets the panel's per-opening state (gift, batch, targets) for a fresh panel. */
    public void refresh(Context context) {
        currentGift = null;
        comboBatch = null;
        sending = false;
        targets = new ArrayList<>();
    }

    public void setGiftLevel(GiftLevel level) {
        if (level == null) {
            return;
        }
        lastLevel = level;
        giftLevels.put(level.getGift_id(), level);
    }

    public GiftLevel getGiftLevel(long giftId) {
        return giftLevels.get(giftId);
    }

    /** Tells the user the gift's level went up (the last level the room reported). */
    public void showLevelUpgrade(Context context) {
        GiftLevel level = lastLevel;
        if (level == null) {
            return;
        }
        String text = level.getBanner_copy();
        ToastUtil.s(text == null || text.isEmpty() ? "礼物等级提升至 Lv." + level.getGift_level() : text);
    }

    public GiftSender getSender() {
        return sender;
    }

    public GiftSender getGiftSender() {
        return sender;
    }

    /** Sends gifts through the room's listener; nothing is sent while the room has none. */
    public final class GiftSender {

        public void sendGift(long[] userIds, long giftId, int num, boolean allSeat, long behavior, String subscript,
                             int giftType) {
            GiftSendListener l = giftSendListener;
            app.module.gift.listener.GiftPanelListener p = panelListener;
            if ((l == null && p == null) || userIds == null) {
                return;
            }
            startSending();
            if (l == null) {
                p.onSendGift(userIds, giftId, num, false, behavior, subscript, giftType);
                return;
            }
            l.onSendGift(userIds, behavior, giftType, false, giftId, subscript, num);
        }

        public void sendPackGift(long[] userIds, long packetLinkId, long giftId, int num, boolean allSeat,
                                 boolean allin, long behavior, String subscript) {
            GiftSendListener l = giftSendListener;
            app.module.gift.listener.GiftPanelListener p = panelListener;
            if ((l == null && p == null) || userIds == null) {
                return;
            }
            startSending();
            if (l == null) {
                p.onSendGiftBatch(userIds, giftId, (long) num, 1, true, !allSeat, behavior, subscript);
                return;
            }
            l.onSendGift(userIds, behavior, 0, true, giftId, subscript, num);
        }

        /** The same sends with values that may be missing (from a dialog's arguments). */
        public void sendGift(long[] userIds, Long giftId, Integer num, Boolean allSeat, Long behavior, String subscript,
                             Integer giftType) {
            sendGift(userIds, giftId == null ? 0 : giftId, num == null ? 1 : num, allSeat != null && allSeat,
                    behavior == null ? 0 : behavior, subscript, giftType == null ? 0 : giftType);
        }

        public void sendPacketGift(long[] userIds, Long packetLinkId, Long giftId, Integer num, Boolean allSeat,
                                   Boolean allin, Long behavior, String subscript) {
            sendPackGift(userIds, packetLinkId == null ? 0 : packetLinkId, giftId == null ? 0 : giftId,
                    num == null ? 1 : num, allSeat != null && allSeat, allin != null && allin,
                    behavior == null ? 0 : behavior, subscript);
        }
    }
}
