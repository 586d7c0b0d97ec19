package com.evmebex.chatroom.fragment.chatroom;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.RnChatRoomManagerParams;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.compare.CMD9516;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.recommend.ChatRoomRecommendRoomDialog;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.widgets.BannerNobleView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.SeatsLayout;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.session.UserSession;
import app.core.chatroom.listener.RoomCallback;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.util.RoomJumpHelper;
import app.core.chatroom.util.RoomUtils;
import app.core.chatroom.track.event.TrackEvent;
import app.core.chatroom.link.UrlRouter;
import app.core.chatroom.contract.RoomContract;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import app.core.chatroom.expression.ImageLoader2;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.mvp.SeatView;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.user.data.RoomUserManager;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.ui.decoration.SpaceItemDecoration;
import app.core.chatroom.room.jump.RoomJumpInfo;
import app.core.config.AppConfig;
import app.core.router.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.anim.AnimUtils;
import java.util.List;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView,ChatRoomBasePresenter> implements
        ChatMessageManager.GiftEventListener,
        ChatMessageManager.RoomEventListener,
        ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.OnExpressionClickListener,
        SeatView,
        SubscribedItemOnClick, ExpressionPagerAdapter.OnExpressionDeleteListener,ExpressionPagerAdapter.OnExpressionSendListener,RoomCallback, ImageLoader2, TrackEvent, RoomContract, UrlRouter

{


    public boolean hasLoaded;

    public String cachedText;
    public String backgroundUrl;
    public boolean isInitialized = false;

    public ImageView avatarImageView;
    public ImageView avatarImage2;
    public ImageView iconView;
    public RainbowTextView rainbowTextView;
    public TextView titleText;

    public GiftAllScreenBrocastingView screenBroadcastView;
    public GiftAllRoomNofityView giftNotifyView;

    public GiftNewRocketView rocketView;

    public Button actionButton;

    public ImageButton closeButton2;

    public GiftAllAssembleView giftAssembleView;
    public RoomDanmuView danmuView;
    public ViewStub floatStub;
    public BannerNobleView bannerNobleView;
    public SeatClickListeners seatAdapter;

    public ViewStub viewStub;

    public ScrollableLinearLayoutManager layoutManager = null;

    public RelativeLayout contentLayout2;

    public View bottomToolsView;

    public RelativeLayout giftLayout;

    public View dividerLine;

    public View loadingView;

    public RecyclerView recyclerView;

    public RelativeLayout rootLayout;

    public ChatRoomEntity roomEntity;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public EmojiTypeButton emojiButton;
    public long roomId;
    public ChatRoomRollingView rollingView;
    public int gameState;
    public CommonDialog commonDialog3;
    public BottomGameCommonlyDialog gameDialog;

    public CommonDarkListDialog darkListDialog;

    public SpaceItemDecoration itemDecoration = null;

    public ChatRoomNewGiftNumPopup giftNumPopup;
    public long lastActionTime;
    public DisposableObserver disposableObserver;
    public BroadcastReceiver broadcastReceiver;
    public GiftAllSeatView allSeatView;
    public FixedSeatViewCover seatCoverView;
    public GamePlayView gamePlayView;
    public AtManager atManager;

    public View allRoomMarryLayout;
    public AuctionTakenDialogFragment auctionDialog;

    @Override
    public void onReceiveGift(ChatRoomReceiveGiftBean receiveGiftBean) {
        if (receiveGiftBean == null) {
            return;
        }

        if (receiveGiftBean.getGiftEntity() == null) {
            return;
        }

        // Concatenating with "" turns the id into text whatever its type, so receiver_id is never
        // null. A null id becomes the text "null", and only an empty result is filtered out.
        String receiver_id = "" + receiveGiftBean.getReceiver_id();
        if (!StringUtils.isEmptyOrNullStr(receiver_id)) {
            // The seat and its position are looked up on the calling thread when the gift arrives.
            // Only the combo update is posted to the UI thread, and it uses the position captured
            // here.
            final Seat seat = ChatRoomManager.getInstance().getSeatByUserId(receiver_id);
            final int position = ChatRoomManager.getInstance().getSeatPosition(seat);
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    updateGiftCombo(position, receiveGiftBean);
                }
            });
        }
    }

    public void setupInputEditText(@NonNull EditText editText) {
        editText.setFocusable(true);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
    }

    public void initMsgList() {
        // Both views already found means the message list was set up earlier. Later calls return
        // here and keep the current adapter and listeners.
        if (bottomToolsView != null && contentLayout2 != null
        ) {
            LogUtils.e("==========请求join 后加载麦位和公屏===初始化聊天室公屏幕信息==>\n");
            return;
        }
        if (bottomToolsView == null)
            bottomToolsView = findViewById(R.id.fullscreenRecyclerViewBackground);
        if (bottomToolsView != null)
            bottomToolsView.setOnClickListener(this);

        if (contentLayout2 == null)
            contentLayout2 = (RelativeLayout) findViewById(R.id.recyclerView_layout);

        if (contentLayout2 != null) {
            // The content layout is shown one second after setup, not immediately.
            contentLayout2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContentLayout();
                }
            }, 1000);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        }

        if (recyclerView != null) {
            // Clears the adapter, layout manager, decoration and child views before reattaching,
            // so that repeated setup does not stack a second decoration. Any exception is only
            // printed and setup continues.
            try {
                recyclerView.setAdapter(null);
                recyclerView.setLayoutManager(null);
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The layout manager, adapter and decoration are created once and reused on later
            // calls.
            if (layoutManager == null)
                layoutManager = new ScrollableLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(this.layoutManager);
            if (msgListAdapter == null) {
                // The adapter is built over the list returned by ChatMessageManager, so clearing
                // or adding messages there is what the screen shows.
                msgListAdapter = new ChatRoomMsgListAdapter2(this, ChatMessageManager.getInstance().getMessages());
            }
            if (itemDecoration == null)
                itemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(8));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(msgListAdapter);
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return onTouchDismiss(view, motionEvent);
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onMessageScroll(recyclerView);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        List<ChatRoomListMsgBean> datas = ChatMessageManager.getInstance().getMessages();
                        // Position 0 and negative values, such as RecyclerView.NO_POSITION (-1),
                        // are skipped. The upper bound guards against a list that shrank since
                        // layout.
                        if (lastVisibleItemPosition > 0 && lastVisibleItemPosition < datas.size()) {
                            ChatRoomListMsgBean lastChatRoomListMsgBean = datas.get(lastVisibleItemPosition);
                            if (ChatMessageManager.getInstance().isNewMessage(lastChatRoomListMsgBean)) {
                                onMessageScroll(recyclerView);
                            }
                        }
                    }
                }
            });
        }
        if (msgListAdapter != null) {
            msgListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
                @Override
                public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                    return onAvatarClick(adapter, view, position);
                }
            });
        }
        refreshRoomView();
    }

    public final void postRefresh() {
        UIHandler.get().post(new Runnable() {
            @Override
            public void run() {
                clearRoomCache();
            }
        });
    }

    public void uploadLogsAfterClicks() {
        // gameState is used here as a tap counter. Taps one to four only count; the fifth uploads
        // logs and resets the count to 0, so ten taps upload twice.
        gameState = gameState + 1;
        if (gameState >= 5) {
            if (rainbowTextView != null) {
                rainbowTextView.setText("日志上传中");
            }
            // The upload result is passed to handleRoomStatus.
            ChatRoomPanelManager.getInstance().uploadLogs(result -> handleRoomStatus(result));
            gameState = 0;
        }
    }

    /**
     * The subscription returned below is not kept, which is what the CheckResult suppression
     * covers.
     */
    @SuppressLint("CheckResult")
    public void handleCmd17104(CMD17104 cmd17104, int status) {
        if (cmd17104 == null) {
            return;
        }

        // While a game is in progress or the room is in game mode, both show and close commands
        // are ignored. A visible danmu view stays as it is.
        if (ChatRoomManager.getInstance().isGameInProgress() || ChatRoomManager.getInstance().isGameMode()) {
            return;
        }

        // Only status 1 shows danmu; any other value hides and destroys the view.
        if (status == 1) {
            //显示弹幕
            Flowable.just(cmd17104).observeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((cmd -> showDanmu(cmd)));
        } else {
            //关闭弹幕
            if (danmuView != null) {
                danmuView.setVisibility(View.GONE);
                danmuView.destroy();
            }
        }
    }

    @Override
    public void resetRoomState() {
        // Messages are cleared before the room info is reloaded, so the list starts empty for the
        // new data.
        ChatMessageManager.getInstance().clearMessages();
        refreshRoomInfo();
    }

    public final void muteRtcAudio() {
        // A RemoteException from the audio service is only printed; the caller is not told the
        // mute failed.
        if (AudioManagerHolder.getInstance().getService() != null) {
            try {
                AudioManagerHolder.getInstance().getService().setAudioEnabled(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void initWeeklyStar() {
        // With the weekly star switched off, the row is neither looked up nor made visible.
        if (!AppConfig.isWeeklyStarEnabled()) {
            return;
        }
        if (dividerLine == null)
            dividerLine = findViewById(R.id.layoutWeeklyStar);
        if (dividerLine != null)
            dividerLine.setVisibility(View.VISIBLE);

        if (rollingView == null)
            rollingView = (ChatRoomRollingView) findViewById(R.id.weeklyStarRollingView);
        if (rollingView != null) {
            rollingView.setRollingViewListener(this::onRankClick);
        }
    }


    public void onRoomEventResult(int result) {
        if (presenter != null) {
            // Only result 1 reloads room data, but the cache refresh is posted for every result.
            if (result == 1) {
                ((ChatRoomBasePresenter) presenter).loadRoomData();
            }
        }
        // Posted to the UI handler, so clearRoomCache runs after this call returns, not inside it.
        postRefresh();
    }

    public void showRecommendRoomDialog() {
        ChatRoomRecommendRoomDialog dialog = ChatRoomRecommendRoomDialog.newInstance();
        dialog.setActionListener(new ChatRoomRecommendRoomDialog.RoomActionListener() {
            @Override
            public void onLeaveRoom() {
                leaveRoom2();
            }

            @Override
            public void onCollapse() {
                collapseRoomView();
            }

            @Override
            public void onShare() {
                shareRoom();
            }

            @Override
            public void onInvite(String invitedUserId) {
                invokeSc(ChatRoomFragment.this, invitedUserId);
            }

            @Override
            public void onReport() {
                // Room type 20 reports through the report service with the user id and address.
                // Every other type opens the report web page with the room id appended.
                if (ChatRoomManager.getInstance().getRoomType() == 20) {
                    String uid = "" + ChatRoomManager.getInstance().getUserId();
                    String address = "" + ChatRoomManager.getInstance().getAddress();
                    AppManager2.getInstance().getReportService().reportRoom(uid, address);
                }else{
                    String reportUrl = AppMaster.getInstance().getOtherH5ServiceAddr() + AppConfig.getReportPath() + "&roomId=" + roomId;
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    if (navigator != null){
                        navigator.openWebPage("举报", reportUrl);
                    }

                }
            }
        });
        // The dialog is shown only while this fragment is attached and the dialog is neither added
        // nor showing. It is attached to the top activity, not to this fragment's host.
        if (isAdded()
                && !dialog.isAdded()
                && !dialog.isShowing()) {
            dialog.show(AppManager.getAppManager().topActivity(), "ChatRoomRecommendRoomDialog");
        }

    }

    public final void showJoinRoomDialog(final RoomJumpInfo joinInfo) {
        // A room id of 0 is treated as missing.
        if (joinInfo == null || joinInfo.getRoomId() == 0) {
            ToastUtil.s(R.string.chat_room_error_join);
            return;
        }

        // The jump helper may stop the jump based on cachedText; nothing more is shown then.
        if (RoomJumpHelper.interceptJump(getContext(), cachedText)) {
            return;
        }
        // Jumping to the room already open only shows a toast.
        if (joinInfo.getRoomId() == roomId) {
            ToastUtil.s(ResUtil.getString(R.string.chat_room_in_room));
            return;
        }
        ChatRoomStatusInfo model = new ChatRoomStatusInfo();
        model.setId(joinInfo.getRoomId());
        model.setTemplate(joinInfo.getTemplate());
        model.setTitle(joinInfo.getTitle());
        // The timestamp is server time, not device time.
        model.setT(String.valueOf(TimeManager.getInstance().getServiceTime()));

        // Jump type 3 uses a different dialog text from all other types.
        String title = ResUtil.getString(joinInfo.getJumpType() == 3 ? R.string.a_5006 : R.string.a_1000091);

        // roomEntity must be set before this point; there is no null check.
        int currentTemplate = roomEntity.getTemplate();

        boolean needJumpCheckValid = ChatRoomManager.getInstance().needJumpCheck(currentTemplate);

        // Only the owner of a room whose template needs the jump check gets the warning that the
        // current room will close. Everyone else gets the plain confirm dialog below.
        if (needJumpCheckValid && ChatRoomManager.getInstance().isRoomOwner()) {
            if (ChatRoomManager.getInstance().isGameInProgress() && isAdded()) {
                BottomGameCommonlyDialog fragment = new BottomGameCommonlyDialog();
                // 20 is used when no user data is loaded; otherwise the user's own value is shown.
                int ygb = 20;
                if (RoomUserManager.getInstance().getUserData() != null) {
                    ygb = RoomUserManager.getInstance().getUserData().getD_ygb();
                }
                fragment.setTitleText(ResUtil.getString(R.string.chat_room_game_ing_ygb, ygb));
                fragment.setButtonText(ResUtil.getString(R.string.a_0173));
                fragment.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
                fragment.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Any earlier dark list dialog is dismissed first, so only one is held at
                        // a time.
                        if (getDarkListDialog(ChatRoomFragment.this) != null) {
                            getDarkListDialog(ChatRoomFragment.this).dismiss();
                            setDarkListDialog(ChatRoomFragment.this, null);
                        }
                        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getActivity());
                        builder.addItem(new CommonDarkListDialog.MenuItem("进入其他房间，将会导致当前房间直接关闭， 所有用户退出房间",
                                ResUtil.getColor(getContext(),R.color.lyg_font_color_1), 14));
                        builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_switchroom), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Jump type 3 prepares the switch and enters through the room
                                // router. Other types finish this screen and reset state before
                                // jumping.
                                if (joinInfo.getJumpType() == 3) {
                                    RoomUtils.beforeSwitchRoom();
                                    AppManager2.getInstance().getRoomRouter().enterRoom(getContext(), joinInfo.getRoomId(), 0, 0,
                                            getRoomType(ChatRoomFragment.this));
                                } else {
                                    finish();
                                    resetRoomState2();
                                    RoomJumpHelper.jumpToRoom(getActivity(), joinInfo.getRoomId(), getRoomType(ChatRoomFragment.this));
                                }

                                if (getDarkListDialog(ChatRoomFragment.this) != null) {
                                    getDarkListDialog(ChatRoomFragment.this).dismiss();
                                    setDarkListDialog(ChatRoomFragment.this, null);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                        setDarkListDialog(ChatRoomFragment.this, builder.show());
                        // The game dialog is dismissed allowing state loss, so it also closes
                        // after the host state has been saved.
                        fragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            } else {
                if(darkListDialog != null){
                    darkListDialog.dismiss();
                    darkListDialog = null;
                }

                CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(getActivity());
                builder.addItem(new CommonDarkListDialog.MenuItem("进入其他房间，将会导致当前房间直接关闭， 所有用户退出房间",
                        ResUtil.getColor(getContext(),R.color.color_ff5D6167), 14));
                builder.addItem(new CommonDarkListDialog.MenuItem(getContext().getResources().getString(R.string.a_switchroom), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRoomActionClicked(joinInfo,v);
                    }
                }, ResUtil.getColor(getContext(), R.color.color_fff77171), 16));
                darkListDialog = builder.show();
            }
        } else {
            String message = title;
            String confirmText = ResUtil.getString(R.string.a_1352);
            String cancelText = ResUtil.getString(R.string.a_2409);
            // The headline warning takes precedence; the pearl room text applies only when it does
            // not match.
            if (joinInfo.getJumpType() == 5 && ChatRoomManager.getInstance().isHeadlineRoom()) {
                message = ResUtil.getString(R.string.room_headline_jump_warning);
                confirmText = ResUtil.getString(R.string.room_jump_confirm_text);
                cancelText = ResUtil.getString(R.string.room_jump_cancel_text);
            }else if(ChatRoomManager.getInstance().isPearlRoom() && ChatRoomManager.getInstance().getRoomType() == 20){
                message = "进入该房间会关闭现有房间，房间内所有用户会被强制退出";
                confirmText = "关闭房间，进入";
                cancelText = "取消";
            }
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(R.string.a_1000090));
            builder.setContent(message);
            // The confirm action is on the negative button and the cancel action on the positive
            // one. Swapping them would reverse which button joins.
            builder.setNegativeButton(confirmText, v -> onRoomDialogClick(joinInfo, v));
            builder.setPositiveButton(cancelText, v -> onDialogDismissClick(v));
            commonDialog3 = builder.show();

        }
    }

    @Override
    public void onCmdMessageToast(CMD9516 cmd) {
        if (cmd == null)
            return;
        String toast = cmd.getText();
        if (StringUtils.isEmptyOrNullStr(toast)) {
            return;
        }
        ToastUtil.s(toast);
    }


    @Override
    public void onComboTip(ChatRoomReceiveGiftBean giftBean) {
        trackRoomOperation("打赏连击");
    }

    @Override
    public void openRoomManage(int roomid) {

        ChatRoomInfo chatRoomInfo = getRoomInfo();
        if (chatRoomInfo == null)
            return;
        roomEntity = chatRoomInfo.getRoom();
        if (roomEntity == null)
            return;
        try {
            RnChatRoomManagerParams rnChatRoomManagerParams = new RnChatRoomManagerParams();
            rnChatRoomManagerParams.setRoomId(ValueOf.toInt(Long.valueOf(roomEntity.getId())));
            // The host seat is set only when a host id exists and equals the session user's id.
            if (!TextUtils.isEmpty(ChatRoomManager.getInstance().getHostId()) && UserSession.getUserId().equals(ChatRoomManager.getInstance().getHostId())) {
                rnChatRoomManagerParams.setHostSeat(true);
            } else {
                rnChatRoomManagerParams.setHostSeat(false);
            }

            String json = GSON.create().json(rnChatRoomManagerParams);
            openReactNativeActivity(getContext(), json, "SCENE_ROOM_MANAGE");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void leaveVoiceChannel(){
        // The audio holder is initialised with the application context every time before the
        // service is fetched.
        AudioManagerHolder.getInstance().init(AppMaster.getInstance().getAppContext());
        ChatRoomService _temp = AudioManagerHolder.getInstance().getService();
        if (_temp != null) {
            try {
                _temp.setChannelActive(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // Voice state is reset even when there is no service or the call failed.
        resetVoiceState();
    }


    /**
     * 重建麦位布局
     */
    public void rebuildSeatsLayout() {
        // The old seat layout is destroyed and the container emptied before the new one is added,
        // so only one seat layout ever sits in giftLayout.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }

        seatAdapter = new SeatsLayout(getContext());

        ((SeatsLayout) seatAdapter).setId(R.id.seatsLayout);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These rules mirror initWeeklyStar: below the weekly star row when it is enabled,
        // otherwise below lineConstraint.
        if (AppConfig.isWeeklyStarEnabled()) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutWeeklyStar);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
        }

        layoutParams.topMargin = DensityUtil.dp2px(35);
        // With no giftLayout, the new seat layout is still kept in seatAdapter but never attached
        // to the screen.
        if (giftLayout != null) {
            giftLayout.setLayoutParams(layoutParams);
            giftLayout.addView((SeatsLayout) seatAdapter);
        }
    }


    public void showStreamerGiftBanner(ChatRoomAllRoomShowGiftBean streamerGiftBean, Runnable runnable) {
        initAllRoomMarryView();
        // When the banner layout cannot be set up, the runnable is never run.
        if (allRoomMarryLayout == null) {
            return;
        }
        if (streamerGiftBean != null && titleText != null) {
            // Missing content clears the title rather than leaving the previous text.
            titleText.setText(streamerGiftBean.getStreamerContent() != null ? streamerGiftBean.getStreamerContent() : "");
        }

        AnimUtils.showAndHide(getActivity(), allRoomMarryLayout, 500L, 3000L, runnable);

    }

}
