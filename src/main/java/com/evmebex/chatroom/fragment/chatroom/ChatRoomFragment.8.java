package com.evmebex.chatroom.fragment.chatroom;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.leonids.ParticleItem;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.activity.ChatRoomRank4RadioFansActivity;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomGamesMenu;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.entity.RankConfigBean;
import com.evmebex.chatroom.game.bumper.BumperInviteDialog;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.brocastview.CmdBrocastView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.keyboard.ChatRoomInputType;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.webview.views.PendantsWebView;
import com.evmebex.widgets.BadgeView;
import com.evmebex.widgets.EmojiTypeButton;
import com.evmebex.widgets.ScrollableLinearLayoutManager;
import com.valrodex.android.game.dld.DldStartView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.user.UserSession;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.chatroom.reply.ReplyListener;
import app.core.chatroom.floatview.FloatRouteManager;
import app.core.chatroom.track.event.TrackEvent;
import app.core.chatroom.router.UrlRouter;
import app.core.chatroom.game.RoomGameListener;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import app.core.chatroom.expression.ImageLoader2;
import app.core.chatroom.seat.SeatListAdapter;
import app.core.chatroom.mvp.ChatRoomSeatView;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.keyboard.state.KeyboardStateHolder;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.radio.stage.state.RadioStageState;
import app.core.chatroom.entereffect.EnterEffectManager;
import app.core.gift.pk.state.GiftStateManager;
import app.core.sync.client.SyncClient;
import app.core.utils.SchemeRouter;
import app.core.utils.TextHelper;
import app.core.utils.ToastHelper;
import app.core.navigation.ChatRoomNavigator;
import app.core.navigation.NavigatorProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.OnMessageListener, ChatMessageManager.OnRoomEventListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.OnExpressionClickListener, ChatRoomSeatView, SubscribedItemOnClick, ExpressionPagerAdapter.OnExpressionPageListener, ExpressionPagerAdapter.OnExpressionDeleteListener, ReplyListener, ImageLoader2, TrackEvent, RoomGameListener, UrlRouter {

    public long lastActionTime;
    public ViewStub viewStub;

    public FixedSeatViewCover seatCoverView;

    public MP4View mp4View;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public RelativeLayout contentLayout2;

    public ImageView iconView;
    public ImageView badgeImage;
    public TextView applyListWaitTextView;
    public boolean isGiftBusy;
    public PendantsWebView pendantsWebView;

    public View dragView;
    public ViewStub pkEffectStub;
    public ChatRoomPk pkRoomView;
    public View contentPanel;
    public GiftAllAssembleView giftAssembleView;
    public EmojiTypeButton emojiButton2;
    public boolean hasMic;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ViewPager viewPager;
    public ImageView funnyGiftButton;

    public CmdBrocastView brocastView;
    public NobilityTagPendantView nobilityPendantView;
    public ChatRoomEntity roomEntity;
    public Seat seat;

    public CommonDarkListDialog darkListDialog;
    public View bottomToolsView;
    public RecyclerView recyclerView;
    public DldView dldView;
    public GamePlayView gamePlayView;
    public boolean dataReady = true;
    public ChatRoomBottomToolsView bottomToolsView2;
    public ParticleView particleView;
    public SeatListAdapter seatAdapter;
    public BadgeView badgeView;
    public ViewStub barrageStub;
    public View bottomBar;
    public ViewStub dldStartStub;
    public View dldStartView;
    public DldStartView dldStartView2;

    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;
    public boolean autoScrollEnabled = true;

    public WeakReference<BumperInviteDialog> bumperInviteDialogRef = null;
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuRef = null;
    public List<GiftEntity> giftEntities = null;

    public WeakReference<ChatRoomBottomGamesMenu> bottomGamesMenuRef = null;
    public ChatRoomNewGiftNumPopup giftNumPopup;

    @Override
    public void showErrorToast(final InfoCaller infoCaller) {
        if (!StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            ToastHelper.makeIconToast(getContext(), ResUtil.getDrawable(R.drawable.chatroom_icon_mai_n), infoCaller.getErrorMsg(), ResUtil.getColor(R.color.white)).show();
        }
    }

    /**
     * 按类型分发CMD17104命令
     *
     * @param message
     */
    public void dispatchCmd(CMD17104 message) {
        if (message == null) return;
        // typeId 1 goes to the broadcast banner, 2 goes to the command handler, and any other type
        // is dropped.
        if (message.getTypeId() == 1) {
            showBrocast(message, message.getAction());
        } else {
            if (message.getTypeId() == 2) {
                handleCmd17104(message, message.getAction());
            }
        }
    }

    /**
     * pk类型初始化
     */
    public final void initPkDld() {
        if (badgeImage == null)
            badgeImage = (ImageView) findViewById(R.id.dld_view_timeout);
        if (barrageStub == null)
            barrageStub = (ViewStub) findViewById(R.id.viewStub_pkdld);

        try {
            // The stub is inflated only once. Later calls reuse bottomBar, because a ViewStub
            // cannot be inflated a second time.
            if (bottomBar == null && barrageStub != null) {
                bottomBar = this.barrageStub.inflate();
                dldView = bottomBar.findViewById(R.id.dld_view_layuout);
                dldStartView2 = bottomBar.findViewById(R.id.dld_view_start);
                // The view found in the inflated layout replaces any earlier lookup of the same
                // id.
                badgeImage = bottomBar.findViewById(R.id.dld_view_timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If inflating throws, making the stub visible is the fallback way to show its layout.
            if (barrageStub != null)
                barrageStub.setVisibility(View.VISIBLE);
        }
    }

    public void onKeyboardHeightChanged(int height) {
        // This marks the layout as shifted. restoreLayout only undoes the shift while this flag is
        // true, and then clears it.
        isGiftBusy = true;
        LogUtils.d("Tavi", "height:" + height);
        if (contentLayout2 != null) {
            // In room type 19, while the radio stage is showing, the layout params are left alone
            // and only the padding below changes.
            if (ChatRoomManager.getInstance().getRoomType() != 19 || !RadioStageState.getInstance().isShowing()) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (ChatRoomManager.getInstance().isFullScreenMode()) {
                    // In full screen mode with the emotion panel open, the bottom margin is a
                    // fixed 325dp instead of the reported keyboard height.
                    params.setMargins(0, 0, 0, (keyBoardWidgets.isEmotionShowing() ? DensityUtil.dip2px(325F) : height) + 0);
                } else {
                    params.setMargins(0, 0, 0, height + 0);
                }
                contentLayout2.setLayoutParams(params);
            }
            if (ChatRoomManager.getInstance().isFullScreenMode()) {
                // The bottom padding is 70dp with the emotion panel open and 100dp with it closed
                // in full screen mode, and 80dp otherwise. Clipping to padding keeps content out
                // of that band.
                contentLayout2.setPadding(0, 0, 0, DensityUtil.dip2px(keyBoardWidgets.isEmotionShowing() ? 70F : 100F));
            } else {
                contentLayout2.setPadding(0, 0, 0, DensityUtil.dip2px(80F));
            }
            contentLayout2.setClipToPadding(true);

        }
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            ((ScrollableLinearLayoutManager) recyclerView.getLayoutManager()).setScrollEnabled(false);
        }

        if (bottomToolsView != null) {
            bottomToolsView.setVisibility(View.VISIBLE);
            // The panel stays disabled until restoreLayout enables it again.
            ChatRoomPanelManager.getInstance().setPanelEnabled(false);

        }
        initComboEffect();
    }

    public void showTipView() {
        if (ChatRoomManager.getInstance().isManager()) {
            // Among managers only the owner gets the hint. Other managers return here without it,
            // while regular users fall through below.
            if (ChatRoomManager.getInstance().isOwner() && applyListWaitTextView != null && applyListWaitTextView.getVisibility() == View.GONE) {
                applyListWaitTextView.setVisibility(View.VISIBLE);
                // The hint hides itself after 3 s. The GONE check keeps repeated calls from
                // stacking more hide callbacks.
                applyListWaitTextView.postDelayed(ChatRoomFragment.this::hideHintText, 3000L);
            }
            return;
        }
        if (null != applyListWaitTextView && applyListWaitTextView.getVisibility() == View.GONE) {
            applyListWaitTextView.setVisibility(View.VISIBLE);
            applyListWaitTextView.postDelayed(ChatRoomFragment.this::hideHintText, 3000L);
        }

    }

    /**
     * 榜单列表入口
     *
     * @param rankItem
     * @param rankList
     */
    public void onRankClick(RankConfigBean rankItem, ArrayList<RankConfigBean> rankList) {
        if (rankItem == null) return;
        // A second tap within the double-click window is ignored, so the rank page is not opened
        // twice.
        if (DoubleClickCheck.isFastDoubleClick()) return;
        switch (rankItem.getType()) {
            case 1:
                IntentManager.get().setClass(getContext(),
                        ChatRoomRank4RadioFansActivity.class).startActivity(getActivity());
                break;
            case 2:
                // Chat messages and the rank list are only used while the fragment is alive. Type
                // 2 opens list 2 and type 3 opens list 0.
                if (!isAlived()) return;
                sendChatMessage();
                openRankList(2, rankList);
                break;
            case 3:
                if (!isAlived()) return;
                sendChatMessage();
                openRankList(0, rankList);
                break;

            case 99:
                if (rankItem == null || null == rankItem.getScheme() || StringUtils.isEmptyOrNullStr(rankItem.getScheme())) {
                    return;
                }
                // If the scheme router cannot handle the link, the navigator opens it instead,
                // after the room view is collapsed.
                if (!SchemeRouter.open(getContext(), rankItem.getScheme(), null)) {
                    ChatRoomNavigator navigator = NavigatorProvider.getInstance().getNavigator();
                    if (navigator != null) {
                        collapseRoomView();
                        navigator.openScheme(rankItem.getScheme());
                    }
                }
                break;
        }
    }

    @Override
    public void refreshSeatList() {
        if (null != seatAdapter) {
            if (dataReady) {
                seatAdapter.notifyDataChanged();
            } else {
                // While data is not ready, the notify is skipped and a chat adapter refresh is
                // retried after 500 ms.
                UIHandler.get().postDelayed(() -> ChatRoomFragment.this.refreshChatAdapter(), 500L);
            }
            showGiftPanel();

        }
        // Mic state is pushed for every seat only in model 7 with the "modetype" preference set,
        // or in play type 20.
        if ((ChatRoomManager.getInstance().getRoomModel() == 7 && SPHelper.readBoolean("modetype", false)) ||
                ChatRoomManager.getInstance().getPlayType() == 20) {
            for (Seat seat : ChatRoomManager.getInstance().getSeats()) {
                // The guest id is turned into a string by concatenation, so a guest value of 0 is
                // sent as "0".
                boolean isInMic = ChatRoomManager.getInstance().isOnMic((seat.getGuest()) + "");
                Map<String, Object> map = new HashMap<>();
                map.put("userId", seat.getGuest() + "");
                map.put("type", isInMic ? 0 : 1);//在麦发0   下麦发1
                sendRnNotification("emitterUserMicChange", map);
            }
        }


    }

    /**
     * 处理是否在上麦列表中
     *
     * @param queueNumber
     */
    @Override
    public void onQueueNumber(MeInQueueNumber queueNumber) {
        if (queueNumber != null) {
            if (queueNumber.getNumber() > 0) {
                // Room type 19 shows the queue count, and other rooms show the user's own
                // position.
                if (ChatRoomManager.getInstance().getRoomType() == 19) {
                    setMicListButtons(0, queueNumber.getCount());
                } else {
                    setMicListButtons(0, queueNumber.getNumber());
                }
                if (!canShowGift()) {
                    ChatRoomManager.getInstance().setQueueState(false, null);
                } else {
                    ChatRoomManager.getInstance().setQueueState(true, queueNumber);
                }
                // The hint shows once when the user is queued but not waiting on a seat. hasMic is
                // then cleared so later updates do not show it again.
                if (!isSeatWaiting() && hasMic) {
                    showTipView2();
                    hasMic = false;
                }
            } else {
                if (ChatRoomManager.getInstance().getRoomType() == 19) {
                    setMicListButtons(0, queueNumber.getCount());
                }
                ChatRoomManager.getInstance().setQueueState(false, null);
            }
            updateSeatState(false);
        }
    }

    /**
     * 显示或取消邀请弹框
     *
     * @param cmd
     */
    @Override
    public void onBumperInvite(CMD9515 cmd) {
        if (cmd == null) return;
        if (!cmd.isCancel()) {
            // The previous invite dialog is dismissed before a new one is created, so at most one
            // is tracked.
            if (bumperInviteDialogRef != null) {
                if (bumperInviteDialogRef.get() != null) {
                    bumperInviteDialogRef.get().dismissAllowingStateLoss();
                }
                bumperInviteDialogRef.clear();
                bumperInviteDialogRef = null;
            }
            bumperInviteDialogRef = new WeakReference<>(BumperInviteDialog.newInstance(cmd));
            // The dialog is only shown while the fragment is attached. It uses the top activity,
            // not this fragment's host.
            if (isAdded() && null != bumperInviteDialogRef && bumperInviteDialogRef.get() != null) {
                bumperInviteDialogRef.get().show(AppManager.getAppManager().topActivity(), "BumperInviteDialog");
            }
        } else {
            if (bumperInviteDialogRef != null) {
                if (bumperInviteDialogRef.get() != null) {
                    bumperInviteDialogRef.get().dismissAllowingStateLoss();
                }
                bumperInviteDialogRef.clear();
                bumperInviteDialogRef = null;
            }

        }
    }

    @Override
    public void showShootGift(final ChatRoomReceiveGiftBean event) {
        if (event == null) return;
        LogUtils.e("弹射礼物==========onShootGift=======" + event.getGift_num());
        try {
            if (particleView != null) {
                ParticleItem item = new ParticleItem();
                // The particle count comes from the gift number, so one particle is emitted per
                // gift sent.
                item.setCount(ValueOf.toInt(event.getGift_num()));
                GiftEntity giftEntity = event.getGiftEntity();
                if (null == giftEntity) {
                    return;
                }
                item.setGiftUrl(giftEntity.getSl_https());
                if (bottomToolsView2 != null) {
                    // Particles are emitted on the UI thread, and only once the bottom tools view
                    // exists.
                    UIHandler.run(() -> ChatRoomFragment.this.emitParticle(item));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchByKey(String key) {
        SyncClient.fetch(key, result -> handleSyncResult(result));
    }

    /**
     * 关闭一些菜单
     */
    public final void dismissMenus() {
        // Listeners are detached before dismissing, so no menu callback can reach the fragment
        // afterwards.
        if (toolsMenuRef != null) {
            if (toolsMenuRef.get() != null) {
                toolsMenuRef.get().setOnMenuClickListener(null);
                toolsMenuRef.get().dismissAllowingStateLoss();
            }
            toolsMenuRef.clear();
            toolsMenuRef = null;
        }
        if (bottomGamesMenuRef != null) {
            if (bottomGamesMenuRef.get() != null) {
                bottomGamesMenuRef.get().setOnGameClickListener(null);
                bottomGamesMenuRef.get().dismissAllowingStateLoss();
            }
            bottomGamesMenuRef.clear();
            bottomGamesMenuRef = null;
        }
    }


    /**
     * 初始化启动view
     */
    public final void initDldStart() {
        if (dldStartStub == null)
            dldStartStub = (ViewStub) findViewById(R.id.viewStub_pkdldstart);

        try {
            // As in initPkDld, the start stub is inflated once, and a failure falls back to making
            // the stub visible.
            if (dldStartView == null && dldStartStub != null) {
                dldStartView = this.dldStartStub.inflate();
                dldStartView2 = dldStartView.findViewById(R.id.dld_view_start);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (dldStartStub != null)
                dldStartStub.setVisibility(View.VISIBLE);
        }
    }

    public final void hideLayers() {
        if (seatCoverView != null) {
            seatCoverView.setVisibility(View.GONE);
        }
        if (mp4View != null) {
            mp4View.setVisibility(View.GONE);
        }
        if (giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.GONE);
            // The tag records that the gift layer was hidden for the keyboard, not for another
            // reason.
            giftAnimLayout.setTag(R.id.isKeyboardShowing, Boolean.TRUE);
        }

    }

    /**
     * 初始化PK娱乐的view
     */
    public final void initPkGame() {
        if (pkEffectStub == null)
            pkEffectStub = (ViewStub) findViewById(R.id.viewStub_pkgame);
        try {
            // The PK stub is inflated only while dragView is still null.
            if (dragView == null && pkEffectStub != null) {
                dragView = this.pkEffectStub.inflate();
                pkRoomView = dragView.findViewById(R.id.chatRoomPk);
            }
        } catch (Exception e) {

            if (pkEffectStub != null)
                pkEffectStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Heights are applied before adjustForKeyboard and the scroll, and the overlay layers are
     * hidden last.
     */
    public void onKeyboardShown(int height) {
        onKeyboardHeightChanged(height);
        adjustForKeyboard();
        onMessageScroll(recyclerView);
        hideLayers();
    }

    /**
     * 广播
     *
     * @param message
     * @param action 1 显示，其他值关闭
     */
    public void showBrocast(final CMD17104 message, int action) {
        // No broadcast is shown while the room is minimized or to a manager, and any banner
        // already shown is removed.
        if (message == null || ChatRoomManager.getInstance().isMinimized() || ChatRoomManager.getInstance().isManager()) {
            if (brocastView != null)
                brocastView.destory();
            return;
        }
        long showEndAt = message.getShowEndAt();
        long nowTime = TimeManager.getInstance().getServiceTime() / 1000;
        // showEndAt is compared in seconds, so the server time in milliseconds is divided by 1000
        // first. For example, 1700000000500 ms becomes 1700000000 s, and a showEndAt of 1700000030
        // leaves 30 s to show. An expired or equal end time tears the view down instead of showing
        // it.
        if (showEndAt <= nowTime || showEndAt - nowTime <= 0) {
            if (brocastView != null)
                brocastView.destory();
            return;
        }

        if (1 == action) {
            if (brocastView != null)
                brocastView.showBrocastView(message, new CmdBrocastView.OnBrocastActionListener() {
                    @Override
                    public void onAction() {
                        ChatRoomFragment.openBrocastInput(ChatRoomFragment.this);
                        if (keyBoardWidgets != null)
                            keyBoardWidgets.setInputType(ChatRoomInputType.BROCAST);
                    }
                });
        } else {
            if (brocastView != null)
                brocastView.destory();
        }
    }


    public ChatRoomInfo getRoomInfo() {
        return ChatRoomManager.getInstance().getRoomInfo();
    }

    @Override
    public void onRoomEnter(ChatRoomIntoOutBean joinRoomEvent) {
        // Entry effects are skipped entirely while the input keyboard widget is visible.
        if (keyBoardWidgets != null && keyBoardWidgets.getVisibility() == View.VISIBLE) {
            return;
        }
        if (joinRoomEvent != null) {
            showNobilityEnter(joinRoomEvent);
        }
        // When this preference is true, the nobility entry still shows but the VIP entry effect
        // does not play.
        if (SPHelper.readBoolean("enterroom_effectServiceStatus", false)) return;
        if (joinRoomEvent != null && isEnabledFlag()) {
            try {
                initVipEnter();
                EnterEffectManager.getInstance().play(joinRoomEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshPendant() {
        try {
            if (pendantsWebView != null)
                pendantsWebView.refreshPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 房间模式切换
     *
     * @param event
     */
    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged event) {
        if (event == null) return;
        // This reports the event before the new model type is stored.
        onRoomEventResult(1);
        int model = event.getModelType();
        ChatRoomManager.getInstance().setModelType(model);

        // 7 and 9 show the game view, 8 is PK (status > 0 means running), 15 is the mic queue and
        // 17 is duet PK. currentModel remembers 15 or 17 so that leaving them can tear them down.
        if (model == 7 || model == 9) {
            showGamePlayView(model);
        } else if (model == 8) {
            if (event.getModelStatus() > 0) {
                loadPkSnapshot();
            } else {
                FloatRouteManager.getInstance().dismissRoute("laoyuegou://floatRNView?result={\"routeName\":\"SCENE_PK_CONTRIBUTION_RANK\",\"json\":\"{}\"}", "pk玩法");
                if (pkRoomView != null) {
                    pkRoomView.pkRoomStop();
                    // PK gifts are reset only when the PK view exists.
                    if (null != giftEntities) {
                        giftEntities.clear();
                        giftEntities = null;
                    }
                    GiftStateManager.getInstance().setPkGifts(null);
                }
            }
            updatePkLayout();
        } else if (model == 15) {
            enterMicQueue(true);
        } else if (model == 17) {
            ChatRoomManager.getInstance();
            ChatRoomManager.currentModel = 17;
            showDuetPk(true);
        } else {
            ChatRoomManager.getInstance();
            if (ChatRoomManager.currentModel == 17) {
                // The hat fight is released before the duet PK view is hidden. currentModel
                // returns to 0 so the next change does not repeat the teardown.
                releaseHatFight();
                showDuetPk(false);
                ChatRoomManager.getInstance();
                ChatRoomManager.currentModel = 0;
            } else {
                ChatRoomManager.getInstance();
                if (ChatRoomManager.currentModel == 15) {
                    exitQueueMode();
                    ChatRoomManager.getInstance();
                    ChatRoomManager.currentModel = 0;
                } else {
                    // With play type 103, a change that carries a game id does not refresh the
                    // room model.
                    if (ChatRoomManager.getInstance().getPlayType() == 103 && event.getGameId() != 0) {
                        return;
                    }

                    refreshRoomModel(event.getRoomId(), true);
                }
            }
        }
    }

    @Override
    public void onSpeakerChanged(boolean mute) {
        LogUtils.i("onSpeakerChanged", "扬声器状态改变: mute = " + mute);
    }

    public void restoreLayout() {
        KeyboardStateHolder.getInstance().setShowing(false);
        ChatRoomPanelManager.getInstance().setPanelEnabled(true);

        // Without a prior keyboard shift there is nothing to restore. The flag also keeps a second
        // call from running the restore twice.
        if (!isGiftBusy) return;

        adjustContentLayout();
        // A zero delay still defers enableScroll to a later message on the handler, after the
        // current layout pass.
        getHandler().postDelayed(ChatRoomFragment.this::enableScroll, 0);

        isGiftBusy = false;

        showGiftLayers();

    }

    public void showApplySeatQueue() {
        sendChatMessage();
        // This condition also stores the room entity as a side effect. It returns when room info,
        // the room or the user's own seat is missing.
        if (getRoomInfo() == null || (roomEntity = getRoomInfo().getRoom()) == null ||
                ChatRoomManager.getInstance().getSelfSeat() == null) return;
        if (applySeatQueueDialogRef != null) {
            if (applySeatQueueDialogRef.get() != null)
                applySeatQueueDialogRef.get().setOnSeatCancelListener(null);
            applySeatQueueDialogRef.clear();
            applySeatQueueDialogRef = null;
        }
        // Each call replaces the tracked dialog. The old one only loses its cancel listener and is
        // not dismissed here.
        applySeatQueueDialogRef = new WeakReference<>(BottomDialogApplySeatQueue.newInstance(roomEntity.getId(), ChatRoomManager.getInstance().getSelfSeat().getSeatType()));
        if (applySeatQueueDialogRef != null && applySeatQueueDialogRef.get() != null) {
            applySeatQueueDialogRef.get().show(getActivity(), "applySeatQueueDialog");
            applySeatQueueDialogRef.get().setOnSeatCancelListener(() -> ChatRoomFragment.this.showCancelUpSeatSuccess());
        }
    }

    @Override
    public void checkPermissionAndStart() {
        sendChatMessage();
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean hasPermission) {
                // The start step runs only when permission was granted. A denial does nothing.
                if (hasPermission) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });

    }

    @Override
    public void onRoomInfoUpdated(final ChatRoomEntity roomEntity) {
        // An update with room id 0 is treated as empty and ignored.
        if (roomEntity == null || roomEntity.getId() == 0) return;

        this.roomEntity = roomEntity;
        if (TextHelper.isNotEmpty(roomEntity.getText()) &&
                !UserSession.getUserId().equals(String.valueOf(roomEntity.getTopic_editor()))) {
            ToastUtil.s(roomEntity.getText());
        }
        // Only these fields are copied into the cached room info. The rest of the cached room
        // keeps its values.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            getRoomInfo().getRoom().setTitle(roomEntity.getTitle());
            getRoomInfo().getRoom().setT(roomEntity.getT());
            getRoomInfo().getRoom().setTag(roomEntity.getTag());
            getRoomInfo().getRoom().setwType(roomEntity.getwType());
            getRoomInfo().getRoom().setFuid(roomEntity.getFuid());
            getRoomInfo().getRoom().setFloatUrl(roomEntity.getFloatUrl());
            getRoomInfo().getRoom().setRecm_uid(roomEntity.getRecm_uid());
            getRoomInfo().getRoom().setRecommend_id(roomEntity.getRecommend_id());
        }

        refreshTitle();
    }

    @Override
    public void onSeatChangeSuccess(final PublishData currPublishData) {
        LogUtils.d("changeSeatSuccess publish:" + currPublishData);
        // A pending seat of type 1 opens the topic edit dialog once, and is then cleared so it
        // does not open again.
        if (seat != null && seat.getType() == 1) {
            seat = null;
            showTopicEditDialog();
        }
    }
}
