/*
 * Room commands arrive through handleRoomMessage. It parses the JSON on the calling thread into a
 * bean chosen by command number, then posts a runnable through UIHandler that updates the lists or
 * fans the event out. The public message list is one shared ArrayList that the adapters hold
 * directly, so every change is made in place and followed by a notification through the list
 * wrapper. trim caps the list, and readMark and atMessage track what the user has seen. Listeners
 * are held weakly and also join the two wrapper fan-outs that match their interfaces, so one
 * addListener call reaches all three delivery paths.
 */
package core.chat.room.message;

import android.text.TextUtils;

import app.core.user.UserSession;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.android.chatroom.entity.FloatWebEntity;
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.cmd.CMD92223;
import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.compare.CMD9516;
import com.evmebex.android.compare.CMD9517;
import com.evmebex.android.compare.CMD9518;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.compare.FanstemMsg9129;
import com.evmebex.android.dld.BigFightCmd;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.relation.RelationEnterBean;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.chatroom.cmd.AtUserBean;
import com.evmebex.chatroom.cmd.ChatRoomUserExt;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChangedTips;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAutoExitBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomClockInBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.entity.msglist.ChatRoomSubscribeRoomBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.manager.ChatRoomChatMessagesTransferAdapterWrapper;
import com.evmebex.chatroom.manager.ChatRoomTransferAdapterWrapper;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.hatfight.HatFightBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The room message store and event bus. It keeps the public message list of the current room (the
 * list the message adapters show), the poker game's message list and the latest message that
 * @-mentions the current user, and hands the room's events to the registered listeners: to every
 * {@link Listener} through the event objects of com.evmebex.chatroom.manager (OnSeatChanged …),
 * to listeners that are also a {@link Transfer} through {@link ChatRoomTransferAdapterWrapper}, and
 * message-list changes to those that are a {@link ChatMessagesTransfer} through
 * {@link ChatRoomChatMessagesTransferAdapterWrapper}.
 * <p>
 * Room messages arrive from the IM channel through {@link #getMessageHandler()}.
 */
public class ChatMessageManager {
    /**
     * Log tag for commands that parse turns down (returns null for) or that throw while being
     * parsed.
     */
    private static final String TAG = "ChatMessageManager";
    /** The message list keeps at most this many lines; older ones are dropped. */
    public static final int MAX_MESSAGES = 500;
    /** msgType of a join ("xxx entered the room") line. */
    public static final int TYPE_JOIN = 5;
    /** msgType of a subscribe-the-room tip line. */
    public static final int TYPE_SUBSCRIBE = 3;
    /** msgType of a gift line ("xxx 送给 yyy 玫瑰 x1"). */
    public static final int TYPE_GIFT = 6;

    /**
     * volatile, so the double-checked getInstance below never hands another thread a half-built
     * manager.
     */
    private static volatile ChatMessageManager instance;

    /**
     * The one list the adapters display. getMessages, getMessageList and getMessageCache all
     * return this same object, so it is only ever changed in place and never replaced; a caller
     * that stores the reference sees every later add, trim and clear.
     */
    private final List<ChatRoomListMsgBean> messages = new ArrayList<>();
    /**
     * This class never adds to the poker list itself. It only empties it, in clearMessages and
     * reset, and clearMessages does not save its lines into history.
     */
    private final List<ChatRoomListMsgBean> pokerMessages = new ArrayList<>();
    /** Lines taken off the list by clearMessages, given back by loadHistory / loadCachedMessages. */
    private final List<ChatRoomListMsgBean> history = new ArrayList<>();
    /**
     * Held through weak references, so a listener that nothing else holds drops out on its own. A
     * lambda or anonymous listener must be kept alive by its owner or it stops receiving events.
     * Cleared references are pruned by removeListener and skipped by getListeners.
     */
    private final List<WeakReference<Listener>> listeners = new ArrayList<>();
    /**
     * Fan-out of room events to every registered Transfer, whether it came in through addListener
     * or addTransfer.
     */
    private final ChatRoomTransferAdapterWrapper transfer = new ChatRoomTransferAdapterWrapper();
    /**
     * Fan-out of message-list changes to the registered ChatMessagesTransfer listeners. getAdapter
     * reports it as absent while it holds none.
     */
    private final ChatRoomChatMessagesTransferAdapterWrapper messagesTransfer = new ChatRoomChatMessagesTransferAdapterWrapper();
    /**
     * A method reference, so the IM layer holds only this small handler, and every message it
     * passes still lands in handleRoomMessage of this instance.
     */
    private final MessageHandler messageHandler = this::handleRoomMessage;
    /**
     * Set by addMessage when a line @-mentions the current user. Only the latest such line is
     * kept. clearMessages, resetList, reset, syncUnreadState and clearAtMessages set it back to
     * null.
     */
    private ChatRoomListMsgBean atMessage;
    /** Size of the list when it was last marked read; later lines are new. */
    private int readMark;
    /**
     * Stays -1 until updateSubscribed receives a type of 0 or more; reset puts it back to -1.
     */
    private int subscribeType = -1;
    /**
     * Starts true, so the first disconnect fires onLostConnect. reset restores it to true without
     * telling anyone.
     */
    private boolean connected = true;

    public static ChatMessageManager getInstance() {
        // The first check runs without the lock so the common path stays unsynchronized. The
        // second check, under the lock, stops two threads that both saw null from each building a
        // manager.
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- the message list

    /** The live message list of the room (the adapters show this very list). */
    public List<ChatRoomListMsgBean> getMessages() {
        return messages;
    }

    /**
     * Same live list as getMessages.
     */
    public List<ChatRoomListMsgBean> getMessageList() {
        return messages;
    }

    /** The live message list of the poker game panel. */
    public List<ChatRoomListMsgBean> getPokerMessages() {
        return pokerMessages;
    }

    /** The list other components read the room's messages from (the voice service's bridge). */
    public List<ChatRoomListMsgBean> getMessageCache() {
        // Same object as getMessages, so a reader sees the store's changes as they happen.
        return messages;
    }

    /** A copy of the current list. */
    public List<ChatRoomListMsgBean> getSnapshot() {
        // A new ArrayList, so later adds, trims and clears of the store leave it as it was. The
        // line objects inside are the same ones the store holds.
        return new ArrayList<>(messages);
    }

    /** The message-list listeners, or null while no screen shows the list. */
    public ChatMessagesTransfer getAdapter() {
        // Returns the wrapper itself rather than one listener, so calling it reaches every
        // registered list listener. The null lets a caller tell that no list listener is
        // registered.
        return messagesTransfer.getTransfers().isEmpty() ? null : messagesTransfer;
    }

    /** Adds a line at the end of the list and tells the list listeners. */
    public void addMessage(ChatRoomListMsgBean bean) {
        // A null line is ignored and nobody is notified.
        if (bean == null) {
            return;
        }
        messages.add(bean);
        // trim runs before the @ check and cannot drop the new line, because it removes from the
        // front and the line was just appended at the end.
        trim();
        if (isAtMe(bean)) {
            // atMessage is set before chatMessageAt fires, so a listener reacting to it can
            // already read the line through getAtMessage.
            atMessage = bean;
            messagesTransfer.chatMessageAt();
        }
        // Always reports one added line, even when trim dropped older lines to make room.
        messagesTransfer.chatMessageAdded(1, bean);
        // the room screen's list (its adapter holds this list) shows the new row
        notifyListeners(listener -> {
            if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onMsgListUpdated(messages, bean);
            }
            return Unit.INSTANCE;
        });
    }

    /** A gift sent in the room: its line in the list, and its effects queued for the room's gift layer. */
    private void receiveGift(ChatRoomReceiveGiftBean gift) {
        // The gift line goes into the list through addMessage, so it gets the same cap, @ check
        // and notifications as a chat line, and is listed before the gift manager receives the
        // gift.
        ChatRoomListMsgBean bean = new ChatRoomListMsgBean();
        bean.setMsgType(TYPE_GIFT);
        bean.setRoomId(gift.getRoom_id());
        bean.setTimestamp(System.currentTimeMillis());
        bean.setChatRoomGiftsBean(gift);
        addMessage(bean);
        // Every gift is handed to GiftManager, not only shoot gifts.
        j.u.k.k.GiftManager.getInstance().addGift(gift);
        // a shoot gift (action 25) also bursts over the room
        if (gift.getGiftEntity() != null && gift.getGiftEntity().getActionList().contains(25)) {
            // Only a gift whose entity is present and whose action list holds 25 reaches here. The
            // Transfer fan-out hears first, then the ChatRoomPlayView listeners.
            transfer.onShootGift(gift);
            notifyListeners(listener -> {
                if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                    ((app.core.chatroom.mvp.ChatRoomPlayView) listener).showShootGift(gift);
                }
                return Unit.INSTANCE;
            });
        }
    }

    /** Inserts lines (history pages) at index. */
    public void addMessages(int index, List<ChatRoomListMsgBean> beans) {
        // Null or empty input changes nothing and sends no notification.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Clamps the index into 0..size: with 20 lines, -5 inserts at the front and 1000 at the
        // end.
        int at = Math.max(0, Math.min(index, messages.size()));
        messages.addAll(at, beans);
        // Lines inserted at or before the read mark count as already read, so the mark moves along
        // with the old lines: with mark 5 and three lines inserted at 0, the mark becomes 8.
        // Inserting exactly at the mark shifts it too, so isNewMessage never reports those lines
        // as new.
        if (at <= readMark) {
            readMark += beans.size();
        }
        // trim runs after the mark has shifted, so the mark is then reduced by whatever trim drops
        // from the front.
        trim();
        // Reports the inserted lines themselves, with no summary line, even when trim has already
        // dropped some of them.
        messagesTransfer.chatMessageNewData(beans, null);
    }

    /** Adds the "entered the room" line of a user. */
    public void addJoinMessage(ChatRoomIntoOutBean joinMsg) {
        // A null join message is ignored.
        if (joinMsg == null) {
            return;
        }
        ChatRoomListMsgBean bean = new ChatRoomListMsgBean();
        bean.setMsgType(TYPE_JOIN);
        bean.setRoomId(joinMsg.getRoomId());
        bean.setTimestamp(System.currentTimeMillis());
        bean.setChatRoomIntoRoomBean(joinMsg);
        // Goes through addMessage, so a join line gets the same cap, @ check and notifications as
        // a chat line.
        addMessage(bean);
    }

    /** Empties the list; the lines are kept for loadHistory. */
    public void clearMessages() {
        // history is replaced, not appended to. Two clears in a row leave only what the second one
        // took, which is an empty list if no line arrived between them.
        history.clear();
        history.addAll(messages);
        messages.clear();
        // Poker lines are cleared but never saved, so loadHistory cannot give them back.
        pokerMessages.clear();
        atMessage = null;
        readMark = 0;
        // Redraw with no loading view and no end marker. The ChatRoomPlayView listeners then
        // receive the emptied list with a null line.
        messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
        // the room screen's list (its adapter holds this list, emptied in place) drops its rows
        notifyListeners(listener -> {
            if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onMsgListUpdated(messages, null);
            }
            return Unit.INSTANCE;
        });
    }

    /** Empties the list for a fresh load (nothing kept). */
    public void resetList() {
        // Unlike clearMessages, keeps nothing in history, leaves the poker list, subscribe type
        // and connection flag as they are, and notifies nobody.
        messages.clear();
        atMessage = null;
        readMark = 0;
    }

    /** Gives back the lines taken off by the last clearMessages. */
    public void loadHistory() {
        if (history.isEmpty()) {
            // With nothing saved, it only asks the list to show its end marker (showNoMore true).
            messagesTransfer.chatMessageNotifyDataChanged(false, true, null);
            return;
        }
        List<ChatRoomListMsgBean> restored = new ArrayList<>(history);
        // history is copied and emptied before the insert, so a second loadHistory finds it empty
        // and shows the end marker instead of inserting the same lines twice.
        history.clear();
        // Index 0 puts the saved lines in front of any line that arrived after the clear. Because
        // 0 never exceeds readMark, addMessages counts them all as read, and trim drops the oldest
        // if the total passes 500.
        addMessages(0, restored);
    }

    public void loadCachedMessages() {
        // Same as loadHistory.
        loadHistory();
    }

    /** Forgets everything of the previous room (the listeners stay registered). */
    public void reset() {
        // Clears everything silently: unlike clearMessages, no wrapper or listener is told.
        messages.clear();
        pokerMessages.clear();
        history.clear();
        atMessage = null;
        readMark = 0;
        subscribeType = -1;
        connected = true;
    }

    /** Tells the list listeners to redraw the whole list. */
    public void syncMessageState() {
        // Redraw with no loading view, no end marker and no summary line.
        messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
    }

    /** Marks every line read; the @ tip goes away. */
    public void syncUnreadState() {
        // Marks by count. The current size becomes the mark, so only lines appended afterwards
        // count as new: with 40 lines the mark becomes 40 and the 41st line is new.
        readMark = messages.size();
        atMessage = null;
    }

    /** Whether the line arrived after the list was last marked read. */
    public boolean isNewMessage(ChatRoomListMsgBean bean) {
        // Finds the line with indexOf, so it matches by equals and a line not in the list is never
        // new. With mark 10, the line at index 12 is new and the line at index 9 is not.
        int index = messages.indexOf(bean);
        return index >= 0 && index >= readMark;
    }

    /** The latest line that @-mentions the current user, until cleared. */
    public ChatRoomListMsgBean getAtMessage() {
        return atMessage;
    }

    /** Whether a line @-mentions the current user that the page has not jumped to yet. */
    public boolean hasPendingAtMessage() {
        return atMessage != null;
    }

    /**
     * Same as getAtMessage.
     */
    public ChatRoomListMsgBean getPendingAtMessage() {
        return atMessage;
    }

    /** The line's position in the message list, -1 when it is not there. */
    public int indexOf(ChatRoomListMsgBean bean) {
        // indexOf matches by equals, and the first match wins.
        return messages.indexOf(bean);
    }

    /**
     * Same effect as syncUnreadState.
     */
    public void clearAtMessages() {
        atMessage = null;
        readMark = messages.size();
    }

    /** Drops the lines of one item type (for example the fan-team join tips, 103, once joined). */
    public void notifyMessage(int msgType) {
        // Removes every line of the type. A full redraw follows only when at least one line went;
        // an absent type sends nothing.
        boolean removed = false;
        for (Iterator<ChatRoomListMsgBean> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().getMsgType() == msgType) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
        }
    }

    // loading state of the list view
    public void showHint() {
        // showLoadView true: the list shows its loading view.
        messagesTransfer.chatMessageNotifyDataChanged(true, false, null);
    }

    public void hideHint() {
        // hideHint, hideLoading and syncMessageState all send the same redraw.
        messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
    }

    public void hideLoading() {
        messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
    }

    public void showEnd() {
        // showNoMore true: the list shows its end marker.
        messagesTransfer.chatMessageNotifyDataChanged(false, true, null);
    }

    // ---------------------------------------------------------------- subscribe tips

    /**
     * The room's subscription changed: type (when 0 or more) is the new subscribe state shown on the
     * subscribe tips; once subscribed the tips asking to subscribe leave the list.
     */
    public void updateSubscribed(int type, boolean subscribed) {
        // A negative type keeps the stored subscribeType, so updateSubscribed(-1, true) only
        // removes the tips.
        if (type >= 0) {
            subscribeType = type;
        }
        boolean changed = false;
        for (Iterator<ChatRoomListMsgBean> it = messages.iterator(); it.hasNext(); ) {
            ChatRoomListMsgBean bean = it.next();
            if (bean.getMsgType() != TYPE_SUBSCRIBE) {
                continue;
            }
            // Being subscribed takes precedence over the type: every subscribe tip leaves the list
            // whatever the type is. When not subscribed, type 2 rewrites the bean of each tip that
            // has one to type 2, and type -1 leaves the tips as they are.
            if (subscribed) {
                it.remove();
                changed = true;
            } else if (type >= 0 && bean.getChatRoomSubscribeRoomBean() != null) {
                bean.getChatRoomSubscribeRoomBean().setType(type);
                changed = true;
            }
        }
        // At most one redraw, and none when no tip was removed or rewritten.
        if (changed) {
            messagesTransfer.chatMessageNotifyDataChanged(false, false, null);
        }
    }

    /**
     * setSubscribed, updateSubscribeNotice and setSeatSubscribe all forward their arguments to
     * updateSubscribed unchanged.
     */
    public void setSubscribed(int type, boolean subscribed) {
        updateSubscribed(type, subscribed);
    }

    public void updateSubscribeNotice(int type, boolean subscribed) {
        updateSubscribed(type, subscribed);
    }

    public void setSeatSubscribe(int type, boolean subscribed) {
        updateSubscribed(type, subscribed);
    }

    public int getSubscribeType() {
        // -1 when no type of 0 or more has been given since construction or the last reset.
        return subscribeType;
    }

    // ---------------------------------------------------------------- the IM channel

    public boolean isConnected() {
        return connected;
    }

    /** The room's message channel went away. */
    public void disconnect() {
        // Fires only on the change away from connected, so repeated disconnect calls tell the
        // listeners once. The Transfer fan-out hears before the Listeners.
        if (connected) {
            connected = false;
            transfer.onLostConnect();
            notifyListeners(listener -> {
                listener.onLostConnect();
                return Unit.INSTANCE;
            });
        }
    }

    /** The room's message channel is back. */
    public void reconnect() {
        // No guard here: every call fires onReConnected on both paths, even when the channel was
        // already marked connected.
        connected = true;
        transfer.onReConnected();
        notifyListeners(listener -> {
            listener.onReConnected();
            return Unit.INSTANCE;
        });
    }

    /** Auction rooms reload their auction state on top of reconnecting. */
    public void reconnectAuctionRoom() {
        reconnect();
        // The Transfer fan-out gets a null auction bean here, after the reconnect events have gone
        // out.
        transfer.auctionRoomPlayChanged(null);
    }

    /** What the IM layer hands room messages to. */
    public MessageHandler getMessageHandler() {
        // The same handler object on every call.
        return messageHandler;
    }

    /**
     * A room message from the IM channel: cmd 0 is a line of the public chat (a
     * ChatRoomListMsgBean in JSON); the room commands below are parsed into their beans and handed,
     * on the main thread, to the Transfers and Listeners. Unknown commands are logged and dropped.
     */
    public void handleRoomMessage(long roomId, int cmd, String content) {
        // Null or empty content is dropped without a log line.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            // parse runs on the calling thread. A null result means the command number is unknown
            // or, for the commands that check, no bean came out of the JSON.
            Runnable delivery = parse(cmd, content);
            if (delivery != null) {
                // Delivery goes through UIHandler, so the list changes and callbacks made by the
                // runnable happen where UIHandler runs it, not on the IM thread.
                UIHandler.run(delivery);
            } else {
                LogUtils.e(TAG, "room message " + cmd + " not handled");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "room message " + cmd + " not handled: " + e);
        }
    }

    /** The room commands this store understands. */
    public static final int CMD_CHAT = 0;
    /**
     * Parsed into ChatRoomChangeSeatBean; its event value is passed on as the type.
     */
    public static final int CMD_SEAT_CHANGED = 9006;
    /**
     * Parsed into ChatRoomReceiveGiftBean and handled by receiveGift.
     */
    public static final int CMD_GIFT = 9010;
    /** A manager hugs the user up onto a seat (sent to that user only): he is asked to accept. */
    public static final int CMD_HUG_SEAT = 9013;
    /** The seats' hot numbers (their users' gift values), sent when a manager switches them on or off. */
    public static final int CMD_SEAT_HOT_NUMBER = 9014;
    /**
     * This command and 9035, 9515, 9516, 9517 and 9520 each parse into the CMD bean bearing their
     * number and go to the event object of that number. The Transfer method also bears the number,
     * except for 9518, which goes to pkCmd9519.
     */
    public static final int CMD_PK_START = 9034;
    public static final int CMD_GAME_PK = 9035;
    /**
     * Parsed into CMD9037 and delivered as onHitAnimGift on the Transfer side and through
     * OnHitAnimGift to the Listeners.
     */
    public static final int CMD_LUCKY_JACKPOT = 9037;
    public static final int CMD_PK_INVITE = 9515;
    public static final int CMD_PK_TOAST = 9516;
    public static final int CMD_PK_STATUS = 9517;
    public static final int CMD_PK_RIVAL_MUTE = 9518;
    public static final int CMD_PK_CONNECT = 9520;
    /**
     * Parsed into TeamFightBean; dropped and logged when parsing yields null.
     */
    public static final int CMD_TEAM_FIGHT = 9611;
    /** A topic room was locked or unlocked (ChatRoomPersonEncrypt). */
    public static final int CMD_TOPIC_ENCRYPT = 9150;
    /** A topic room's topic changed (ChatRoomPersonTopicChange). No file names this number: the backend's stand-in shares it. */
    public static final int CMD_TOPIC_CHANGE = 9151;
    /** Two guests of a meeting room chose each other (牵手成功): the room shows their match. */
    public static final int CMD_MATCH_OK = 9170;
    /**
     * Parsed into CMD92223 and handed only to the Transfer method linkCmd9223; no Listener hears
     * it from here.
     */
    public static final int CMD_LINK_INVITE = 92223;
    /**
     * The room switched its mode (CMDRoomModelChanged: its model type, and the game of a game mode).
     * No file names this number: the backend's stand-in shares it.
     */
    public static final int CMD_ROOM_MODEL_CHANGED = 9008;
    /** The draw-and-guess game's state (its status, round, drawer, word). */
    public static final int CMD_PLAY_GAME_SYNC = 9089;
    /** The guard-relation room's new leader group (MahjongDetail.LeaderGroup), and a change of its board. */
    public static final int CMD_MAHJONG_LEADER = 9601;
    /**
     * Its content is never parsed. Only the arrival of the command is passed on.
     */
    public static final int CMD_MAHJONG_DETAIL = 9602;
    /** The "who is undercover" round as its user sees it (ChatRoomUnderCoverSyncBean: stage, seats, his word, toasts). */
    public static final int CMD_UNDERCOVER_SYNC = 9088;
    /** Two users in a relation sit in the room: their pairing plays (a RelationEnterBean). */
    public static final int CMD_RELATION_UP_SEAT = 9226;
    /** The relations between the seated users changed: the room asks for its seat lines again. */
    public static final int CMD_RELATION_LINES = 9228;
    /**
     * A rocket gift's banner (ChatRoomRocketGiftBean), sent to every open room: it waits in the room's
     * rocket queue for the room's rocket view. No file names this number: the backend's stand-in shares it.
     */
    public static final int CMD_ROCKET_GIFT = 9039;
    /**
     * The auction room's auction (an AuctionInfoBean): its sale state changed (started, ended), and its line changed
     * (a join, a bid: the waiting list, the top bids); its result (an AuctionResultBean) when it ends. No file names
     * these numbers: the backend's stand-in shares them.
     */
    public static final int CMD_AUCTION_STATE = 9301;
    public static final int CMD_AUCTION_INFO = 9302;
    /**
     * 9303 parses into AuctionResultBean, while 9301 and 9302 share AuctionInfoBean.
     */
    public static final int CMD_AUCTION_RESULT = 9303;

    /**
     * Builds the delivery for one command without running it. The JSON is read here and the
     * returned runnable captures the bean. Returning null instead of a runnable that does nothing
     * lets handleRoomMessage log the command as not handled.
     */
    private Runnable parse(int cmd, String content) {
        // One GSON reader per message, loaded with the content; each case's getSync then reads it
        // into the class that case needs.
        GSON gson = GSON.create().data(content);
        switch (cmd) {
            case CMD_CHAT: {
                ChatRoomListMsgBean bean = gson.getSync(ChatRoomListMsgBean.class);
                // A chat line whose JSON gives no bean is logged as not handled.
                return bean == null ? null : () -> {
                    // The line is added before the entrance and emoji callbacks run, so those
                    // listeners already find it in the list.
                    addMessage(bean);
                    // someone came in: the room screen plays the entrance (its VIP effects)
                    if (bean.getChatRoomIntoRoomBean() != null) {
                        notifyListeners(listener -> {
                            if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                                ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onRoomEnter(bean.getChatRoomIntoRoomBean());
                            }
                            return Unit.INSTANCE;
                        });
                    }
                    // a big expression (its user ext's st): it plays on the sender's seat too
                    ChatRoomMsgBean msg = bean.getChatRoomMsgBean();
                    if (msg != null && bean.getUserExt() != null && bean.getUserExt().getBigEmojiType() != 0) {
                        // The sender id is built once as a string from the message's user id, and
                        // the same value goes to the Transfer and to the screens.
                        String uid = String.valueOf(msg.getUserId());
                        transfer.mikeReceiveBigEmoji(uid, msg);
                        notifyListeners(listener -> {
                            if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                                ((app.core.chatroom.mvp.ChatRoomPlayView) listener).showEmoji(uid, msg);
                            }
                            return Unit.INSTANCE;
                        });
                    }
                };
            }
            case CMD_SEAT_CHANGED: {
                ChatRoomChangeSeatBean bean = gson.getSync(ChatRoomChangeSeatBean.class);
                // When parsing gives no bean, type 0 and a null bean are still delivered; most of
                // the commands below drop a null bean instead.
                int type = bean == null ? 0 : bean.getEvent();
                return () -> {
                    transfer.onSeatChanged(type, bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnSeatChanged(type, bean));
                };
            }
            case CMD_GIFT: {
                ChatRoomReceiveGiftBean bean = gson.getSync(ChatRoomReceiveGiftBean.class);
                return bean == null ? null : () -> receiveGift(bean);
            }
            case CMD_HUG_SEAT: {
                ChatRoom4PlayHugSeatBean bean = gson.getSync(ChatRoom4PlayHugSeatBean.class);
                // Hug-seat messages go to the Transfer first, then through OnReceiveHugSeatMsg to
                // the Listeners; a null bean is dropped.
                return bean == null ? null : () -> {
                    transfer.onReceiveHugSeatMsg(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnReceiveHugSeatMsg(bean));
                };
            }
            case CMD_SEAT_HOT_NUMBER: {
                SeatHotNumber bean = gson.getSync(SeatHotNumber.class);
                // Hot numbers follow the same order: the Transfer first, then the event object; a
                // null bean is dropped.
                return bean == null ? null : () -> {
                    transfer.updateRoomSeatHotNumber(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.UpdateRoomSeatHotNumberCallback(bean));
                };
            }
            case CMD_PK_START: {
                CMD9034 bean = gson.getSync(CMD9034.class);
                // No null check here or in the other PK and jackpot cases below it: a bean that
                // fails to parse still reaches the Transfer and the event object as null.
                return () -> {
                    transfer.pkCmd9034(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9034(bean));
                };
            }
            case CMD_GAME_PK: {
                CMD9035 bean = gson.getSync(CMD9035.class);
                return () -> {
                    transfer.pkCmd9035(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9035(bean));
                };
            }
            case CMD_LUCKY_JACKPOT: {
                CMD9037 bean = gson.getSync(CMD9037.class);
                return () -> {
                    transfer.onHitAnimGift(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnHitAnimGift(bean));
                };
            }
            case CMD_PK_INVITE: {
                CMD9515 bean = gson.getSync(CMD9515.class);
                return () -> {
                    transfer.pkCmd9515(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9515(bean));
                };
            }
            case CMD_PK_TOAST: {
                CMD9516 bean = gson.getSync(CMD9516.class);
                return () -> {
                    transfer.pkCmd9516(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9516(bean));
                };
            }
            case CMD_PK_STATUS: {
                CMD9517 bean = gson.getSync(CMD9517.class);
                return () -> {
                    transfer.pkCmd9517(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9517(bean));
                };
            }
            case CMD_PK_RIVAL_MUTE: {
                CMD9518 bean = gson.getSync(CMD9518.class);
                return () -> {
                    // The CMD9518 bean goes to pkCmd9519 on the Transfer but to the OnPkCmd9518
                    // event object for the Listeners.
                    transfer.pkCmd9519(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9518(bean));
                };
            }
            case CMD_PK_CONNECT: {
                CMD9520 bean = gson.getSync(CMD9520.class);
                return () -> {
                    transfer.pkCmd9520(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnPkCmd9520(bean));
                };
            }
            case CMD_TEAM_FIGHT: {
                TeamFightBean bean = gson.getSync(TeamFightBean.class);
                return bean == null ? null : () -> {
                    transfer.onSyncTeamFight(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnSyncTeamFight(bean));
                };
            }
            case CMD_PLAY_GAME_SYNC: {
                ChatRoomPlayGameSyncBean bean = gson.getSync(ChatRoomPlayGameSyncBean.class);
                return bean == null ? null : () -> {
                    transfer.updatePlayGameSync(bean);
                    // Listeners are called through onGameSync directly rather than through an
                    // event object.
                    notifyListeners(listener -> {
                        listener.onGameSync(bean);
                        return Unit.INSTANCE;
                    });
                };
            }
            case CMD_ROOM_MODEL_CHANGED: {
                CMDRoomModelChanged bean = gson.getSync(CMDRoomModelChanged.class);
                // Only ChatRoomPlayView listeners hear of a mode change; the Transfer fan-out is
                // not told.
                return bean == null ? null : () -> notifyListeners(listener -> {
                    if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                        ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onRoomModelChanged(bean);
                    }
                    return Unit.INSTANCE;
                });
            }
            case CMD_UNDERCOVER_SYNC: {
                ChatRoomUnderCoverSyncBean bean = gson.getSync(ChatRoomUnderCoverSyncBean.class);
                return bean == null ? null : () -> {
                    transfer.updateUnderCoverSync(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.UpdateUnderCoverSyncCallback(bean));
                };
            }
            case CMD_TOPIC_ENCRYPT: {
                ChatRoomPersonEncrypt bean = gson.getSync(ChatRoomPersonEncrypt.class);
                // The lock change here and the topic change below reach only the Transfer fan-out.
                return bean == null ? null : () -> transfer.topicRoomEncrypt(bean);
            }
            case CMD_TOPIC_CHANGE: {
                ChatRoomPersonTopicChange bean = gson.getSync(ChatRoomPersonTopicChange.class);
                return bean == null ? null : () -> transfer.topicRoomTopicChange(bean);
            }
            case CMD_MATCH_OK: {
                ChatRoom4MatchQSCGBean bean = gson.getSync(ChatRoom4MatchQSCGBean.class);
                return bean == null ? null : () -> {
                    // The Transfer hears of the match first, then ChatRoomPlayView listeners
                    // through onMatchQscg.
                    transfer.matchQSCG(bean);
                    notifyListeners(listener -> {
                        if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                            ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onMatchQscg(bean);
                        }
                        return Unit.INSTANCE;
                    });
                };
            }
            case CMD_ROCKET_GIFT: {
                com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean bean = gson.getSync(com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean.class);
                return bean == null ? null : () -> {
                    // The rocket is queued under its own room id before the screens are told, so a
                    // screen reacting to onRocketGift can already find it in the queue.
                    app.common.chat.store.ExpressionPagerAdapter.getInstance().addRocketGift(bean.getRoomId(), bean);
                    notifyListeners(listener -> {
                        if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                            ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onRocketGift(bean);
                        }
                        return Unit.INSTANCE;
                    });
                };
            }
            case CMD_AUCTION_STATE:
            case CMD_AUCTION_INFO: {
                AuctionInfoBean bean = gson.getSync(AuctionInfoBean.class);
                return bean == null ? null : () -> {
                    // Both numbers parse into AuctionInfoBean, and the captured cmd picks the
                    // callbacks: 9301 goes to auctionRoomPlayChanged and onAuctionStateChanged,
                    // 9302 to auctionRoomTop3InfoChanged and onAuctionInfoUpdated.
                    if (cmd == CMD_AUCTION_STATE) transfer.auctionRoomPlayChanged(bean); else transfer.auctionRoomTop3InfoChanged(bean);
                    notifyListeners(listener -> {
                        if (cmd == CMD_AUCTION_STATE) listener.onAuctionStateChanged(bean); else listener.onAuctionInfoUpdated(bean);
                        return Unit.INSTANCE;
                    });
                };
            }
            case CMD_AUCTION_RESULT: {
                AuctionResultBean bean = gson.getSync(AuctionResultBean.class);
                return bean == null ? null : () -> {
                    // The Transfer hears the result first, then only ChatRoomPlayView listeners.
                    transfer.auctionResult(bean);
                    notifyListeners(listener -> {
                        if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                            ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onAuctionResult(bean);
                        }
                        return Unit.INSTANCE;
                    });
                };
            }
            case CMD_LINK_INVITE: {
                CMD92223 bean = gson.getSync(CMD92223.class);
                return () -> transfer.linkCmd9223(bean);
            }
            case CMD_MAHJONG_LEADER: {
                MahjongDetail.LeaderGroup bean = gson.getSync(MahjongDetail.LeaderGroup.class);
                // The leader group is delivered even when parsing gives null.
                return () -> {
                    transfer.onMahJongStatus(bean);
                    notifyListeners(new com.evmebex.chatroom.manager.OnMahJongStatus(bean));
                };
            }
            case CMD_MAHJONG_DETAIL:
                // Listeners all receive the one shared OnMahJongDetail.INSTANCE event, since this
                // command carries nothing to pass on.
                return () -> {
                    transfer.onMahJongDetail();
                    notifyListeners(com.evmebex.chatroom.manager.OnMahJongDetail.INSTANCE);
                };
            case CMD_RELATION_UP_SEAT:
            case CMD_RELATION_LINES: {
                RelationEnterBean bean = gson.getSync(RelationEnterBean.class);
                // Both relation commands parse into RelationEnterBean and pass their own cmd
                // along, so the screen can tell 9226 from 9228. The bean is not checked for null.
                return () -> notifyListeners(listener -> {
                    if (listener instanceof app.core.chatroom.mvp.ChatRoomPlayView) {
                        ((app.core.chatroom.mvp.ChatRoomPlayView) listener).onRelationEvent(cmd, bean);
                    }
                    return Unit.INSTANCE;
                });
            }
            default:
                // An unknown number returns null, which handleRoomMessage logs.
                return null;
        }
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(Listener listener) {
        if (listener == null) {
            return;
        }
        // Removing first keeps a re-registered listener from appearing twice in listeners and
        // moves it to the end of the notification order. It also prunes collected references.
        removeListener(listener);
        listeners.add(new WeakReference<>(listener));
        // One object can fill several roles: a listener implementing both Transfer and
        // ChatMessagesTransfer is added to both wrappers as well.
        if (listener instanceof Transfer) {
            transfer.addTransfer((Transfer) listener);
        }
        if (listener instanceof ChatMessagesTransfer) {
            messagesTransfer.addTransfer((ChatMessagesTransfer) listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        for (Iterator<WeakReference<Listener>> it = listeners.iterator(); it.hasNext(); ) {
            Listener l = it.next().get();
            // Also drops references whose listener has been collected, so each removal cleans up
            // the list.
            if (l == null || l == listener) {
                it.remove();
            }
        }
        // Removes the object from the wrappers by type too, which also undoes an earlier
        // addTransfer of the same object.
        if (listener instanceof Transfer) {
            transfer.removeTransfer((Transfer) listener);
        }
        if (listener instanceof ChatMessagesTransfer) {
            messagesTransfer.removeTransfer((ChatMessagesTransfer) listener);
        }
    }

    /**
     * registerListener, addEventListener, setMessageListener and setStateListener all call
     * addListener, so a set call adds one more listener instead of replacing the earlier one.
     * Their remove counterparts call removeListener.
     */
    public void registerListener(Listener listener) {
        addListener(listener);
    }

    public void unregisterListener(Listener listener) {
        removeListener(listener);
    }

    public void addEventListener(Listener listener) {
        addListener(listener);
    }

    public void removeEventListener(Listener listener) {
        removeListener(listener);
    }

    public void setMessageListener(Listener listener) {
        addListener(listener);
    }

    public void removeMessageListener(Listener listener) {
        removeListener(listener);
    }

    public void setStateListener(Listener listener) {
        addListener(listener);
    }

    public void removeStateListener(Listener listener) {
        removeListener(listener);
    }

    /** Registers a receiver of the room events in Transfer form (a presenter, a service). */
    public void addTransfer(Transfer t) {
        // Only the Transfer wrapper is touched. The object is not added to listeners, so
        // notifyListeners and the event objects never reach it.
        if (t != null) {
            transfer.addTransfer(t);
        }
    }

    public void removeTransfer(Transfer t) {
        // Leaves listeners alone, so an object registered through addListener keeps its Listener
        // events.
        if (t != null) {
            transfer.removeTransfer(t);
        }
    }

    /** The live listeners, in registration order. */
    public List<Listener> getListeners() {
        // A fresh list on each call, so notifyListeners can loop over it while a callback adds or
        // removes listeners.
        List<Listener> live = new ArrayList<>();
        for (WeakReference<Listener> ref : listeners) {
            Listener l = ref.get();
            if (l != null) {
                live.add(l);
            }
        }
        return live;
    }

    /** Hands one room event (OnSeatChanged, UpdateRoomMemberCountCallback …) to every listener. */
    public void notifyListeners(Function1<? super Listener, Unit> event) {
        // A listener added during the loop waits for the next event. One removed during it is
        // still called this round if it was already in the copy.
        for (Listener l : getListeners()) {
            event.invoke(l);
        }
    }

    /** The fan-out to the listeners that are a Transfer. */
    public ChatRoomTransferAdapterWrapper getTransfer() {
        return transfer;
    }

    /** The fan-out to the listeners that are a ChatMessagesTransfer. */
    public ChatRoomChatMessagesTransferAdapterWrapper getMessagesTransfer() {
        return messagesTransfer;
    }

    private void trim() {
        // Drops the oldest lines over the cap and moves the read mark back by the same count,
        // never below 0. With 503 lines, 3 are dropped and mark 10 becomes 7, while mark 2 becomes
        // 0.
        int over = messages.size() - MAX_MESSAGES;
        if (over > 0) {
            // Clearing the subList removes the whole range from the backing list in one step.
            messages.subList(0, over).clear();
            readMark = Math.max(0, readMark - over);
        }
    }

    private boolean isAtMe(ChatRoomListMsgBean bean) {
        ChatRoomUserExt ext = bean.getUserExt();
        // Compares the signed-in user's id, as a string, with each @ entry's id: user 42 with
        // entries 7 and 42 gives true.
        String me = UserSession.getUserId();
        // No user ext, no @ list, or an empty user id (nobody signed in) means the user is not
        // mentioned.
        if (ext == null || ext.getAt() == null || TextUtils.isEmpty(me)) {
            return false;
        }
        for (AtUserBean at : ext.getAt()) {
            // Null entries in the @ list are skipped.
            if (at != null && me.equals(at.getId())) {
                return true;
            }
        }
        return false;
    }

    /** Receives the room messages of the IM channel. */
    public interface MessageHandler {
        /**
         * cmd picks the case in parse, and content is the JSON body; null or empty content is
         * dropped.
         */
        void handleRoomMessage(long roomId, int cmd, String content);
    }

    /**
     * A room screen or view that follows the room's events; each event has a default that ignores
     * it, so a listener overrides the ones it handles.
     */
    public interface Listener {
        /**
         * Of these methods, this class calls onLostConnect, onReConnected, onGameSync,
         * onAuctionStateChanged and onAuctionInfoUpdated by name. The rest are not called by name
         * here; the event objects given to notifyListeners carry those events.
         */
        default void onComboGift(ChatRoomReceiveGiftBean giftEntity) {
        }
        default void onCritGiftNotify(ChatRoomCritNotify chatRoomCritNotify) {
        }
        default void onHitAnimGift(CMD9037 giftEntity) {
        }
        default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }
        default void onKickOutBlackChatRoom(String msg) {
        }
        default void onKickOutChatRoom(String msg) {
        }
        /**
         * Called by disconnect, once per change away from connected.
         */
        default void onLostConnect() {
        }
        default void onMahJongDetail() {
        }
        default void onMahJongStatus(MahjongDetail.LeaderGroup group) {
        }
        default void onMarryTips(ChatRoomMarryTipsBean bean) {
        }
        default void onMeInSeatChanged(boolean isIn) {
        }
        default void onMeetMvp(MeetMvpBean bean) {
        }
        default void onMemberCountUpdated() {
        }
        default void onOrderChangedNewOrder(ChatRoomOrderChanged bean) {
        }
        default void onOrderChangedOrderDeleted(ChatRoomOrderChanged bean) {
        }
        default void onOrderClock(long offset, int status) {
        }
        default void onOtherPlatformJoinIn(ChatRoomOtherPlatformJoinIn bean) {
        }
        default void onPkCmd9034(CMD9034 bean) {
        }
        default void onPkCmd9035(CMD9035 bean) {
        }
        default void onPkCmd9515(CMD9515 bean) {
        }
        default void onPkCmd9516(CMD9516 bean) {
        }
        default void onPkCmd9517(CMD9517 bean) {
        }
        default void onPkCmd9518(CMD9518 bean) {
        }
        default void onPkCmd9520(CMD9520 bean) {
        }
        default void onPkDataUpdated(SeatExtDataUpdateBean bean) {
        }
        default void onPkEnd(ChatRoomPKEndBean chatRoomPKEndBean) {
        }
        default void onPkExit() {
        }
        default void onPkRoomUpdate(PKSnapshot snapshot) {
        }
        default void onPkStart(ChatRoomPKStartBean chatRoomPKStartBean) {
        }
        default void onPlayStream() {
        }
        default void onRankingChanged() {
        }
        /**
         * Called by reconnect on every call.
         */
        default void onReConnected() {
        }
        default void onReceiveHugSeatMsg(ChatRoom4PlayHugSeatBean hugSeatBean) {
        }
        default void onReceiveNobleSeatMsg() {
        }
        default void onReceiveOpenNobilityMsg(ChatRoomOpenNobility nobility) {
        }
        default void onReceiveSpeakerShowMsg(RoomSpeakerShowBean speakerShowBean) {
        }
        default void onReceiveVipLevelTipMsg(VipLevelTipBean vipLevelTipBean) {
        }
        default void onRefreshChatRoom() {
        }
        default void onRefreshVoiceConnect(boolean isReconnect) {
        }
        default void onRoleChanged(String userId, int role, String content) {
        }
        default void onRoomRelationHandler(int cmd, BaseRelationBean bean) {
        }
        default void onSeatChanged(int type, ChatRoomChangeSeatBean bean) {
        }
        default void onSeatDataUpdated(List<String> seatIdsChanged) {
        }
        default void onSeatHotNumberUpdated(SeatHotNumber hotNumber) {
        }
        default void onSeatUserSpeaking(Speaking speaking) {
        }
        default void onShootGift(ChatRoomReceiveGiftBean giftEntity) {
        }
        default void onSyncBigFight(int cmd, BigFightCmd bigFightCmd) {
        }
        default void onSyncBossDownTime(String st, BossDownTime bossDownTime) {
        }
        default void onSyncHatFight(HatFightBean fightBean) {
        }
        default void onSyncTeamFight(TeamFightBean teamFightBean) {
        }
        default void onTopicRoom(ChatRoomPersonTopicBean topicBean) {
        }
        default void onUnderCoverPropUpdated(ChatRoomUnderCoverPropBean bean) {
        }
        default void onUnderCoverSynced(ChatRoomUnderCoverSyncBean bean) {
        }
        /**
         * Called for CMD_PLAY_GAME_SYNC with a non-null bean, after updatePlayGameSync on the
         * Transfer side.
         */
        default void onGameSync(ChatRoomPlayGameSyncBean bean) {
        }
        default void onUserJoined(int uid, int elapsed) {
        }
        default void onUserOffline(int uid, int reason) {
        }
        default void onVipPropNotice(VipPropNoticeCmdBean bean) {
        }
        default void onVodNotice(ChatRoomVodBean bean) {
        }
        default void onWallpaperChanged(ChatRoomWallpaperBean bean, String state) {
        }
        default void onWeekRankUpdated() {
        }
        /** The auction's sale state changed (CMD_AUCTION_STATE). */
        default void onAuctionStateChanged(AuctionInfoBean bean) {
        }
        /** The auction's line changed (CMD_AUCTION_INFO). */
        default void onAuctionInfoUpdated(AuctionInfoBean bean) {
        }
    }

    /**
     * Room events as ChatRoomTransferAdapterWrapper hands them on (a room's presenter registers with
     * addTransfer); each event has a default that ignores it.
     */
    public interface Transfer {
        /**
         * The Transfer methods this class calls come from parse, receiveGift, disconnect,
         * reconnect and reconnectAuctionRoom; the rest are not called by name here.
         */
        default void notifyHeatCountChanged(long count) {
        }
        default void notifyOnlineCountChanged(String value) {
        }
        default void playStream() {
        }
        default void onChatRoomRankingChange() {
        }
        default void topicRoomSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged changed) {
        }
        default void topicRoomMicSwitch(ChatRoomPersonMic bean) {
        }
        default void notifySeatLayoutChanged() {
        }
        default void notifySeatLayoutChangedForPlay(boolean change) {
        }
        default void seatDataUpdated(List<String> uids) {
        }
        default void updatePlayGameZan(ChatRoomPlayGameZanBean bean) {
        }
        /**
         * Reached from disconnect before the Listener call, once per change of state.
         */
        default void onLostConnect() {
        }
        default void onHitAnimGift(CMD9037 cmd) {
        }
        default void updateUnderCoverSync(ChatRoomUnderCoverSyncBean bean) {
        }
        /**
         * Receives CMD_TOPIC_ENCRYPT beans that are never null; no Listener hears this command
         * from this class.
         */
        default void topicRoomEncrypt(ChatRoomPersonEncrypt endcrypt) {
        }
        default void vodNotification(ChatRoomVodBean bean) {
        }
        default void topicRoomAuth(ChatRoomPersonAuth auth) {
        }
        default void cmdSwitchWeddingOrAppointment(WeddingEntity weddingBean) {
        }
        default void onMeInSeatChanged(boolean change) {
        }
        default void topicRoomApplyReject(ChatRoomPersonExit seat) {
        }
        /**
         * Called only for gifts whose entity's action list holds 25, before the ChatRoomPlayView
         * listeners.
         */
        default void onShootGift(ChatRoomReceiveGiftBean bean) {
        }
        default void triggerTreasureBoxUpdated() {
        }
        default void gameConfirmEnd(int roomId, ChatRoomFMGameConfirmEndBean confirmBean) {
        }
        default void onSyncBossDownTime(String roomId, BossDownTime downTime) {
        }
        default void gameToChatRoom(int roomId, ChatRoomRoomIDBean room) {
        }
        default void giftUpgradeNotification(GiftLevel level) {
        }
        default void orderChangedOrderDeleted(ChatRoomOrderChanged chatRoomOrderChanged) {
        }
        default void onMeetMvp(MeetMvpBean bean) {
        }
        default void topicRoomSheer(String value) {
        }
        default void updateRoomWeekRnak() {
        }
        default void bombCatModeChangedTips(CMDRoomModelChangedTips bean) {
        }
        default void exitGameModel() {
        }
        default void pkCmd9517(CMD9517 cmd) {
        }
        /**
         * uid is the sender's user id as a string. It is called only when the line has a message
         * bean and its user ext has a non-zero big emoji type.
         */
        default void mikeReceiveBigEmoji(String uid, ChatRoomMsgBean bean) {
        }
        /**
         * Called by reconnect on every call, and by reconnectAuctionRoom through it.
         */
        default void onReConnected() {
        }
        default void onReceiveNobleSeatMsg() {
        }
        default void onChatRoomClosed(ChatRoomCloseReminderBean bean) {
        }
        default void onAppointmentByeBye(ChatRoomAppointmentByeByeBean bean) {
        }
        default void notifyToolBarChanged(boolean topUp, boolean squareUp) {
        }
        default void pkEnd(ChatRoomPKEndBean pkEndBean) {
        }
        default void pkCmd9520(CMD9520 cmd) {
        }
        default void topicRoomFrame(ChatRoomPersonApplyList pkChangedBean) {
        }
        default void gameConfirm(int roomId, ChatRoomFMGameConfirmBean confirmBean) {
        }
        default void topicRoomNoticeChanged(ChatRoomPersonNoticeChanged changed) {
        }
        default void pkRoomUpdate(PKSnapshot snapshot) {
        }
        default void topicRoom(ChatRoomPersonTopicBean bean) {
        }
        default void pkCmd9515(CMD9515 cmd) {
        }
        default void fansteamStatusMsg(FanstemMsg9129 msg) {
        }
        default void onBannedChanged(boolean myself, String uid) {
        }
        default void orderClock(long seatNo, int chargeUid) {
        }
        default void onSyncTeamFight(TeamFightBean sync) {
        }
        default void otherPlatformJoinIn(ChatRoomOtherPlatformJoinIn platformJoinIn) {
        }
        /**
         * This class passes the seat bean's event value as the first argument, 0 when the bean is
         * missing, whatever the parameter is named.
         */
        default void onSeatChanged(int seatPosition, ChatRoomChangeSeatBean chatRoomChangeSeatBean) {
        }
        /**
         * Receives CMD_LINK_INVITE beans, which may be null.
         */
        default void linkCmd9223(CMD92223 cmd) {
        }
        default void notifyApplySeatQueueChangedTips() {
        }
        default void updateRoomMemberCount() {
        }
        default void autoExitNotification(ChatRoomAutoExitBean bean) {
        }
        default void onMahJongStatus(MahjongDetail.LeaderGroup mahjongData) {
        }
        /**
         * Called with the 9301 bean, and with null from reconnectAuctionRoom.
         */
        default void auctionRoomPlayChanged(AuctionInfoBean bean) {
        }
        default void updateRoomSeatHotNumber(SeatHotNumber hotNumber) {
        }
        default void closeRoomEmptySeatSwitch(BossSeatSwitchBean close) {
        }
        default void matchQSCG(ChatRoom4MatchQSCGBean bean) {
        }
        default void pkCmd9035(CMD9035 cmd) {
        }
        default void bombCatSeatExchange(SeatExchangeEntity bean) {
        }
        default void onMarryTips(ChatRoomMarryTipsBean bean) {
        }
        default void refreshVoiceConnect(boolean refresh) {
        }
        /**
         * Receives the CMD9518 bean of CMD_PK_RIVAL_MUTE.
         */
        default void pkCmd9519(CMD9518 cmd) {
        }
        default void updateUnderCoverPropCMD(ChatRoomUnderCoverPropBean bean) {
        }
        default void barrierBufTask(BarriarBufEntity bean) {
        }
        default void matchGBXD(MatchUserSelectInfo info) {
        }
        default void updatePlayGameDrawingPath(DrawingPath path) {
        }
        default void onRoleChanged(String uid, int position, String content) {
        }
        default void gamePendantUpdate(GamePendantEntity entity) {
        }
        default void clearRoomMessage() {
        }
        default void topicRoomManagerInfoChanged(ChatRoomPersonManagerInfoChanged changed) {
        }
        default void topicRoomZan(ChatRoomPersonZan zan) {
        }
        default void bossRequireNotification(ChatRoomBossRequireBean bean) {
        }
        default void linkCmd9222(CMD92223 cmd) {
        }
        default void updateLianliZhi() {
        }
        default void updatePlayGameClearPath() {
        }
        default void updatePlayGameUndoPath(IndexPath path) {
        }
        default void onSeatUserSpeaking(Speaking curSpeaking) {
        }
        default void onReceiveSpeakerShowMsg(RoomSpeakerShowBean msg) {
        }
        default void pkStart(ChatRoomPKStartBean bean) {
        }
        default void onReceiveOpenNobilityMsg(ChatRoomOpenNobility msg) {
        }
        default void pkExit() {
        }
        default void clockInNotification(ChatRoomClockInBean clockInBean) {
        }
        default void pkCmd9034(CMD9034 cmd) {
        }
        /**
         * Receives CMD_TOPIC_CHANGE beans that are never null; only this interface hears that
         * command.
         */
        default void topicRoomTopicChange(ChatRoomPersonTopicChange change) {
        }
        default void applySeatBeRejected(ChatRoomRejectedBean rejectBean) {
        }
        /**
         * Receives the 9303 result before the ChatRoomPlayView listeners see it.
         */
        default void auctionResult(AuctionResultBean result) {
        }
        default void roomRelationHandler(int seatPosition, BaseRelationBean relationSelf) {
        }
        default void pkDataUpdated(SeatExtDataUpdateBean t) {
        }
        default void onReceiveVipLevelTipMsg(VipLevelTipBean bean) {
        }
        default void chatRoomPk(RoomPKInfo info) {
        }
        default void notifyVipEnter(ChatRoomIntoOutBean bean) {
        }
        default void notifyRoomInfoChanged(ChatRoomEntity tChatRoomEntity) {
        }
        default void gameWaitConfirm(int roomId, ChatRoomFMGameWaitConfirmBean gamePlayBean) {
        }
        default void onSyncHatFight(HatFightBean bean) {
        }
        default void onSyncBigFight(int seatPostion, BigFightCmd cmd) {
        }
        /**
         * Called for 9302 with a non-null bean.
         */
        default void auctionRoomTop3InfoChanged(AuctionInfoBean bean) {
        }
        default void changeProcedure() {
        }
        default void updatePlayGameFlowAnim(ChatRoomPlayGameSystemNotify.ThrowType type) {
        }
        default void refreshChatRoom() {
        }
        /**
         * Called for 9089 before the Listeners' onGameSync.
         */
        default void updatePlayGameSync(ChatRoomPlayGameSyncBean bean) {
        }
        default void pkCmd9516(CMD9516 cmd) {
        }
        default void associateNotification(ChatRoomFMTopicBean bean) {
        }
        default void bombCatSeatExchangeTips(SeatExchangeTipsEntity bean) {
        }
        default void onKickOutBlackChatRoom(String uid) {
        }
        default void vipPropMessageNotification(VipPropNoticeCmdBean bean) {
        }
        default void onComboGift(ChatRoomReceiveGiftBean bean) {
        }
        default void onCritGiftNotify(ChatRoomCritNotify bean) {
        }
        default void topicRoomSeatChange(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seats) {
        }
        default void bombCatSeatExchangeSuccessful(SeatExchangeTipsEntity bean) {
        }
        default void closeRoomMessageSwitch(CloseScreenBean screen) {
        }
        default void orderChangedNewOrder(ChatRoomOrderChanged changed) {
        }
        default void onReceiveHugSeatMsg(ChatRoom4PlayHugSeatBean bean) {
        }
        default void onAppointmentDeal(ChatRoomAppointmentDealBean bean) {
        }
        default void onMahJongDetail() {
        }
        default void floatWeb(FloatWebEntity entity) {
        }
        default void giftRaffleResult(GiftRaffleResultEntity entity) {
        }
        default void topicRoomSeatApplyCount(ChatRoomPersonApplyList list) {
        }
        default void updatePandent() {
        }
        default void bombCatModeChanged(CMDRoomModelChanged bean) {
        }
        default void topicRoomExit(ChatRoomPersonExit exit) {
        }
        default void topicRoomSeatGameStatusChanged(ChatRoomPersonGameStatusBean bean) {
        }
        default void updateRoomWallpaperChanged(ChatRoomWallpaperBean bean, String value) {
        }
        default void notifyApplySeatQueueChanged() {
        }
        default void onUserJoined(int uid, int elapsed) {
        }
        default void notifyRoomDataChanged() {
        }
        default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }
        default void onUserOffline(int uid, int reason) {
        }
        default void onKickOutChatRoom(String value) {
        }
    }

    /** Changes of the message list. */
    public interface ChatMessagesTransfer {
        /**
         * No defaults here: an implementer must provide all nine methods, though this class calls
         * only chatMessageNewData, chatMessageNotifyDataChanged, chatMessageAdded and
         * chatMessageAt.
         */
        boolean muteBombCatMessageReceive();
        /**
         * From this class, bean holds only the lines just inserted and summary is always null.
         */
        void chatMessageNewData(List<ChatRoomListMsgBean> bean, ChatRoomListMsgBean summary);
        void chatAllMessage(ChatRoomListMsgBean bean);
        void gift1v1Message(ChatRoomListMsgBean bean);
        void notifyItemChanged(int type, String channelId);
        void notifyItemChanged();
        /**
         * Called with summary null by this class. showLoadView is true only from showHint;
         * showNoMore is true from showEnd and from loadHistory when nothing was saved.
         */
        void chatMessageNotifyDataChanged(boolean showLoadView, boolean showNoMore, ChatRoomListMsgBean summary);
        /**
         * num is 1 from addMessage.
         */
        void chatMessageAdded(int num, ChatRoomListMsgBean bean);
        /**
         * Fires before chatMessageAdded for the same line, and only when that line @-mentions the
         * current user.
         */
        void chatMessageAt();
    }

    /**
     * This and the other empty interfaces extending Listener add no methods; an implementer is
     * registered and notified through addListener exactly like a plain Listener.
     */
    public interface MessageListener extends Listener {
    }

    public interface RoomEventListener extends Listener {
    }

    public interface OnMessageListener extends Listener {
    }

    public interface StateListener extends Listener {
    }

    public interface LoadListener extends Listener {
    }

    public interface MessageCallback extends Listener {
    }

    public interface GiftEventListener extends Listener {
    }

    public interface ChatMessageListener extends Listener {
    }

    public interface OnRoomEventListener extends Listener {
    }

    public interface OnRoomStateListener extends Listener {
    }

    /**
     * A room screen following the room's message list and state: each event has a default that
     * ignores it, so a screen overrides the ones it handles.
     */
    public interface ChatRoomEventListener extends Listener {
        /**
         * None of these methods is called by name in this class. A screen implementing the
         * interface still receives the Listener events through addListener.
         */
        default void onMessageAdded(ChatRoomListMsgBean message) {
        }
        default void onMessageAdded(int newMsgCount, ChatRoomListMsgBean message) {
        }
        default void onMessageNotify(boolean tooFast, boolean forceAnim, ChatRoomListMsgBean message) {
        }
        default void onMemberChanged(boolean join, boolean added, ChatRoomListMsgBean message) {
        }
        default void onItemUpdated(int position, ChatRoomListMsgBean message) {
        }
        default void onMessagesLoaded(List<ChatRoomListMsgBean> messages, ChatRoomListMsgBean target) {
        }
        default void onMessageListUpdated(List<ChatRoomListMsgBean> messages, ChatRoomListMsgBean lastMessage) {
        }
        default void onMessageFlags(boolean systemMessage, boolean messageEnabled, ChatRoomListMsgBean message) {
        }
        default void onMessageIndexed(int index, ChatRoomListMsgBean message) {
        }
        default void onSingleMessage(ChatRoomListMsgBean message) {
        }
        default void onErrorEvent(int code, String message) {
        }
        default void onSeatExchanged(SeatExchangeEntity entity) {
        }
        default void onSeatExchange(SeatExchangeEntity entity) {
        }
        default void onSeatExchangeTipsShown(SeatExchangeTipsEntity tips) {
        }
        default void onSeatExchangeTipsHidden(SeatExchangeTipsEntity tips) {
        }
        default void onSeatExchangeTips(SeatExchangeTipsEntity tips) {
        }
        default void onRoomReady() {
        }
        default void onRoomRefresh() {
        }
        default void onReconnected() {
        }
        default void onRoomClosed() {
        }
        default void onEventStart() {
        }
        default void onEventRefresh() {
        }
        /**
         * Defaults to true; this class never reads it.
         */
        default boolean isEventEnabled() {
            return true;
        }
        default void onEventError(int code, String message) {
        }
        default void onEventMessage(ChatRoomListMsgBean message) {
        }
        /**
         * Defaults to true; this class never reads it either.
         */
        default boolean canHandleEvent() {
            return true;
        }
        default void onGiftMessage(ChatRoomReceiveGiftBean bean) {
        }
        default void onGamePendantChanged(GamePendantEntity entity) {
        }
    }

    /**
     * Empty like the marker interfaces above, so an implementer is handled as a plain Listener.
     */
    public interface GiftListener extends Listener {
    }

    public interface OnCommandListener extends Listener {
    }

    public interface RoomListener extends Listener {
    }

    public interface MessageStateListener extends Listener {
    }

    public interface ConnectionListener extends Listener {
    }

    public interface MessageSendListener extends Listener {
    }

    public interface MessageReceiveListener extends Listener {
    }

    public interface SendCallback extends Listener {
    }

    public interface ListCallback extends Listener {
    }

    public interface OnMessageStateListener extends Listener {
    }

    public interface OnStateListener extends Listener {
    }

    /**
     * Empty as well: implementing it changes nothing in how events reach the object.
     */
    public interface StatusListener extends Listener {
    }

    /**
     * Adds no methods; registering an implementer goes through addListener like any Listener.
     */
    public interface SeatListener extends Listener {
    }
}
