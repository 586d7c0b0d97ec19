package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.base.net.model.BaseModel;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChangedTips;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.reactnative.activity.ReactFloatActivityHelper;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.valrodex.android.game.numberbomb.GamePlayView;

import core.app.emoticon.binder.EmoticonsBinder;
import core.app.net.observer.LoadingObserver;
import core.app.permission.PermissionCallback;
import core.app.permission.PermissionHelper;
import core.app.chatroom.callback.RoomStateCallback;
import core.app.chatroom.audio.AudioManagerHolder;
import core.app.chatroom.audio.ChatRoomService;
import core.app.chatroom.track.event.TrackEvent;
import core.app.chatroom.router.UrlRouter;
import core.app.chatroom.view.RoomViewCallback;
import core.app.chatroom.gift.BannerQueue;
import core.app.chatroom.gift.ImageLoader2;
import core.app.chatroom.seat.SeatClickListeners;
import core.app.chatroom.mvp.ChatRoomBasePresenter;
import core.app.chatroom.mvp.ChatRoomPlayView;
import core.app.chatroom.mvp.RoomPanelView;
import core.app.chatroom.message.ChatMessageManager;
import core.app.chatroom.message.anim.GiftAnimHolder;
import core.app.chatroom.api.ChatRoomApi;
import core.app.navigator.AppManager2;
import core.app.navigator.ChatRoomNavigator;
import core.app.format.RdNumFormatter;
import core.game.room.play.manager.MiniGameManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room screen. It takes message, room-event, banner-queue and panel callbacks. While a gift
 * banner is on screen, BannerQueue's showing flag is set, and every banner path below clears it in
 * its finish or dismiss callback.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener,
        ChatMessageManager.RoomEventListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, BannerQueue.ShowListener, RoomPanelView,
        SubscribedItemOnClick, BannerQueue.FinishListener, BannerQueue.StateListener, RoomStateCallback, ImageLoader2, TrackEvent, RoomViewCallback, UrlRouter {

    public Seat seat;

    public BottomGameCommonlyDialog gameDialog;

    public long roomId;

    public View rootView;

    public Button actionButton;

    public TextView tipView;

    public TextView titleText;

    public ImageView iconView;


    public boolean isInitialized = false;
    public GiftNewRocketView rocketView;
    public BadgeView badgeView;
    public GiftAllSeatView allSeatView;
    public ViewStub viewStub;
    public View overlayView;
    public TextView titleTextView;

    public View allRoomMarryLayout;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public GiftAllAssembleView giftAssembleView;

    /**
     * 全服通知
     */
    public GiftAllRoomNofityView giftNotifyView;
    public boolean canShowAnimation = true;



    public CommonDarkListDialog darkListDialog;
    public ChatRoomMsgListAdapter2 msgListAdapter;

    /**
     * These values go into arg1 of the mainHandler message: addRdMode marks an increase,
     * modeSecond a decrease.
     */
    public int modeNone = 0;
    public int addRdMode = 1;
    public int modeSecond = 2;
    /**
     * Latest room number per room id, written only when the mode check in updateRdNum is not 0; a
     * later number for the same room replaces the earlier one.
     */
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    public RecyclerView recyclerView;
    public TextView newMsgTipView;
    public int counter = 0;
    public TextView rdNumView;
    public BroadcastReceiver broadcastReceiver;
    public AuctionTakenDialogFragment auctionDialog;
    public Button applyMicButton;
    public EmojiTypeButton emojiButton3;
    public GiftAnimHolder animHolder = null;
    /**
     * Held weakly so this fragment does not keep a closed dialog alive.
     */
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    /**
     * When false, new messages do not scroll the list; instead a tip view can be shown.
     */
    public boolean autoScrollEnabled = true;
    public boolean hasAtMsg = false;
    public SeatClickListeners seatClickListeners;

    public GamePlayView gamePlayView;
    public ViewStub bottomViewStub;
    public ViewStub gamePlayStub;

    /**
     * onGameSelected treats only the values 1 and 2 as PK mode.
     */
    public int pkMode = 0;
    /**
     * Routes a room-wide gift by msgType. Type 3 shows the streamer banner. Type 2 shows the
     * assemble view, but only for style 0. Any other type shows the full-screen broadcast when
     * there is content, and otherwise the notify popup. For type 2 with another style nothing is
     * shown and the queue flag is not touched.
     */
    @Override
    public void onAllRoomShowGift(ChatRoomAllRoomShowGiftBean allRoomShowGiftBean) {

        if (allRoomShowGiftBean == null) return;
        int msgType = allRoomShowGiftBean.getMsgType();
        if (msgType == 3) {
            BannerQueue.getInstance().setShowing(true);
            showStreamerGiftBanner(allRoomShowGiftBean, new Runnable() {
                @Override
                public void run() {
                    BannerQueue.getInstance().setShowing(false);
                }
            });
        } else if (msgType == 2) {

            // getAssembleGiftBean() must be non-null for type 2.
            int style = allRoomShowGiftBean.getAssembleGiftBean().getStyle();
            if (style == 0) {
                initBannerViews();
                // The showing flag is set only after the view exists, so an early return cannot
                // leave the queue marked as busy.
                if (giftAssembleView == null) return;
                BannerQueue.getInstance().setShowing(true);
                giftAssembleView.attachGift(allRoomShowGiftBean, new GiftAllAssembleView.AssembleListener() {
                    @Override
                    public void onTargetSelected(String targetUserId) {
                        BannerQueue.getInstance().setShowing(false);

                        // An empty target id only closes the banner; a non-empty id also opens
                        // that user through the navigator.
                        if (!StringUtils.isEmptyOrNullStr(targetUserId)) {
                            ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getNavigator();
                            if (chatRoomNavigator != null) {
                                chatRoomNavigator.open(getContext(), targetUserId, "", null);
                            }
                        }
                    }

                    @Override
                    public void dismiss() {
                        BannerQueue.getInstance().setShowing(false);
                    }
                });
            }
        }

        else {
            //有内容时显示全屏播报
            initBannerViews();
            if (!StringUtils.isEmptyOrNullStr(allRoomShowGiftBean.getContent())) {
                GiftAllScreenBrocastingView view = screenBroadcastView;
                if (view == null) return;
                BannerQueue.getInstance().setShowing(true);

                view.attachGift(allRoomShowGiftBean, () -> {
                    BannerQueue.getInstance().setShowing(false);
                    return null;
                });
            } else {//否则直接显示通知消息弹窗
                GiftAllRoomNofityView view = giftNotifyView;
                if (view == null) return;
                BannerQueue.getInstance().setShowing(true);

                view.attachGift(allRoomShowGiftBean, () -> {
                    // Runs when the popup is clicked; its result comes from onAllRoomGift.
                    return onAllRoomGift(allRoomShowGiftBean);
                }, () -> {
                    BannerQueue.getInstance().setShowing(false);
                    return null;
                });
            }
        }
    }

    public void hideTipView() {
        if (tipView == null) return;
        if (tipView.getVisibility() == View.VISIBLE)
            tipView.setVisibility(View.GONE);
    }

    public boolean isEnabledFlag() {
        return canShowAnimation;
    }

    /**
     * Runs only when a seat is held. If record-audio permission is denied, the server is told to
     * switch this seat's mic with value 2 and the local seat state is reset. Then flag true closes
     * audio and flag false closes the mic on the audio service. If permission is granted, the mic
     * state is updated from flag instead.
     */
    public final void closeMicActively(boolean flag) {
        LogUtils.e("未授权时，如果是开麦状态，主动关麦=========>");
        if (seat == null) return;
        PermissionHelper.requestRecordAudio(getActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (!granted) {
                    ChatRoomApi.getInstance().switchMic(null, "" + roomId, getSeat(ChatRoomFragment.this).getId(), 2,
                            new LoadingObserver<>(ChatRoomFragment.this.getMvpView(), result -> {}, caller -> {}, error -> {}));
                    resetSeatState();
                    ChatRoomService curService = AudioManagerHolder.getInstance().getService();
                    if (curService != null) {
                        try {
                            if (flag) {
                                curService.setAudioOpen(false);
                            } else {
                                curService.setMicOpen(false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    updateMicState(flag);
                }
            }

        });
    }

    /**
     * Changes of more than 100 are animated through mainHandler in steps of diff / 5. For example,
     * going from 1000 to 1600 gives a diff of 600 and a step of 120. Changes of 100 or less, equal
     * values included, are written to the view and room info directly. The old value is parsed
     * from the room info's string.
     */
    public final void updateRdNum(long num) {
        if (modeNone == 0) {
            ChatRoomInfo roomInfo = getRoomInfo();
            // Without room info there is nothing to compare against, so the update is dropped.
            if (roomInfo == null) return;
            long oldRd = ValueOf.toLong(roomInfo.getChatRoomRdNum());
            if (oldRd > num) {
                long diff = oldRd - num;
                if (diff > 100) {
                    long amountPerSecond = diff / 5;
                    Message message = mainHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = modeSecond;
                    message.obj = amountPerSecond;
                    mainHandler.sendMessage(message);
                } else {
                    rdNumView.setText(RdNumFormatter.format(num, 1));
                    getRoomInfo().setChatRoomRdNum(ValueOf.toString(num));
                }

            } else {
                long diff = num - oldRd;
                if (diff > 100) {
                    long amountPerSecond = diff / 5;
                    Message message = mainHandler.obtainMessage();
                    message.what = 0;
                    message.arg1 = addRdMode;
                    message.obj = amountPerSecond;
                    mainHandler.sendMessage(message);
                } else {
                    rdNumView.setText(RdNumFormatter.format(num, 1));
                    getRoomInfo().setChatRoomRdNum(ValueOf.toString(num));
                }
            }
        } else {
            // Kept until it can be applied; only the newest number per room is kept.
            pendingRdNums.put(roomId, num);
        }
    }


    /**
     * Picks an action by game id. The id must not be null, because a switch on a null String
     * throws. Ids "5" and "6" and the default case ask for confirmation in PK mode, since gifts
     * after the switch do not count toward the PK score.
     */
    @Override
    public void onGameSelected(final GameInfoEntity entityObj) {

        if (entityObj == null) return;
        final String gameId = entityObj.getGame_id();
        switch (gameId) {
            case "1461227817776713818":
                launchGame(entityObj);
                break;
            case "4":
                onGameInfo(entityObj);
                break;
            case "5":
            case "6": {
                if (pkMode > 0 && pkMode < 3) {
                    //PK模式下
                    final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                    dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                    dialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                    dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                    dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            dialog.dismissAllowingStateLoss();
                            onGameInfo(entityObj);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // In PK mode, onGameInfo runs only from the dialog's confirm, never straight
                    // away.
                    break;
                }
                onGameInfo(entityObj);
                break;
            }
            case "1001": {
                // If the game is already in play status "1001", the play view is only brought
                // back, and only when it is visible. No new start command is sent.
                if (!StringUtils.isEmptyOrNullStr(entityObj.getPlayStatus()) && entityObj.getPlayStatus().equalsIgnoreCase("1001")) {
                    if (gamePlayView != null && gamePlayView.getVisibility() == View.VISIBLE)
                        gamePlayView.showGamePlayView();
                    break;
                }
                BaseModel.JsonMap jsonMap = new BaseModel.JsonMap();
                jsonMap.p("numBoomModel", 1);
                // Command 7 with numBoomModel 1 asks the server to start this game.
                getPresenter().sendGameCommand(roomId, 7, jsonMap);
                break;
            }
            case "1007":
                MiniGameManager.getInstance().open(roomId);
                break;
            default: {
                String content = ResUtil.getString(R.string.chat_room_open_game_tips);
                if (gameId.equals("1472142747708284929")) {
                    content = "是否要切换为狼人杀游戏模式？";
                }
                final BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
                dialog.setButtonText(ResUtil.getString(R.string.a_0173));
                dialog.setTitleText(content);
                if (pkMode > 0 && pkMode < 3) {
                    //PK模式下
                    dialog.setTitleText("切换到游戏模式后收礼将不会计入PK分数，确定要切换吗");
                }
                dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismissAllowingStateLoss();
                        // The room switches mode first. Joining follows 1 second later on the UI
                        // handler, after the switch has had time to take effect.
                        startGameSwitch(ChatRoomFragment.this, entityObj);
                        UIHandler.get().postDelayed(() -> onDelayedJoin(entityObj), 1000);
                    }

                    private void onDelayedJoin(GameInfoEntity entity) {
                        joinGame(entity);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            }
        }
    }

    /**
     * Full adapter replacement (isSetAdapter) animates at 180 ms only when adding, otherwise at 0
     * ms, and turns change animations off. Incremental updates always use 180 ms with change
     * animations on. The cast assumes the list uses a SimpleItemAnimator.
     */
    @Override
    public void onMsgListChanged(boolean isSetAdapter, boolean isAdding, ChatRoomListMsgBean bean) {
        if (recyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (itemAnimator != null) {
                if (isSetAdapter) {
                    itemAnimator.setAddDuration(isAdding ? 180 : 0);
                    itemAnimator.setChangeDuration(isAdding ? 180 : 0);
                    itemAnimator.setMoveDuration(isAdding ? 180 : 0);
                    itemAnimator.setRemoveDuration(isAdding ? 180 : 0);
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                } else {
                    itemAnimator.setAddDuration(180);
                    itemAnimator.setChangeDuration(180);
                    itemAnimator.setMoveDuration(180);
                    itemAnimator.setRemoveDuration(180);
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
                }
            }
        }
        if (autoScrollEnabled) {
            if (msgListAdapter != null) {
                if (isAdding) {
                    // New messages are reported as inserted from position 0, spanning the whole
                    // current list size; a null list counts as 0.
                    msgListAdapter.notifyItemRangeInserted(0, ChatMessageManager.getInstance().getMessages() != null ? ChatMessageManager.getInstance().getMessages().size() : 0);
                } else {
                    if (ChatMessageManager.getInstance().getMessages() != null) {
                        // Rows are matched by message id. Their contents count as unchanged only
                        // when id, room, type and every optional payload are equal, with two nulls
                        // treated as equal.
                        msgListAdapter.setNewDiffData(new BaseQuickDiffCallback<ChatRoomListMsgBean>(ChatMessageManager.getInstance().getMessages()) {
                            @Override
                            public boolean areItemsTheSame(@NonNull ChatRoomListMsgBean oldItem, @NonNull ChatRoomListMsgBean newItem) {
                                return oldItem.getMessageId() == newItem.getMessageId();
                            }

                            @Override
                            public boolean areContentsTheSame(@NonNull ChatRoomListMsgBean oldItem, @NonNull ChatRoomListMsgBean newItem) {
                                return oldItem.getMessageId() == newItem.getMessageId() &&
                                        oldItem.getRoomId() == newItem.getRoomId() &&
                                        oldItem.getMsgType() == newItem.getMsgType() &&
                                        ((oldItem.getChatRoomBuyFansBean() == null && newItem.getChatRoomBuyFansBean() == null) ||
                                                (oldItem.getChatRoomBuyFansBean() != null && oldItem.getChatRoomBuyFansBean().equals(newItem.getChatRoomBuyFansBean())))
                                        && ((oldItem.getChatRoomCritNotify() == null && newItem.getChatRoomCritNotify() == null) ||
                                        (oldItem.getChatRoomCritNotify() != null && oldItem.getChatRoomCritNotify().equals(newItem.getChatRoomCritNotify())))
                                        && ((oldItem.getChatRoomGiftsBean() == null && newItem.getChatRoomGiftsBean() == null) ||
                                        (oldItem.getChatRoomGiftsBean() != null && oldItem.getChatRoomGiftsBean().equals(newItem.getChatRoomGiftsBean())))
                                        && ((oldItem.getChatRoomIntoRoomBean() == null && newItem.getChatRoomIntoRoomBean() == null) ||
                                        (oldItem.getChatRoomIntoRoomBean() != null && oldItem.getChatRoomIntoRoomBean().equals(newItem.getChatRoomIntoRoomBean())))
                                        && ((oldItem.getChatRoomMsgBean() == null && newItem.getChatRoomMsgBean() == null) ||
                                        (oldItem.getChatRoomMsgBean() != null && oldItem.getChatRoomMsgBean().equals(newItem.getChatRoomMsgBean())))
                                        && ((oldItem.getChatRoomOfficialTipsBean() == null && newItem.getChatRoomOfficialTipsBean() == null) ||
                                        (oldItem.getChatRoomOfficialTipsBean() != null && oldItem.getChatRoomOfficialTipsBean().equals(newItem.getChatRoomOfficialTipsBean())))
                                        && ((oldItem.getChatRoomSubscribeRoomBean() == null && newItem.getChatRoomSubscribeRoomBean() == null) ||
                                        (oldItem.getChatRoomSubscribeRoomBean() != null && oldItem.getChatRoomSubscribeRoomBean().equals(newItem.getChatRoomSubscribeRoomBean())))
                                        && ((oldItem.getChatRoomSurpriseMsgBean() == null && newItem.getChatRoomSurpriseMsgBean() == null) ||
                                        (oldItem.getChatRoomSurpriseMsgBean() != null && oldItem.getChatRoomSurpriseMsgBean().equals(newItem.getChatRoomSurpriseMsgBean())))
                                        && ((oldItem.getChatRoomSysNotify() == null && newItem.getChatRoomSysNotify() == null) ||
                                        (oldItem.getChatRoomSysNotify() != null && oldItem.getChatRoomSysNotify().equals(newItem.getChatRoomSysNotify())))
                                        && ((oldItem.getChatRoomUserMsgNotify() == null && newItem.getChatRoomUserMsgNotify() == null) ||
                                        (oldItem.getChatRoomUserMsgNotify() != null && oldItem.getChatRoomUserMsgNotify().equals(newItem.getChatRoomUserMsgNotify())))
                                        && ((oldItem.getMatchUserSelectInfo() == null && newItem.getMatchUserSelectInfo() == null) ||
                                        (oldItem.getMatchUserSelectInfo() != null && oldItem.getMatchUserSelectInfo().equals(newItem.getMatchUserSelectInfo())))
                                        && ((oldItem.getRedPacketPushBean() == null && newItem.getRedPacketPushBean() == null) ||
                                        (oldItem.getRedPacketPushBean() != null && oldItem.getRedPacketPushBean().equals(newItem.getRedPacketPushBean())));
                            }
                        });
                    }
                }
            }
            if (isAdding) {
                if (recyclerView == null || recyclerView.getAdapter() == null) {
                    return;
                }
                // Clamped to 0 so an empty list does not produce position -1. The position is read
                // now, and the scroll runs 100 ms later so the inserted rows are laid out first.
                int position = Math.max(0, recyclerView.getAdapter().getItemCount() - 1);
                recyclerView.postDelayed(() -> scrollImToPosition(position), 100);
            } else {

                refreshMsgListPosition();
            }
        } else {
            // While auto-scroll is off, the whole list is rebound without moving the scroll
            // position.
            if (msgListAdapter != null) {
                msgListAdapter.notifyDataSetChanged();
            }

            // Only message types 2 and 15 raise the tip. It reads as an @ message when the manager
            // holds one, and as a plain new-message tip otherwise.
            if (bean != null
                    && (bean.getMsgType() == 2
                    || bean.getMsgType() == 15)) {
                hasAtMsg = true;
                if (newMsgTipView != null) {
                    newMsgTipView.setVisibility(View.VISIBLE);
                    if (ChatMessageManager.getInstance().getAtMessage() != null) {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    } else {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                    }
                    showTipAnimation(newMsgTipView, true);
                }
            }
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChangedTips cmdRoomModelChangedTips) {
        if (cmdRoomModelChangedTips != null) {
            ToastUtil.s(cmdRoomModelChangedTips.getContent());
        }
    }

    public void dismissUserCardFloat() {
        ReactFloatActivityHelper.dismissReactFloat("USER_CARD");
    }

    /**
     * A seat counts as taken only when its user has a non-empty id; a user with an empty id is
     * treated as a vacant seat.
     */
    public final boolean hasSeatUser(Seat seat) {
        return seat != null && seat.getUser() != null && !StringUtils.isEmptyOrNullStr(seat.getUser().getId());
    }
}
