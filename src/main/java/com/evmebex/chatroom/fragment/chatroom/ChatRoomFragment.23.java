package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RecyclerViewUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.BannerCritView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.permission.PermissionChecker;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import io.reactivex.observers.DisposableObserver;
import shared.modules.base.effect.EffectManager;
import shared.modules.base.gift.state.GiftStateManager;
import shared.modules.chatroom.audio.AudioManagerHolder;
import shared.modules.chatroom.audio.ChatRoomService;
import shared.modules.chatroom.combo.ComboCoverLayer;
import shared.modules.chatroom.expression.ExpressionPagerAdapter;
import shared.modules.chatroom.expression.ExpressionPanelCallback;
import shared.modules.chatroom.game.sync.GameSyncManager;
import shared.modules.chatroom.gift.GiftListCallback;
import shared.modules.chatroom.giftdata.GiftManager;
import shared.modules.chatroom.list.decoration.SpaceItemDecoration;
import shared.modules.chatroom.manager.ChatMessageManager;
import shared.modules.chatroom.manager.ChatRoomManager;
import shared.modules.chatroom.manager.ChatRoomPanelManager;
import shared.modules.chatroom.manager.ChatRoomPrefs;
import shared.modules.chatroom.manager.anim.ChatRoomAnimHolder;
import shared.modules.chatroom.mvp.ChatRoomBasePresenter;
import shared.modules.chatroom.mvp.ChatRoomPlayView;
import shared.modules.chatroom.mvp.ChatRoomSeatCallback;
import shared.modules.chatroom.router.UrlRouter;
import shared.modules.chatroom.state.ChatRoomStateCallback;
import shared.modules.chatroom.stat.StatHelper;
import shared.modules.chatroom.track.event.TrackEvent;
import shared.modules.emoticon.binder.EmoticonsBinder;
import shared.modules.media.image.ImageLoader;
import shared.modules.pay.AppManager2;
import shared.modules.permission.PermissionCallback;
import shared.modules.permission.PermissionHelper;
import shared.modules.toast.ToastHelper;
import shared.modules.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The chat room screen. It reacts to room, seat, message, gift and game-sync callbacks, and keeps
 * the mic buttons and audio service in line with the user's seat.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.MessageSendListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.ItemListener, ChatRoomSeatCallback, SubscribedItemOnClick, ExpressionPagerAdapter.SelectListener, ExpressionPagerAdapter.PageListener, ChatRoomStateCallback, ExpressionPanelCallback, TrackEvent, GiftListCallback, UrlRouter {
    public BannerCritView bannerCritView;
    public ImageView backgroundImage;
    public ImageView iconView;
    public CommonDialog commonDialog;
    public long roomId;
    public RelativeLayout funnyGiftLayout;
    public HotWordsLayout hotWordsLayout;
    public ImageView funnyGiftIcon;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ImageView funnyGiftButton;
    public DisposableObserver disposableObserver;
    public ImageButton micButton;
    public ChatRoomBottomToolsView bottomToolsView2;
    public BroadcastReceiver actionReceiver;
    public TextView newMsgTipView;
    public ComboCoverLayer comboCoverLayer;
    public boolean hasLoaded;
    public boolean hasAtMsg;
    public BarrierBufView barrierBufView;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public ViewStub gamePlayStub;
    public Seat seat;
    public boolean hasMic;
    public BottomGameCommonlyDialog gameDialog;
    public CommonDarkListDialog darkListDialog;
    public long lastActionTime;
    public AuctionTakenDialogFragment auctionDialog;
    public RainbowTextView rainbowTextView;
    public BadgeView badgeView;
    public GiftAllAssembleView giftAssembleView;
    public ImageButton giftButton2;
    public GiftAllRoomNofityView giftNotifyView;
    public ViewStub viewStub;
    public ImageButton micButton1;
    public ComboEffectView comboEffectView;
    public TextView titleText;
    public View overlayView2;
    public RelativeLayout rootLayout;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView commonBgImg;
    public DldStartView dldStartView2;
    /**
     * True until a status-1 game sync marks the room data as being reloaded.
     */
    public boolean dataReady = true;
    public ChatRoomAnimHolder animHolder = null;
    public SpaceItemDecoration itemDecoration = null;
    public ScrollableLinearLayoutManager layoutManager = null;
    /**
     * These dialogs are held weakly, so this fragment alone does not keep them in memory.
     */
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    /**
     * True while the message list is scrolled to the bottom. Updated on every scroll.
     */
    public boolean autoScrollEnabled = true;
    public WeakReference<GiftCombineFragment> combineFragmentRef = null;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;

    /**
     * 更新话筒状态,并设置资源显示
     */
    @Override
    public void updateMicState(boolean sendSoundCommand) {
        // Without a logged-in user id, nothing is changed: not the buttons, not the mic.
        if (StringUtils.isEmptyOrNullStr(UserSession.getUserId()))
            return;
        // Three outcomes follow. With no seat, the mic is turned off and the buttons are hidden.
        // With record permission, the seat's sound-off flag picks the mute or unmute state.
        // Without permission, the buttons show the pressed mute icon.
        final Seat selfSeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (selfSeat == null) {//未上麦
            ChatRoomService service = AudioManagerHolder.getInstance().getService();
            if (service != null) {
                try {
                    // sendSoundCommand only selects enableMic or enableMicSilently. The requested
                    // on/off value is the same either way.
                    if (sendSoundCommand) {
                        service.enableMic(false);//关闭声音
                    } else {
                        service.enableMicSilently(false);
                    }
                } catch (RemoteException e) {
                    // A RemoteException from the service is logged, and the button updates in this
                    // branch still apply.
                    e.printStackTrace();
                }
            }
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnMicVisible(View.GONE, false);
            }
            resetSeatState();
            if (micButton != null) {
                micButton.setVisibility(View.GONE);
            }
            if (micButton1 != null) {
                micButton1.setVisibility(View.GONE);
            }
            if (giftButton2 != null) {
                giftButton2.setVisibility(View.GONE);
            }
        } else {
            boolean isSoundOff = (selfSeat.getUser()) != null && (selfSeat.getUser().isSoundOff());
            if (PermissionChecker.hasRecordPermission()) {
                if (isSoundOff) {//已授权且被禁麦
                    if (micButton != null) {
                        micButton.setVisibility(View.VISIBLE);
                        micButton.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        micButton.setTag("mute");
                    }
                    if (micButton1 != null) {
                        micButton1.setVisibility(View.VISIBLE);
                        micButton1.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        micButton1.setTag("mute");
                    }
                    if (giftButton2 != null) {
                        giftButton2.setVisibility(View.VISIBLE);
                        giftButton2.setImageResource(R.drawable.icon_chat_room_voice_mute);
                        giftButton2.setTag("mute");
                    }
                    if(bottomToolsView2 != null){
                        bottomToolsView2.btnMicVisible(View.VISIBLE,false);
                    }

                    resetSeatState();//重置状态--闭麦状态
                    ChatRoomService service = AudioManagerHolder.getInstance().getService();
                    if (service != null) {
                        try {
                            if (sendSoundCommand) {
                                service.enableMic(false);//关闭声音
                            } else {
                                service.enableMicSilently(false);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } else {//已授权且未禁麦
                    if(bottomToolsView2 != null){
                        bottomToolsView2.btnMicVisible(View.VISIBLE,true);
                    }
                    if (micButton != null) {
                        micButton.setVisibility(View.VISIBLE);
                        micButton.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        micButton.setTag("unmute");
                    }
                    if (micButton1 != null) {
                        micButton1.setVisibility(View.VISIBLE);
                        micButton1.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        micButton1.setTag("unmute");
                    }
                    if (giftButton2 != null) {
                        giftButton2.setVisibility(View.VISIBLE);
                        giftButton2.setImageResource(R.drawable.icon_chat_room_voice_unmute);
                        giftButton2.setTag("unmute");
                    }
                    releaseResources();
                    ChatRoomService service = AudioManagerHolder.getInstance().getService();
                    if (service != null) {
                        try {
                            if (sendSoundCommand) {
                                service.enableMic(true);
                            } else {
                                service.enableMicSilently(true);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {//无权限---->闭麦状态
                // Without record permission, a seat that is not already sound-off is closed here.
                // The tags are not set in this branch, so they keep their previous "mute" or
                // "unmute" value.
                if (!isSoundOff) {
                    LogUtils.e("未授权时，如果是开麦状态，主动关麦=========>");
                    closeMicActively(sendSoundCommand);
                }
                if(bottomToolsView2 != null){
                    bottomToolsView2.btnMicVisible(View.VISIBLE,false);
                }
                resetSeatState();
                if (micButton != null) {
                    micButton.setVisibility(View.VISIBLE);
                    micButton.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }
                if (micButton1 != null) {
                    micButton1.setVisibility(View.VISIBLE);
                    micButton1.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }
                if (giftButton2 != null) {
                    giftButton2.setVisibility(View.VISIBLE);
                    giftButton2.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
                }

            }

        }
    }

    @Override
    public void onSoundSettingChanged(boolean open, boolean silence) {
        // Both sound flags are stored before the seat state is refreshed, so the refresh sees the
        // new values.
        ChatRoomManager.getInstance().setSoundOpen(open);
        ChatRoomManager.getInstance().setSilence(silence);
        refreshRoomSeatState();
    }

    /**
     * 设置热词
     *
     * @param hotWordsBean
     */
    @Override
    public void setHotWords(@NonNull RoomHotWordsBean hotWordsBean) {
        if (hotWordsLayout != null) {
            hotWordsLayout.setContent(hotWordsBean);
        }
    }

    /**
     * 点击麦位，获得录音授权后上麦
     */
    public void onSeatClick(final Seat seat) {
        // A seat click needs a non-null seat with an id, must not be a fast double click, and
        // effects must be usable. Applying happens only after record permission is granted.
        if (DoubleClickCheck.isFastDoubleClick())
            return;
        if (seat == null || StringUtils.isEmptyOrNullStr(seat.getId()))
            return;
        if (!canUseEffect())
            return;
        PermissionHelper.requestRecordPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    ChatRoomFragment.accessApplySeat(ChatRoomFragment.this, seat);
                }
            }
        });

    }

    /**
     * 显示礼物入口
     *
     * @param id
     */
    public final void showFunnyGift(final String id) {
        try {
            GiftEntity giftEntity = GiftManager.getInstance().getGift(ValueOf.toLong(id));
            // The entry is hidden when the gift is unknown or has no icon URL. The interest gift
            // id is set only when the entry will be shown.
            if (giftEntity == null || StringUtils.isEmptyOrNullStr(giftEntity.getSl_https())) {
                if (funnyGiftLayout != null) {
                    funnyGiftLayout.setVisibility(View.GONE);
                }
                return;
            }
            GiftStateManager.getInstance().setInterestGiftId(id);
            LogUtils.e("funnyGiftviewHandler----->" + giftEntity.toString());
            if (funnyGiftLayout != null) {
                funnyGiftLayout.setVisibility(View.VISIBLE);
            }
            if (funnyGiftIcon != null) {
                ImageLoader.load(giftEntity.getSl_https()).into(funnyGiftIcon);
            }
            if (funnyGiftButton != null) {
                funnyGiftButton.setOnClickListener(view -> {
                    try {
                        Map<String, Object> map = new HashMap<>();
                        // Clicking broadcasts a request to open the gift panel with scope "99" and
                        // this gift id.
                        map.put("scope", "99");
                        map.put("gid", id);
                        JSONObject json = new JSONObject(map);
                        BroadcastCenter.getInstance().action("action_show_gift_pannel").intent(new Intent().putExtra("result", json.toString())).broadcast();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 收起键盘并恢复布局
     */
    public void resetKeyboard() {
        if (keyBoardWidgets != null) {
            keyBoardWidgets.reset();
            keyBoardWidgets.setPadding(0, 0, 0, 0);
        }
        // The panel manager is told the keyboard is closed before the layout is restored.
        ChatRoomPanelManager.getInstance().setKeyboardClosed(true);
        restoreLayout();
        // Scrolling and refresh are re-enabled 200 ms after the layout is restored, not
        // immediately.
        getHandler().postDelayed(() -> enableScrollAndRefresh(), 200L);
    }

    /**
     * 派送消息
     *
     * @param msg
     */
    public void sendMessage2(String msg) {
        StatHelper.getInstance().record("sendMsg");
        // The send waits for the user info request, so the message goes out only after the user is
        // returned.
        UserSession.requestUserInfo(user -> sendSystemMessage(msg, user));
    }

    /**
     * 接口错误处理
     *
     * @param error
     */
    @Override
    public void onCallerError(InfoCaller error) {
        // In tower defense mode, error code 2 shows a tip only. It skips the toast and the refresh
        // below.
        if (ChatRoomManager.getInstance().isTowerDefenseMode()) {
            if (error != null && error.getErrorCode() == 2){
                showTip2(error.getErrorMsg());
                return;
            }
        }


        if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
            ToastHelper.makeIconToast(getContext(), ResUtil.getDrawable(R.drawable.chatroom_icon_mai_n), error.getErrorMsg(), ResUtil.getColor(R.color.white)).show();
        }
        // Code 0 refreshes room data after any message toast. A null error does nothing at all.
        if (error != null && error.getErrorCode() == 0) {
            refreshRoomData();
        }
    }

    /**
     * 收到同步指令
     *
     * @param command
     */
    @Override
    public void onGameSync(ChatRoomPlayGameSyncBean command) {
        if (command != null) {
            // In room type 100, every sync command resets the game room, whatever its status.
            if(ChatRoomManager.getInstance().getRoomType() == 100){
                dismissMenus();
                resetGameRoom(command.getRoomId(), true);
                return;
            }
            if (command.getStatus() == 1) {
                // The game mode is read before resetGameRoom, so the official tip below uses the
                // mode from before the reset.
                int mode = ChatRoomManager.getInstance().getGameMode();
                dataReady = false;
                GameSyncManager.getInstance().clear();
                dismissMenus();
                resetGameRoom(command.getRoomId(), true);
                if (ChatRoomManager.getInstance().isInGame()) {//进入游戏
                    // The per-user "_GameKey" entry holds the room id while in a game and 0 after
                    // leaving it.
                    SPHelper.apply(UserSession.getUserId() + "_GameKey", roomId);
                } else {//退出游戏
                    SPHelper.apply(UserSession.getUserId() + "_GameKey", 0L);
                }
                updateOfficialTipAndDismiss(mode, R.string.chat_room_official_news_4_play);
            }
        }
    }

    @Override
    public void onRoomRefresh2() {
        showToolsMenu();
    }

    public final void applySeat(final Seat seat) {
        StatHelper.getInstance().record("applySeat");
        //距上次麦位操作不足3秒，不允许操作
        long currentTime = DateUtil.getCurrentTimeMillis();
        // Mic-seat actions are throttled to one per 3 seconds, measured from the last accepted
        // action. A rejected attempt returns before the timestamp is stored, so it does not extend
        // the wait. The toast is shown only in control mode; otherwise the click is silently
        // ignored.
        if (currentTime - ChatRoomManager.getInstance().getLastSeatActionTime() < 3 * 1000) {
            if (ChatRoomManager.getInstance().isControlMode()) {
                ToastUtil.s(R.string.chat_room_error_change_seat_later);
            }
            return;
        }
        // The timestamp is stored before the same-seat check below, so clicking one's own seat
        // still starts a new 3 second window.
        ChatRoomManager.getInstance().setLastSeatActionTime(DateUtil.getCurrentTimeMillis());
        final Seat currentSeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (currentSeat != null) {//交换麦位
            if (currentSeat.getId() != null && currentSeat.getId().equals(seat.getId())) {
                return;
            }
            ChatRoomManager.getInstance().setApplySeatType(seat.getType());
            if (getPresenter() != null) {
                hasMic = true;
                getPresenter().changeSeat(roomId, currentSeat.getId(), seat.getId());
            }
        } else if (getPresenter() != null) {//上麦行为
            hasMic = true;
            // In game mode 19, seats whose type is not 1 go through the auction dialogs instead of
            // a direct apply request. Nothing is sent if the current room info or its room is
            // null.
            if (ChatRoomManager.getInstance().getGameMode() == 19 && seat.getType() != 1) {
                if (ChatRoomManager.getInstance().getCurrentRoomInfo() != null && ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom() != null) {
                    if (ChatRoomManager.getInstance().getAuctionInfo() != null) {
                        // Any open auction dialog is dismissed first, so at most one is shown. Its
                        // dismissal refreshes the room.
                        if (auctionDialog != null) {
                            auctionDialog.dismissAllowingStateLoss();
                            auctionDialog = null;
                        }
                        auctionDialog = AuctionTakenDialogFragment.newInstance(ChatRoomManager.getInstance().getCurrentRoomInfo().getRoom().getId(), 1);
                        auctionDialog.show(getChildFragmentManager(), "takenDialog");
                        auctionDialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                            @Override
                            public void onDismiss() {//dismiss回调
                                refreshRoomFromFragment(ChatRoomFragment.this);
                            }
                        });
                    } else {
                        showAuctionSetDialog();
                    }
                }
            } else {
                getPresenter().requestApplySeat(roomId, seat.getId());//正常上麦
            }
        }
    }

    /**
     * 刷新兴趣礼物
     *
     * @param action
     */
    public void loadInterestGift(final int action) {
        // The interest gift id is cleared first, so no id is left set when the stored id is empty
        // or the check fails.
        GiftStateManager.getInstance().setInterestGiftId("");
        final String id = ChatRoomPrefs.getInstance().getString("interest_gift_id");
        if (StringUtils.isEmptyOrNullStr(id)) {
            if (funnyGiftLayout != null) {
                funnyGiftLayout.setVisibility(View.GONE);
            }
            return;
        }
        GiftStateManager.getInstance().checkInterestGift(roomId, id, new Callback<Boolean>() {
            @Override
            public void call(Boolean arg0) {
                if (arg0) {
                    // Only action 1 shows the entry after a successful check. Other actions just
                    // verify it, and the floating layout is hidden on failure.
                    if (action == 1) {
                        accessShowFunnyGift(ChatRoomFragment.this, id);
                    }
                } else {
                    if (getFloatLayout(ChatRoomFragment.this) != null) {
                        getFloatLayout(ChatRoomFragment.this).setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * 防连点，延时500ms后执行
     *
     * @param type
     */
    public void delayedCommand(final String type) {
        // Clicks within 800 ms are dropped. An accepted click opens the pay dialog 500 ms later.
        if (DoubleClickCheck.isFastDoubleClick(800L))
            return;
        UIHandler.get().postDelayed(() -> showGouliangPayDialog(type), 500L);
    }

    /**
     * 主动发送消息
     *
     * @param customMessage
     */
    public void sendCustomMessage(@NonNull String customMessage) {
        if (StringUtils.isEmpty(customMessage))
            return;
        if (getRoomInfo() == null || getRoomInfo().getRoom() == null)
            return;
        if (!StringUtils.isEmptyOrNullStr(customMessage)) {
            // Messages longer than 40 characters are rejected with a toast: 41 characters fails,
            // 40 is sent. Empty text, or missing room info, returns without any message.
            if (customMessage.length() > 40) {
                ToastUtil.s("自定义内容超过40个字符规定长度，请重新输入");
                return;
            }
        }
        MvpPresenter current = presenter;
        if (current != null) {
            ((ChatRoomBasePresenter) current).postCustomMessage(customMessage, ChatRoomManager.getInstance().getRequestId());
        }
    }

    /**
     * 初始化特效模块
     */
    public final void initComboEffect() {
        comboEffectView = (ComboEffectView) findViewById(R.id.gift_effect_layout);
        if (comboEffectView != null) {
            // Effects attach outside guess mode. In guess mode they attach only for room types 201
            // and 202.
            if (!ChatRoomManager.getInstance().isGuessMode() || ChatRoomManager.getInstance().getRoomType() == 201
                    || ChatRoomManager.getInstance().getRoomType() == 202) {
                EffectManager.getInstance().attach(comboEffectView);
            }
        }
    }

    /**
     * 上麦错误处理
     *
     * @param exception
     */
    @Override
    public void onApplySeatError(ApiException exception) {
        // Falls back to the generic apply-seat error text when there is no exception or it has no
        // message.
        ToastHelper.makeText(getContext(), exception == null || StringUtils.isEmptyOrNullStr(exception.getErrorMsg()) ? getString(R.string.chat_room_error_apply_seat) : exception.getErrorMsg(), -1).show();
    }

    /**
     * 发布话题
     */
    @Override
    public void onPublishData(PublishData publishData) {
        // Only a stored seat of type 1 opens the topic editor. The seat is cleared so a later
        // publish does not reopen it.
        if (seat != null && seat.getType() == 1){
            this.seat = null;//置空
            showTopicEditDialog();
        }

    }

    /**
     * 被踢出房间
     *
     * @param message
     */
    @Override
    public void onKickedOut(String message) {
        // Room state is reset before the toast and the cannot-enter screen, and the fragment
        // finishes last.
        resetRoomState2();
        ToastHelper.makeText(getContext(), StringUtils.isEmptyOrNullStr(message) ? getString(R.string.chat_room_kick_out) : message, -1).show();
        showCannotInFragment();
        finish();
    }

    /**
     * 列表滑动监听
     *
     * @param recyclerView
     */
    public void onMessageScroll(RecyclerView recyclerView) {
        // The at-bottom state is kept for auto-scroll. Reaching the bottom clears both flags and
        // the pending @ messages, and hides the tip.
        autoScrollEnabled = RecyclerViewUtils.isSlideToBottom(recyclerView);
        if (autoScrollEnabled) {
            hasLoaded = false;
            hasAtMsg = false;

            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.GONE);
                setMsgTipVisible(newMsgTipView, false);
            }
            ChatMessageManager.getInstance().clearAtMessages();//清除@消息
        } else {
            ChatRoomListMsgBean atMsg = ChatMessageManager.getInstance().getAtMessage();
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
            }
            // A pending @ message takes priority for the tip text. The "new message" text is used
            // only when hasAtMsg is set and hasLoaded is not. Otherwise the tip is hidden again.
            if (atMsg != null) {
                if (newMsgTipView != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    updateSeatView(newMsgTipView, true, false);
                }
            } else {
                if (!hasLoaded && hasAtMsg) {
                    if (newMsgTipView != null) {
                        newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                        updateSeatView(newMsgTipView, true, false);
                    }
                } else {
                    if (newMsgTipView != null) {
                        newMsgTipView.setVisibility(View.GONE);
                        setMsgTipVisible(newMsgTipView, false);
                    }
                }
            }
        }
    }


    /**
     * 广播
     *
     * @return
     */
    public final BroadcastReceiver getActionReceiver() {
        // The receiver is created once and cached, so every caller gets the same instance.
        // Unregistering therefore matches what was registered.
        if (actionReceiver != null) {
            return actionReceiver;
        }
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                    return;
                }
                final String action = intent.getAction();
                if (action == null) return;
                switch (action) {
                    case "SHENG_WANG_CONNECTED":
                        hideDanmuView();
                        break;
                    case "SHENG_WANG_CONNECT_FAILED":
                        finish();
                        break;
                    case "com.evmebex.android.pay.activity.gotoPrepaidActivity.suc":
                        // The pay handler needs getChildFragmentManager, which requires the
                        // fragment to be added. The presenter refresh runs either way.
                        if (AppManager2.getInstance().getPayResultHandler() != null && isAdded()) {
                            AppManager2.getInstance().getPayResultHandler().onPaySuccess("4", null, getChildFragmentManager());
                        }
                        onPresenterRefresh();
                        break;
                    case "SERVICE_ON_REBIND":
                    case "SERVICE_ON_START_COMMAND":
                    case "SERVICE_CREATED":
                        // When the audio service is created, started or rebound, the mic state is
                        // re-applied. If the current music has a state of 0 or more, the saved
                        // per-user volume is restored, defaulting to 50.
                        if (AudioManagerHolder.getInstance().getService() != null) {
                            try {
                                accessRefreshMicState(ChatRoomFragment.this);
                                ChatRoomService service = AudioManagerHolder.getInstance().getService();
                                if (service != null && service.getMusicState(ChatRoomManager.getInstance().getMusicId()) >= 0) {
                                    service.setMusicVolume(SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 50));
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "ACTION_LUCKY_WISH_BALANCE":
                        onPresenterRefresh();
                        break;
                    case "com.evmebex.chatroom.update.GiftLoaderManage":
                        dismissLoadingDialogSafely();
                        break;
                    default:
                        break;
                }
            }
        };
        return actionReceiver;
    }

}
