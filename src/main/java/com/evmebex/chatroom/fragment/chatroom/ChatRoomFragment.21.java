package com.evmebex.chatroom.fragment.chatroom;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.FirstrechargeBean;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.vip.VipPropNoticeBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.dialog.SwitchGameModeLoadingDialog;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.barrier.GiftBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.member.notice.LimitedGiftNoticeDialog;
import com.evmebex.member.notice.PropNoticeDialog;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import core.app.chatroom.audio.AudioManagerHolder;
import core.app.chatroom.audio.AudioPlayer;
import core.app.chatroom.callback.GameCallback;
import core.app.chatroom.common.GameMenuManager;
import core.app.chatroom.common.UrlRouter;
import core.app.chatroom.expression.ExpressionPagerAdapter;
import core.app.chatroom.expression.ImageLoader2;
import core.app.chatroom.image.ChatRoomBgLoader;
import core.app.chatroom.listener.RoomEventListener;
import core.app.chatroom.manager.ChatMessageManager;
import core.app.chatroom.manager.ChatRoomManager;
import core.app.chatroom.manager.RoomStateHelper;
import core.app.chatroom.messenger.ChatRoomMessenger;
import core.app.chatroom.mvp.ChatRoomBasePresenter;
import core.app.chatroom.mvp.ChatRoomPlayView;
import core.app.chatroom.mvp.RoomSeatView;
import core.app.chatroom.tools.sound.GameSoundManager;
import core.app.chatroom.track.event.TrackEvent;
import core.app.chatroom.track.state.RoomEntryFlags;
import core.app.emoticon.binder.EmoticonsBinder;
import core.app.router.AppManager2;
import core.app.router.ChatRoomNavigator;
import core.app.stat.StatEvent;
import core.app.user.UserSession;
import core.app.util.NetworkUtils;
import core.app.util.ToastHelper;
import core.pay.FirstRechargeManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.SendCallback, ChatMessageManager.ListCallback, ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.PageListener, RoomSeatView, SubscribedItemOnClick, ExpressionPagerAdapter.SendListener,
        ExpressionPagerAdapter.ItemListener, RoomEventListener, ImageLoader2, TrackEvent, GameCallback, UrlRouter {
    public ImageView backgroundImage;
    public boolean enabledFlag;
    public long roomId;
    public View inputContainer;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public ViewPager viewPager;
    public ChatRoomBottomToolsView bottomToolsView2;
    public View contentView;
    public TextView newMsgTipView;
    public TextView firstChargeTextView;
    public TextView titleText;
    public BarrierBufView barrierBufView;
    public ImageButton giftButton;
    public GiftBufView giftBufView;
    public GamePlayView gamePlayView;
    public Button subscribeButton;
    public TextView nameText;
    public ChatRoomEntity roomEntity;
    public Button atButton;
    public Button sendButton;
    public ImageButton closeButton2;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public GiftBufView giftBufView2;
    public ViewStub barrageStub;
    public ViewStub viewStub;
    public ImageButton micButton;
    public View inflatedView;
    public DldView dldView;
    public ImageButton chatButton;
    public View loadingView;
    public GiftBufView giftBufView1;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public MySurfaceView surfaceView;
    public ImageView iconView;
    public boolean autoScrollEnabled = true;
    public WeakReference<SwitchGameModeLoadingDialog> loadingDialogRef = null;


    /**
     * Refreshes the cached entity from the current room info whenever that info exists. Otherwise
     * it returns the last cached value, which is null until room info has been seen once.
     */
    public ChatRoomEntity getRoomEntity() {
        if (getRoomInfo() != null) {
            this.roomEntity = getRoomInfo().getRoom();
        }
        return this.roomEntity;
    }

    @Override
    public void onSendMessageFailed(int code, String message, String content) {
        if (!StringUtils.isEmptyOrNullStr(message)) {
            ToastUtil.s(message);
        }
        // Code -6002 is the only code given special handling here. The stat event below is sent
        // for every failure.
        if (code == -6002) {
            if (giftNumPopup != null) {
                giftNumPopup.getGift();
                throw null;
            }
        }

        // Stays 0 when there is no room info or room, so the event then reports receiverId "0".
        long room_id = 0;
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            room_id = getRoomInfo().getRoom().getId();
        }

        StatEvent event = new StatEvent();
        event.setEventName("IMMsgSendFailureError");
        event.put("conTpye", "聊天室");
        event.put("msgTpye", "背包");
        event.put("senderId", UserSession.getUserId());
        event.put("receiverId", String.valueOf(room_id));
        event.put("content", content);
        // Reported as "400" whatever the actual failure code was.
        event.put("errorCode", "400");
        event.put("errorDes", message);
        event.put("netType", NetworkUtils.getNetType(getContext()));
        event.send();
    }

    @Override
    public void onEnterSuccess() {

        if (nameText != null) {
            nameText.setVisibility(View.GONE);
        }
        setRoomReady(true);
        enabledFlag = true;
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        // Finishes first, then records that a room was entered, both in the static flag and under
        // the messenger's room key.
        finish();
        markRoomEntered();
    }

    public void markRoomEntered() {
        //标记进入过房间
        RoomEntryFlags.hasEntered = true;
        RoomStateHelper.markEntered(ChatRoomMessenger.getInstance().getRoomKey(), true);
    }

    public final void handleRoomUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ChatRoomNavigator cRNavigator = AppManager2.getInstance().getNavigator();
        if (cRNavigator != null) {
            // Tab-select links collapse the room before navigating.
            if (url.contains("example://selectTabIndex")) {
                collapseRoomView();
            }
            boolean isRedirect = cRNavigator.navigate(getContext(), url, null);
            // When the navigator does not handle the url, the room is collapsed and the url is
            // opened directly. A tab-select link can therefore collapse twice. With no navigator,
            // the url is dropped.
            if (!isRedirect) {
                collapseRoomView();
                cRNavigator.openUrl(url);
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Arguments are parsed each time they are set, not only at creation.
        parseArguments(args);
    }

    public void closeActivity() {
        Activity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }
    }


    public void requestRoomOnline() {
        // The game menu is requested only while the room is online.
        if (!ChatRoomManager.getInstance().isOnline()) return;

        GameMenuManager.getInstance().request(0, gameMenuListener);
    }

    @Override
    public void showError(String error) {
        ToastUtil.s(getContext(), error);
    }


    public void setRoomId(long roomId) {
        presenter.setRoomId(roomId);
    }


    @Override
    public void subscribedOnClick(boolean isSubscribe, String msg) {
        // subscribed 2 means subscribed and 1 means not. showSubscribeButton relies on the value
        // 1.
        updateSubscribeState(isSubscribe);
        if (isSubscribe) {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.GONE);
            }
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null)
                ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(2);
        } else {
            if (subscribeButton != null) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null)
                ChatRoomManager.getInstance().getRoomInfo().getRoom().setSubscribed(1);
        }
        if (titleText != null && subscribeButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            // The title keeps 6dp from the visible subscribe button and takes 14dp once the button
            // is hidden.
            layoutParams.rightMargin = (int) DensityUtil.dip2px(subscribeButton.getVisibility() == View.VISIBLE ? 6 : 14);
        }
    }

    @Override
    public void dismissLoadingDialog3() {
        if (isAdded()) {
            dismissMenus();
        } else {
            return;
        }
        if (loadingDialogRef != null) {
            if (loadingDialogRef.get() != null) {
                // dismissAllowingStateLoss lets this run even after the host state has been saved.
                loadingDialogRef.get().dismissAllowingStateLoss();
            }
            // Clearing and nulling the reference makes repeated calls no-ops.
            loadingDialogRef.clear();
            loadingDialogRef = null;
        }
    }

    @Override
    public void onLoadFailed(String err) {
        // Room state is reset before the error is shown and the fragment finishes.
        resetRoomState2();
        if (!StringUtils.isEmptyOrNullStr(err)) {
            ToastHelper.makeText(getContext(), err, -1).show();
        }
        showCannotInFragment();
        finish();
    }

    @Override
    public void updateBuffViews(BarriarBufEntity barriarBufEntity) {
        if (barriarBufEntity == null) {
            if (barrierBufView != null)
                barrierBufView.setVisibility(View.GONE);
            if (giftBufView != null)
                giftBufView.setVisibility(View.GONE);
            if (giftBufView1 != null)
                giftBufView1.setVisibility(View.GONE);
            if (giftBufView2 != null)
                giftBufView2.setVisibility(View.GONE);
        } else {
            if (barrierBufView != null) {
                // In game mode the barrier view is always hidden. Outside game mode it needs both
                // an image and a title.
                if (ChatRoomManager.getInstance().isGameMode()) {
                    barrierBufView.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(barriarBufEntity.getImg()) && !TextUtils.isEmpty(barriarBufEntity.getTitle())) {
                        barrierBufView.setVisibility(View.VISIBLE);
                        barrierBufView.showBufView(barriarBufEntity, url -> openBufLink(url));
                    } else {
                        if (barrierBufView != null)
                            barrierBufView.setVisibility(View.GONE);

                    }
                }

            }


            if (giftButton != null && giftButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView != null) {
                    giftBufView.setVisibility(View.VISIBLE);
                    giftBufView.showGiftBufView(barriarBufEntity);
                }

            } else {
                if (giftBufView != null)
                    giftBufView.setVisibility(View.GONE);

            }

            if (chatButton != null && chatButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView1 != null) {
                    giftBufView1.setVisibility(View.VISIBLE);
                    giftBufView1.showGiftBufView(barriarBufEntity);
                }
            } else {
                if (giftBufView1 != null)
                    giftBufView1.setVisibility(View.GONE);
            }

            if (closeButton2 != null && closeButton2.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(barriarBufEntity.getNums())) {
                if (giftBufView2 != null) {
                    giftBufView2.setVisibility(View.VISIBLE);
                    giftBufView2.showGiftBufView(barriarBufEntity);
                }
            } else {
                if (giftBufView2 != null)
                    giftBufView2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void requestEnterRoom() {
        getPresenter().enterRoom(ChatRoomManager.getInstance().getRoomId(), UserSession.getUid());
    }

    public void loadFirstRechargeBadge() {
        FirstRechargeManager.getInstance().check(new FirstRechargeManager.Callback() {
            @Override
            public void onResult(FirstrechargeBean bean) {
                // The badge is shown only for status 2. A null bean or any other status hides it.
                if (bean != null && bean.getStatus() == 2) {
                    if (bottomToolsView2 != null) {
                        ImageView ibGift = bottomToolsView2.getNew_ibGift();
                        int[] location = new int[2];
                        if (ibGift != null) {
                            ibGift.getLocationOnScreen(location);
                            if (firstChargeTextView != null) {
                                // The badge is placed 3dp left of the gift icon's screen x. For
                                // example, an icon at x=300px with density 2 gives 300 - 6 =
                                // 294px. If the icon has not been laid out yet, the location stays
                                // {0, 0}.
                                firstChargeTextView.setX(location[0] - DensityUtil.dip2px(3));
                                firstChargeTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    if (firstChargeTextView != null)
                        firstChargeTextView.setVisibility(View.GONE);
                }
            }
        });
    }


    public void resetRoomState3() {
        removeCannotInFragment();
        setRoomReady(false);
    }

    /**
     * 刷新房间信息
     */
    public void refreshRoomInfo() {
        if (presenter != null) {
            presenter.loadRoomInfo(roomId);
        }
    }

    public void updateBackground() {
        // Returns only when both the fragment and the room are gone. Either one being alive is
        // enough to redraw.
        if (!isAlived() && !ChatRoomManager.getInstance().isRoomAlive()) {
            return;
        }
        // A custom background needs a non-empty path and a non-zero type. Type 3 plays on the
        // surface view and hides the image. Any other non-zero type is loaded into the image view.
        if (getRoomEntity() != null && !StringUtils.isEmptyOrNullStr(getRoomEntity().getN_bg()) && getRoomEntity().getN_bg_type() != 0) {
            LogUtils.e("======getN_bg_type======" + getRoomEntity().getN_bg_type());
            LogUtils.e("======updateBackground======" + getRoomEntity().getN_bg());
            if (getRoomEntity().getN_bg_type() == 3) {

                if (surfaceView != null) {
                    surfaceView.setVisibility(View.VISIBLE);
                    surfaceView.setDataPath(getRoomEntity().getN_bg(), new MySurfaceView.ErrorCallback() {
                        @Override
                        public void onError() {
                            // If the surface fails to play, fall back to the default background.
                            resetRoomBackground();
                        }
                    });
                }
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.GONE);
                }
            } else {
                if (surfaceView != null) {
                    surfaceView.setVisibility(View.GONE);
                }
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.VISIBLE);
                    // Model type 12 in game mode ignores the room's image and uses the default
                    // background.
                    if (ChatRoomManager.getInstance().getModelType() == 12 && ChatRoomManager.getInstance().isGameMode()) {
                        resetRoomBackground();
                    } else {
                        ChatRoomBgLoader.getInstance().load(backgroundImage, getRoomEntity().getN_bg(), R.drawable.bg_chatroom_background_default);
                    }
                }

            }
        } else {
            if (surfaceView != null) {
                surfaceView.setVisibility(View.GONE);
            }
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.VISIBLE);
            }
            resetRoomBackground();
        }
    }


    @Override
    public void showSubscribeButton() {
        // The button is shown only when the room reports subscribed == 1.
        if (subscribeButton != null && getRoomEntity() != null && getRoomEntity().getSubscribed() == 1) {
            subscribeButton.setVisibility(View.VISIBLE);
            ChatMessageManager.getInstance().updateSubscribeNotice(-1, false);
            updateSubscribeState(false);
        }
    }

    @Override
    public void onUserBanned(String userId, int time, String msg) {
        // Only a ban on the current user matters here. The seat is left only if the user holds
        // one, but the seat state is refreshed in either case.
        if (userId != null && userId.equals(UserSession.getUserId())) {
            ToastHelper.makeText(getContext(), msg, -1).show();
            if (ChatRoomManager.isOnSeat()) {
                getPresenter().leaveSeat(roomId);
            }
            refreshRoomSeatState();
        }
    }

    @Override
    public void onMsgListUpdated(List<ChatRoomListMsgBean> listMsgBeans, final ChatRoomListMsgBean lastAddMsg) {
        if (msgListAdapter != null) {
            msgListAdapter.setNewData(listMsgBeans);
        }
        // While auto-scroll is on, the list always follows new messages. When it is off, the tip
        // appears only if the last added message has type 2.
        if (autoScrollEnabled) {
            scrollToBottom();
        } else if (lastAddMsg != null && lastAddMsg.getMsgType() == 2) { //处于不自动滚动状态
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
                // A pending @-message takes precedence over the generic new-message text.
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                } else {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                }
                showTipAnimation(newMsgTipView, true);
            }
        }
    }

    /**
     * 通知activity房间的跳转情况
     *
     * @param isRedirect 是否跳转
     * @param url        跳转的url
     */
    public void notifyActivityRoomChanged(boolean isRedirect, String url) {
        Activity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).onPasswordChecked(isRedirect, url);
        }
    }

    /**
     * 重新加载房间消息
     */
    public void reloadRoomMessages() {
        ChatRoomManager manager = ChatRoomManager.getInstance();
        // Only works after joining. The order is: clear the messages, push the empty list to the
        // adapter, reload history, then room detail. The join message is appended last.
        if (manager.isJoined()) {
            ChatMessageManager.getInstance().clearMessages();
            if (msgListAdapter != null) {
                msgListAdapter.setNewData(ChatMessageManager.getInstance().getMessages());
            }
            ChatMessageManager.getInstance().loadHistory();
            if (getRoomInfo() != null) {
                if (getRoomInfo().getRoom() != null) {
                    showPkStrategy(getRoomInfo().getRoom().getId(), getRoomInfo().getImAccess());
                }
            }
            ChatRoomBasePresenter presenter = getPresenter();
            // Despite its name, this holds the room id.
            long uid = ChatRoomManager.getInstance().getRoomId();
            if (presenter != null) {
                presenter.loadRoomDetail(uid);
            }
            if (getRoomInfo() != null) {
                if (getRoomInfo().getJoinMsg() != null)
                    ChatMessageManager.getInstance().addJoinMessage(getRoomInfo().getJoinMsg());
            }
        }
    }

    /**
     * 更新游戏模式中各个游戏的显示状态
     */
    public void updateGameMode() {
        ChatRoomEntity roomEntity = getRoomEntity();
        if (roomEntity != null) {

            RoomModelBean roomModelBean = roomEntity.getRoomModel();
            // Only model types 7 and 9 have a play view. With no room entity the view is left as
            // it is.
            if (roomModelBean != null && (roomModelBean.getModelType() == 7
                    || roomModelBean.getModelType() == 9)) {
                showGamePlayView(roomModelBean.getModelType());
            } else {
                if (gamePlayView != null) {
                    gamePlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onMicStateChanged(boolean flag) {
        setRoomLocked(flag);
    }

    @Override
    public void hideLoading() {
        // Menus are dismissed only while the fragment is attached.
        if (isAdded()) {
            dismissMenus();
        } else {
            return;
        }
    }


    public final void requestRoomMicList(long room_id) {
        if (presenter != null) {
            presenter.loadMicList(room_id, 3);
        }
    }

    /**
     * 退出房间并广播
     */
    public void exitAndBroadcast() {
        finish();
        // The broadcast is sent after finish(), using this fragment's context.
        ProcessBroadcastCenter.getInstance().action("ACTIVITY_FINISHED").broadcast(getContext());
        markRoomEntered();
    }

    /**
     * A null entity returns before any side effect. A null presenter returns only after the audio
     * has been stopped and game sound disabled.
     */
    public void onGameSelected(@Nullable GameInfoEntity entity) {
        if (entity == null) {
            return;
        }
        dismissMenus();
        resetGamePanel();
        AudioPlayer player = AudioManagerHolder.getInstance().getPlayer();
        if (player != null) {
            // Errors from stop() are swallowed so that the game sound release below still runs.
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        GameSoundManager.getInstance().release();
        GameSoundManager.getInstance().setEnabled(false);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("user_id", UserSession.getUid());
        map.put("room_id", roomId);
        String gameId = entity.getGame_id();
        if (presenter == null) {
            return;
        }
        // 按游戏id切换游戏模式或发送进入游戏的指令
        switch (gameId) {
            case "1461227817776713818":
            case "1472142747708284929":
            case "4":
                presenter.switchGameMode(roomId, UserSession.getUid(), entity.getModelType());
                break;
            case "1":
                presenter.sendGameCommand(entity.getGame_method(), StringUtils.strTo16("intoGame"), map);
                break;
            case "2":
                presenter.sendGameCommand(entity.getGame_method(), "696e6974", map);
                break;
            default:
                break;
        }
    }

    public void requestCloseRoom() {
        if (presenter != null) {
            presenter.closeRoom(roomId);
        }
    }

    /**
     * 打开游戏显示界面并初始化游戏界面
     *
     * @param modeType 游戏类型
     */
    public void showGamePlayView(int modeType) {
        // Initialization runs only on the GONE-to-VISIBLE transition, so repeated calls do not
        // initialize again.
        if (gamePlayView != null && gamePlayView.getVisibility() == View.GONE) {
            gamePlayView.setVisibility(View.VISIBLE);
            gamePlayView.initGamePlayView(this, inputContainer, roomId, ChatRoomManager.getInstance().getModelType(), ChatRoomManager.getInstance().getUserRole(), modeType);
        }
    }


    @Override
    public void showVipPropNotice(VipPropNoticeCmdBean json) {
        if (json == null) {
            return;
        }
        if (json.getData() != null) {

            // The command's type is copied onto the data before it reaches the dialog.
            if (json.getType() != null) {
                json.getData().setType(json.getType());
            }
            // Nothing is shown while the fragment is detached.
            if (isAdded()) {
                VipPropNoticeBean vipPropNoticeBean = json.getData();
                // show_type 1 uses the limited-gift dialog and every other value uses the prop
                // dialog. Both share the same tag.
                if (vipPropNoticeBean.getShow_type() == 1) {
                    LimitedGiftNoticeDialog.newInstance(vipPropNoticeBean)
                            .show(getChildFragmentManager(), "PropNoticeDialog");
                } else {
                    PropNoticeDialog.newInstance(vipPropNoticeBean).show(getChildFragmentManager(), "PropNoticeDialog");
                }
            }
        }
    }

}
