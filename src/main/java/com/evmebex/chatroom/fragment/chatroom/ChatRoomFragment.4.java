package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONException;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.VipResource;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangedExtBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.keyboard.ChatRoomInputType;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.role.PermissionTypeEnum;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.cat.dialog.PersonCatModeFragment;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import shared.core.analytics.EventTracker;
import shared.core.common.emoticon.EmoticonsBinder;
import shared.core.common.keyboard.KeyboardUtil;
import shared.core.net.callback.ApiCallback;
import shared.core.room.api.ChatRoomApi;
import shared.core.room.audio.AudioManagerHolder;
import shared.core.room.audio.RoomAudioEngine;
import shared.core.room.callback.RoomEventCallback;
import shared.core.room.contract.ChatRoomBasePresenter;
import shared.core.room.contract.ChatRoomPlayView;
import shared.core.room.contract.ConfirmListener;
import shared.core.room.contract.RoomActionListener;
import shared.core.room.extra.event.TrackEvent;
import shared.core.room.extra.state.RoomEnterState;
import shared.core.room.helper.ChatRoomBgLoader;
import shared.core.room.helper.ChatRoomDialogHelper;
import shared.core.room.helper.RoomJumpHelper;
import shared.core.room.helper.RoomUtils;
import shared.core.room.helper.SeatMenuPopup;
import shared.core.room.link.model.JumpInfo;
import shared.core.room.listener.ChatRoomListener;
import shared.core.room.manager.ChatMessageManager;
import shared.core.room.manager.ChatRoomManager;
import shared.core.room.manager.ChatRoomPanelManager;
import shared.core.room.manager.RoomStateHelper;
import shared.core.room.panel.ExpressionPagerAdapter;
import shared.core.room.panel.ImageLoader2;
import shared.core.room.router.UrlRouter;
import shared.core.room.seat.SeatClickListeners;
import shared.core.room.seat.SeatPanel;
import shared.core.room.seat.SeatView2;
import shared.core.service.AppManager2;
import shared.core.service.ChatRoomNavigator;
import shared.vendor.audio.mic.queue.MicQueueManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chat room screen. It receives message, seat, PK and room events and forwards user actions to the
 * ChatRoomBasePresenter.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.SeatListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.PageListener, RoomActionListener, SubscribedItemOnClick, ExpressionPagerAdapter.ItemListener, ExpressionPagerAdapter.TabListener, RoomEventCallback, ImageLoader2, TrackEvent, ChatRoomListener, UrlRouter {

    public ImageView backgroundImage;
    public ImageView avatarImageView;
    public String cachedText;
    public boolean isBackToGame;
    public long roomId;
    public EditText inputEditText;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public NobilityTagPendantView nobilityPendantView;
    public ViewPager viewPager;
    public View bottomToolsView;
    public NobilityTagView nobilityTagView;
    public RelativeLayout contentLayout2;
    public RecyclerView recyclerView;
    public ImageButton closeButton;
    public CommonDialog commonDialog3;
    public SeatPanel seatPanel;
    public ChatRoomRollingView rollingView;
    public SeatClickListeners seatAdapter;
    public BarrierBufView barrierBufView;
    public ImageButton bigEmojiButton2;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public View gamePlayLayout;
    public long lastActionTime;
    public ViewStub floatStub;
    public boolean isDirectlyEnter;
    public String hid;
    public BadgeView badgeView;
    public ChatRoomEntity roomEntity;
    public ViewStub bannerStub;
    public boolean isGodJumpIn;
    public String paiDanId;
    public String whereFrom;
    public String from;
    public ChatRoomPk chatRoomPk;
    public GiftAllRoomNofityView giftAllRoomNotifyView;
    public boolean isFirstInRoom;
    public Button actionButton;
    public boolean isCountingDown;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    /**
     * The float URL most recently scheduled for display, so that parsing the same arguments again
     * does not schedule the float view a second time.
     */
    public String currentUrl = "";
    public boolean autoScrollEnabled = true;
    /**
     * Held weakly, so this field alone does not keep the tools menu from being collected; callers
     * must handle a cleared reference.
     */
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuWeakRef = null;

    private void initImIfNeeded() {
        // IM is initialised only while RoomStateHelper reports the room as inactive.
        if (!RoomStateHelper.isActive) {
            initIm();
        }
    }

    /**
     * Static forwarders that take the fragment as an explicit argument and call through to its
     * members.
     */
    public static void invokeRefreshRoomStatus(ChatRoomFragment fragment) {
        fragment.refreshRoomStatus();
    }

    public static void invokeToggleRoomPanel(ChatRoomFragment fragment, boolean enabled) {
        fragment.toggleRoomPanel(enabled);
    }

    @SensorsDataInstrumented
    private void onJumpConfirmClick(JumpInfo jumpInfo, View v) {
        // Type 3 exits the current room through RoomUtils and enters the target through the
        // launcher, keeping this fragment. Any other type finishes and leaves the room before
        // opening the target. The dialog is dismissed on both paths.
        if (jumpInfo.getType() == 3) {
            RoomUtils.exitCurrentRoom();
            AppManager2.getInstance().getRoomLauncher().enterRoom(getContext(), jumpInfo.getTargetId(), 0, 0, whereFrom);
        } else {
            finish();
            leaveRoom();
            RoomJumpHelper.openRoom(getActivity(), jumpInfo.getTargetId(), whereFrom);
        }
        if (commonDialog3 != null) {
            commonDialog3.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static ChatRoomEntity getRoomEntityOf(ChatRoomFragment fragment) {
        return fragment.roomEntity;
    }

    public static void invokeRefreshRoomView(ChatRoomFragment fragment) {
        fragment.refreshRoomView();
    }

    private void handleSchemeUrl(String schemeUrl) {
        if (!TextUtils.isEmpty(schemeUrl)) {
            ChatRoomNavigator crUrl = AppManager2.getInstance().getNavigator();
            if (crUrl != null) {
                // The navigator gets the first chance to handle the scheme. Only when it declines
                // is the room view collapsed and the string opened as a plain URL. A null
                // navigator ignores the URL.
                if (!crUrl.tryOpen(getContext(), schemeUrl, null)) {
                    collapseRoomView();
                    crUrl.openUrl(schemeUrl);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onNobilityPendantClick(View v) {
        if (nobilityPendantView != null) {
            if (nobilityPendantView.isCanClick()) {
                showNobilityDialog();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshNobilityAnimation(ChatRoomIntoOutBean bean) {
        if (nobilityTagView != null) {
            nobilityTagView.refreshNobilityAnimation(bean);
        }
        if (nobilityPendantView != null) {
            nobilityPendantView.refreshNobilityAnimation(bean);
        }
    }

    public static boolean invokeHasSeatUser(ChatRoomFragment fragment, Seat seat) {
        return fragment.hasSeatUser(seat);
    }

    @SensorsDataInstrumented
    private void onDialogDismissClick(View v) {
        if (commonDialog3 != null) {
            commonDialog3.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static MvpPresenter presenterOf(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void playImScaleInAnimation() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            // Clamped so an empty adapter asks for position 0 rather than -1. If that holder is
            // not laid out, no animation runs.
            int position = Math.max(itemCount - 1, 0);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View itemView = holder.itemView;
                itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.chatroom_play_im_scale_in));
            }
        }
    }

    private void onImScrollChanged(final int scrollState) {
        // Collapses only once scrolling has come to rest, and only while the manager allows
        // collapsing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && ChatRoomManager.getInstance().isCollapsible()) {
            collapseRoomView();
        }
    }

    private void refreshNobilityTag() {
        if (nobilityTagView != null) {
            nobilityTagView.refreshNobilityTag(roomId);
        }
        if (nobilityPendantView != null) {
            nobilityPendantView.refreshNobilityTag(roomId);
        }
    }

    public static MvpPresenter fetchPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void showGameModeSwitchDialog(GameInfoEntity entity, int modeType) {
        String content;
        // Mode 13 and mode 14 have their own prompts. Every other value falls back to the
        // normal-mode prompt.
        if (modeType == 13) {
            content = "是否要切换为碰碰我最强-赏金模式？";
        } else if (modeType == 14) {
            content = "是否要切换为碰碰我最强-PK模式？";
        } else {
            content = "是否要切换为碰碰我最强-普通模式？";
        }
        BottomGameCommonlyDialog dialog = new BottomGameCommonlyDialog();
        dialog.setButtonText(ResUtil.getString(R.string.a_0173));
        dialog.setTitleText(content);
        dialog.show(getChildFragmentManager(), "BottomGameCommonlyDialog");
        dialog.setListener(new BottomGameCommonlyDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The mode is written into the entity before applyGameMode reads it. joinGame then
                // runs one second later on the UI handler.
                dialog.dismissAllowingStateLoss();
                entity.setModelType(modeType);
                ChatRoomFragment.applyGameMode(ChatRoomFragment.this, entity);
                UIHandler.get().postDelayed(() -> {
                    joinGame(entity);
                }, 1000);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public static MvpPresenter peekPresenter(ChatRoomFragment fragment) {
        return fragment.presenter;
    }

    private void scrollImToPosition(int pos) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    @SensorsDataInstrumented
    private void onRoomTopClick(View v) {
        loadRoomData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openNobilityInRoom(ChatRoomOpenNobility openNobility, VipResource resource) {
        if (resource == null) {
            return;
        }
        String desc = resource.getDesc();
        JCTX jinChangTeXiao = null;
        try {
            // Parsed synchronously from the resource content. A null result, or a JSONException,
            // means no entry effect is shown.
            jinChangTeXiao = GSON.create().callbackInUI().data(resource.getContent()).getSync(JCTX.class);
            if (jinChangTeXiao == null) {
                return;
            }
            ChatRoomIntoOutBean bean = new ChatRoomIntoOutBean();
            bean.setRoomId(openNobility.getRoomID());
            bean.setUsername(openNobility.getUserName());
            bean.setDecorateInfo(openNobility.getUserinfo().getDecorateInfo());
            bean.setNobilityInfo(openNobility.getUserinfo().getNobilityInfo());
            bean.setOpenType(openNobility.getOpenType());
            // Marks this entry as a nobility opening rather than an ordinary room entry.
            bean.setIsOpenNoble(1);
            bean.setDesc(desc);
            bean.setJinChangTeXiao(jinChangTeXiao);
            // Style 1 is rewritten to 7 before the bean reaches onRoomEnter.
            if (jinChangTeXiao.getStyle() == 1) {
                jinChangTeXiao.setStyle(7);
            }
            onRoomEnter(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static WeakReference getToolsMenuRefOf(ChatRoomFragment fragment) {
        return fragment.toolsMenuWeakRef;
    }

    private void switchCatMode(PersonCatModeFragment fragment, int mode) {
        // Success does nothing here. An error with a message and an outright failure both toast
        // and close the cat mode dialog.
        ApiCallback callback = new ApiCallback<>(this, response -> {}, caller -> {
            if (caller != null && caller.getErrorMsg() != null) {
                ToastUtil.s(caller.getErrorMsg());
                fragment.dismissAllowingStateLoss();
            }
        }, e -> {
            ToastUtil.s(e.getErrorMsg());
            fragment.dismissAllowingStateLoss();
        });
        ChatRoomApi.getInstance().updateCatMode(this, roomId, mode, null, callback);
    }

    @Override
    public void onSeatUpdate(int action, ChatRoomChangeSeatBean bean) {
        refreshRoomBackground();
        // Type 1 restarts the boss countdown only when the seat change carries a new boss off-mic
        // time.
        refreshBossCountDown(1, bean);
        onSeatChange(action, bean);
        showBottomTools();
        // Audio is stopped only when no game is running. Errors from stopping are logged and
        // swallowed.
        if (!ChatRoomManager.getInstance().isPlayingGame()) {
            RoomAudioEngine audioManager = AudioManagerHolder.getInstance().getAudioEngine();
            if (audioManager != null) {
                try {
                    audioManager.stopAudio();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHourRankRefresh() {
        if (rollingView != null) {
            // Skipped while the hour rank is disabled for this room.
            if (!ChatRoomManager.getInstance().isRankDisabled()) {
                rollingView.refreshHourRank();
            }
        }
    }

    public void enterMicQueue(boolean isPeopleEmpty) {
        ChatRoomManager.getInstance();
        // The tracking source is set before joining the queue, so the queue entry is attributed to
        // it.
        ChatRoomManager.trackFrom = 15;
        MicQueueManager.getInstance().enterQueue(roomId, micQueueListener);
    }

    public void resetRoomBackground() {
        if (backgroundImage == null) {
            return;
        }
        ChatRoomBgLoader.get().load(backgroundImage, R.drawable.bg_chatroom_background_default);
    }

    public void onSeatClick(final View view, final Seat seat) {
        // Users who can open or close mics, or set normal and boss mics, get the seat menu unless
        // it is disabled. Everyone else gets the plain seat click.
        boolean atMicManage = ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic);
        if (atMicManage && !ChatRoomManager.getInstance().isSeatMenuDisabled()) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            onSeatClick(seat);
            // The ClickUp event is sent only when both the room info and its room are present.
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker event = new EventTracker();
                event.setEventName("ClickUp");
                event.put("roomoperation", "其他");
                event.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.track();
            }
        }
    }

    public final void sendChatMessage() {
        // A fast repeated tap is dropped, so one tap sends one message.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (inputEditText != null) {
            if (inputEditText.getText() != null) {
                String text = inputEditText.getText().toString().trim();
                ChatRoomInputType inputType = keyBoardWidgets.getInputType();
                // The keyboard's input type picks the channel: suona, broadcast, or a normal chat
                // message. The text is trimmed first.
                if (inputType == ChatRoomInputType.SUONA) {
                    sendSuonaMessage(text);
                } else if (inputType == ChatRoomInputType.BROCAST) {
                    sendBroadcastMessage(text);
                } else {
                    sendMessage(text, true, 0);
                }
            }
        }
    }

    public void adjustContentLayout() {
        // Places the content between the seat divider and the bottom tools, with a 10dp top margin
        // and a 5dp bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_tools_view);
        params.addRule(RelativeLayout.BELOW, R.id.seatBelowLine);
        params.setMargins(0, DensityUtil.dip2px(10.0F), 0, DensityUtil.dip2px(5.0F));
        if (bottomToolsView != null) {
            bottomToolsView.setVisibility(View.GONE);
            // The panel manager is told the bottom tools are hidden, so it stays in step with the
            // view.
            ChatRoomPanelManager.getInstance().setBottomToolsHidden(true);
        }
        if (contentLayout2 != null) {
            contentLayout2.setLayoutParams(params);
            contentLayout2.setPadding(0, 0, 0, 0);
            contentLayout2.setClipToPadding(false);
        }
    }

    @Override
    public void onPkSnapshotUpdate(PKSnapshot snapshot) {
        ChatRoomPk pk = this.chatRoomPk;
        if (pk != null) {
            pk.pkRoomUpdateData(snapshot);
        }
    }

    @Override
    public void onPkStart(ChatRoomPKStartBean bean) {
        // Rejoins using the PK room id held by the manager, not a value from the start bean.
        rejoinRoomById(ChatRoomManager.getInstance().getPkRoomId());
    }

    @Override
    public void onOwnerConfirmRequest() {
        ChatRoomInfo info = getRoomInfo();
        if (info == null) {
            return;
        }
        ChatRoomEntity room = info.getRoom();
        // roomEntity is replaced with the current room before the null check, even when that room
        // is null.
        roomEntity = room;
        if (room == null) {
            return;
        }
        ChatRoomUserEntity owner = room.getOwner();
        if (owner == null) {
            return;
        }
        ChatRoomDialogHelper.showConfirmDialog(getContext(), 32, "", new ConfirmListener() {
            @Override
            public void onConfirm() {
                ((ChatRoomBasePresenter) ChatRoomFragment.accessPresenter(ChatRoomFragment.this)).handleOwnerGouhao(owner.getGouhao());
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.showLoadingDialog(fragment.getActivity());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void insertInputText(String text, int position, int extra) {
        prepareInput();
        // The keyboard is made visible before the text goes in, and auto scroll is switched back
        // on.
        RelativeLayout keyBoardLayout = keyBoardWidgets;
        if (keyBoardLayout != null) {
            keyBoardLayout.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
        }
        autoScrollEnabled = true;
        if (inputEditText != null) {
            KeyboardUtil.showSoftInput(inputEditText);
            // Editable.insert throws if position lies outside 0..length of the current text.
            inputEditText.getEditableText().insert(position, text);
        }
    }

    /**
     * Refreshes the boss seat countdown, for templates 5, 15 and 16 only. Type 0 restarts the
     * countdown whenever time remains. Type 1 restarts it only when the change bean carries a
     * different off-mic time, which is then stored in the room info. Any other type never starts
     * the countdown, but still resets it once the time has run out.
     */
    public final void refreshBossCountDown(int refreshType, ChatRoomChangeSeatBean changeSeatBean) {
        int template = ChatRoomManager.getInstance().getTemplate();
        if (template != 5 && ChatRoomManager.getInstance().getTemplate() != 15 && ChatRoomManager.getInstance().getTemplate() != 16) {
            return;
        }
        ChatRoomInfo roomInfo = ChatRoomManager.getInstance().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        RxUtils.computation(this, new RxUtils.RxSimpleTask<List<Object>>() {
            @Override
            @Nullable
            public List<Object> doSth(Object... args) {
                // Read on the computation scheduler. The result must be exactly two entries: the
                // seat index as an Integer, then the Seat. Any other shape leaves the seat
                // untouched.
                Object[] bossSeatInfo = ChatRoomManager.getInstance().getBossSeatInfo();
                return bossSeatInfo != null ? Arrays.asList(bossSeatInfo) : getDefault();
            }

            @Override
            public List<Object> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<Object> list) {
                if (list != null && list.size() == 2) {
                    int startCountDown = 0;
                    int seatIndex = (Integer) list.get(0);
                    int timeChanged = 1;
                    Seat seat = (Seat) list.get(1);
                    SeatClickListeners adapter = ChatRoomFragment.this.seatAdapter;
                    if (adapter == null) {
                        return;
                    }
                    SeatView2 seatView = adapter.findView(seatIndex);
                    if (seatView != null) {
                        if (seat != null && !seat.isNoUser()) {
                            long bossOffmicTime = roomInfo.getBossOffmicTime();
                            // Both values are in seconds; server time arrives in milliseconds.
                            long now = ServiceTimeManager.getServiceTime() / 1000L;
                            if (refreshType != 0) {
                                if (refreshType == 1) {
                                    if (changeSeatBean != null && changeSeatBean.getExt() != null) {
                                        ChatRoomChangedExtBean ext = changeSeatBean.getExt();
                                        if (ext.getBossOffmicTime() != bossOffmicTime) {
                                            bossOffmicTime = ext.getBossOffmicTime();
                                            roomInfo.setBossOffmicTime(bossOffmicTime);
                                            ChatRoomManager.getInstance().setRoomInfo(roomInfo);
                                        } else {
                                            timeChanged = 0;
                                        }
                                    } else {
                                        timeChanged = 0;
                                    }
                                } else {
                                    timeChanged = 0;
                                }
                            }
                            // With an off-mic time of 1000 and a current time of 940, remaining is
                            // 60 and the countdown starts at 60. At 1000 or later it is reset
                            // regardless of the refresh type.
                            long remaining = bossOffmicTime - now;
                            if (remaining <= 0L) {
                                seatView.bossCountDownReset();
                            } else {
                                startCountDown = timeChanged;
                            }
                            if (startCountDown != 0) {
                                seatView.bossCountDownStart(remaining);
                            }
                        } else {
                            // A seat with no user always has its countdown reset.
                            seatView.bossCountDownReset();
                        }
                    }
                }
            }
        });
    }

    public void parseArguments(Bundle bundle) {
        ChatRoomStatusInfo statusInfo;
        if (bundle != null) {
            statusInfo = (ChatRoomStatusInfo) bundle.getParcelable("ChatRoomStatusInfo");
            isDirectlyEnter = bundle.getBoolean("directly", false);
            if (statusInfo != null) {
                hid = statusInfo.getHid();
            }
            // The direct-entry flag is cleared only when arguments exist and this is not a direct
            // entry.
            if (!isDirectlyEnter) {
                RoomEnterState.isDirectlyEntered = false;
            }
        } else {
            statusInfo = null;
        }
        // Status info from the arguments takes precedence. Without it, the entity comes from
        // getRoomEntity().
        if (statusInfo == null) {
            roomEntity = getRoomEntity();
        } else {
            roomEntity = new ChatRoomEntity();
            roomEntity.setId(statusInfo.getId());
            roomEntity.setN_bg(statusInfo.getN_bg());
            roomEntity.setN_bg_type(statusInfo.getN_bg_type());
            roomEntity.setT(statusInfo.getT());
            roomEntity.setTemplate(statusInfo.getTemplate());
            roomEntity.setwType(statusInfo.getwType());
            roomEntity.setFuid(statusInfo.getFuid());
            roomEntity.setRecommend_id(statusInfo.getRecommend_id());
            ChatRoomManager.getInstance().setWType(statusInfo.getwType());
            ChatRoomManager.getInstance().setFuid(statusInfo.getFuid());
        }
        ChatRoomEntity entity = roomEntity;
        // Without a room entity the fragment finishes, and none of the remaining arguments are
        // read.
        if (entity == null) {
            finish();
            return;
        }
        roomId = entity.getId();
        // Persists the id of the room being opened as the last selected room.
        SPHelper.apply("lastSelectedChatRoomId", roomId);
        // On a non-direct entry the manager is seeded with a fresh room info built from this
        // entity, replacing whatever it held.
        if (!isDirectlyEnter) {
            ChatRoomInfo info = new ChatRoomInfo();
            if (statusInfo != null && statusInfo.getActivityInfo() != null) {
                info.setActivityInfo(statusInfo.getActivityInfo());
            }
            info.setRoom(roomEntity);
            ChatRoomManager.getInstance().setRoomInfo(info);
        }
        if (bundle != null) {
            String fromText = bundle.getString("whereFrom", "");
            whereFrom = fromText;
            // isBackToGame is only ever set here, never cleared.
            if (fromText != null && !StringUtils.isEmptyOrNullStr(fromText) && whereFrom.equals("返回游戏")) {
                isBackToGame = true;
            }
            isGodJumpIn = bundle.getBoolean("isGodJumpIn", false);
            paiDanId = bundle.getString("paiDanID", "");
            from = bundle.getString("from");
            isFirstInRoom = bundle.getBoolean("isFirstInRoom", false);
            ChatRoomManager.getInstance().setFirstInRoom(isFirstInRoom);
            isCountingDown = false;
            String wType = bundle.getString("wType");
            // A wType argument overrides the one taken from status info. An empty value keeps it.
            if (!TextUtils.isEmpty(wType)) {
                ChatRoomManager.getInstance().setWType(ValueOf.toInt(wType));
            }
            // The fuid argument replaces the status info value, even when the key is absent.
            ChatRoomManager.getInstance().setFuid(bundle.getString("fuid"));
            roomEntity.setExtParams(bundle.getString("extParams"));
            String floatUrl = roomEntity.getFloatUrl();
            // The room's own float URL wins; the argument is only a fallback.
            if (StringUtils.isEmptyOrNullStr(floatUrl)) {
                floatUrl = bundle.getString("floatUrl");
            }
            // The float view is shown three seconds later, and only for a URL different from the
            // last one scheduled.
            if (!StringUtils.isEmptyOrNullStr(floatUrl) && !currentUrl.equals(floatUrl)) {
                currentUrl = floatUrl;
                getUiHandler().postDelayed(() -> showFloatView(), 3000L);
            }
        }
    }
}
