/*
 * Runs a chat-room screen with two modes, compere mode and a seats layout, and adds PK views,
 * fan-team buttons, a duration timer and close-room and connect-invite dialogs on top of the
 * inherited room fragment. Both modes are read live from ChatRoomManager on every call, so each
 * branch follows the manager's current state. applyRoomInfo is the main entry: it loads the
 * avatar, members, fan-team info, photos and PK state, then rebuilds the seats through
 * refreshRoomLayout. Server commands arrive through overridden callbacks that update pkTagView,
 * play the PK animation, relay media through ChatRoomService or open deep links. The layout
 * helpers decide PK mode from whether rnPluginLayout is visible, so they must run after any PK
 * view is shown or hidden.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.RoomMember;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.CMD92223;
import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.compare.CMD9516;
import com.evmebex.android.compare.CMD9517;
import com.evmebex.android.compare.CMD9518;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.compare.FansteamInfoBean;
import com.evmebex.android.compare.FanstemMsg9129;
import com.evmebex.android.compare.PkInfo;
import com.evmebex.android.compare.RivalObsConfig;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomPhotoBean;
import com.evmebex.chatroom.entity.ChannelMediaConfig;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.view.compere.ChatRoomCompereTop3View;
import com.evmebex.chatroom.view.compere.ChatRoomDurationView;
import com.evmebex.chatroom.view.compere.ChatRoomPhotoView;
import com.evmebex.chatroom.view.pk.PKViewAnimationLayout;
import com.evmebex.chatroom.view.rnview.RNPluginFrameLayout;
import com.evmebex.chatroom.widgets.SeatsLayout4Compere;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.reactnative.activity.LYGRNActivity;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.ChatRoomApi;
import j.u.k.a0.ChatRoomPhotoApi;
import j.u.k.a0.FansteamApi;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.shared.chatroom.state.room.RoomStateManager;
import app.main.room.util.WakeLockManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.params.ParamsBuilder;
import app.core.util.ToastHelper;
import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader2;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;
import j.y.ConnectivityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 主持人模式--房间
 */
public class ChatRoom4CompereFragment extends ChatRoomFragment {

    /**
     * Filled by loadRoomMembers on each member change; tapping it opens room management when the
     * user has either of two permissions.
     */
    public ChatRoomCompereTop3View compereTopView;
    /**
     * hostIconView shows the compere avatar, hostWaveView plays the current user's speaking wave,
     * compareTipView is placed by showCompareTip, and fanButton is driven by updateFanButton.
     */
    public ImageView hostIconView, hostWaveView, compareTipView, fanButton;
    /**
     * Shows the PK status text; it is hidden by hidePkTagRunnable ten seconds after status 3 or 4,
     * and tapping it opens btnUrl.
     */
    public TextView pkTagView;

    /**
     * The visibility of this view is the only PK-mode signal the three layout helpers read, so
     * show or hide it before calling them.
     */
    public RNPluginFrameLayout rnPluginLayout;
    /**
     * Plays the PK intro from startPkAnimation; it is hidden and destroyed when the animation
     * finishes or when closePkView runs.
     */
    public PKViewAnimationLayout pkAnimationLayout;
    public ChatRoomPhotoView photoView;
    public ChatRoomDurationView durationView;
    /**
     * In compere mode it ticks every 5 s to request the online state; it is cancelled when the
     * room leaves compere mode and in onDestroy.
     */
    public RxTimer durationTimer;
    /**
     * Registered in onCreate and unregistered in onDestroy for the "closePersonalLiveRNView"
     * action, which tears down every PK view.
     */
    public BroadcastReceiver closePkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // An empty or null action is ignored, which also keeps the equals call below off a
            // null receiver.
            if (StringUtils.isEmptyOrNullStr(action)) return;
            // The action is checked again here, so only this exact action closes the PK views even
            // if another intent reaches the receiver.
            if (action.equals("closePersonalLiveRNView")) {
                closePkView();
            }
        }
    };

    /**
     * Kept so destory can dismiss the close-room confirmation if it is still on screen.
     */
    public CommonDialog closeRoomDialog = null;
    /**
     * Last PK deep link, taken from room info in updatePkState or from CMD9517; onPkTagClick falls
     * back to the room info value when this is empty.
     */
    public String btnUrl = "";


    /**
     * Posted on pkTagView itself, so onPkStatusChanged can cancel a pending hide with
     * removeCallbacks before it shows a newer status.
     */
    public Runnable hidePkTagRunnable = new Runnable() {
        @Override
        public void run() {
            if (pkTagView != null) {
                pkTagView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onSeatClick(View v, int index, Seat s) {
        if (s == null) return;
        if (isCompereMode() && isSeatsLayoutEnabled() && s.isNoUser()) {
            return;
        }
        super.onSeatClick(v, index, s);
    }

    /**
     * Tears down in order: the animation layout (its finish listener is cleared before
     * destroyView), the RN PK fragment, the tag, then the media relay. Because rnPluginLayout is
     * GONE once this returns, the layout helpers below fall back to non-PK anchoring.
     */
    public void closePkView() {
        if (pkAnimationLayout != null) {
            pkAnimationLayout.setVisibility(View.GONE);
            pkAnimationLayout.setOnPKCallbackListenter(null);
            pkAnimationLayout.destroyView();
        }

        if (rnPluginLayout != null) {
            rnPluginLayout.destroyRnFragment();
            rnPluginLayout.setVisibility(View.GONE);
        }

        if (pkTagView != null) {
            pkTagView.setVisibility(View.GONE);
        }

        // Asks the audio service to stop the media relay that sendPkMediaConfig starts; a missing
        // service skips this step.
        stopRemotePk();

        LogUtils.e(" 关闭pk 视图===================>");
        // These must run after the visibility changes above, since both helpers read
        // rnPluginLayout visibility to choose the PK or normal anchors.
        updateSeatLayoutParams();
        updateTopLayoutMargin();
        // Only outside compere mode, adjustContentLayout runs 500 ms later on the UI handler,
        // after the re-anchored layout params are set.
        if (!isCompereMode()) {
            UIHandler.get().postDelayed(() -> {
                refreshRoomAfterDelayTwo();
            }, 500L);
        }
    }

    private void refreshRoomAfterDelayTwo() {
        adjustContentLayout();
    }

    /**
     * Any existing RN fragment is destroyed before initRnPluginView, so repeated calls rebuild a
     * single "PK" plugin for roomId instead of stacking them. The plugin is made visible before
     * the layout helpers run, so they switch to PK anchoring.
     */
    public void showPkView() {
        if (pkTagView != null) {
            pkTagView.setVisibility(View.GONE);
        }

        if (rnPluginLayout != null) {
            rnPluginLayout.destroyRnFragment();
            rnPluginLayout.setVisibility(View.VISIBLE);
            rnPluginLayout.initRnPluginView(this, roomId, "PK");
        }

        LogUtils.e("开启pk 视图===================>");
        updateSeatLayoutParams();
        updateTopLayoutMargin();
        if (!isCompereMode()) {
            UIHandler.get().postDelayed(() -> {
                refreshRoomAfterDelay();
            }, 500L);
        }
    }

    private void refreshRoomAfterDelay() {
        adjustContentLayout();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);
        updateSeatLayoutParams();
        loadCompereAvatar();
        loadRoomMembers();
        startDurationTimer();
        initExtraViews();
        loadFansTeamInfo();

        // The launched-duration label exists only in compere mode; the other mode destroys it and
        // shows the room photo widget instead.
        if (isCompereMode()) {
            if (durationView != null) {
                durationView.setVisibility(View.VISIBLE);
                durationView.refreshDurationLabel(roomInfo.getLaunchedDuration());
            }
        } else {
            if (durationView != null) {
                durationView.setVisibility(View.GONE);
                durationView.destoryView();
            }
            loadRoomPhoto();
        }
        updatePkState(roomInfo);
        refreshRoomLayout();
    }

    /**
     * Turns the wake lock on at every call; onDestroy turns it off. singlePkState 2 shows the
     * matching tag and 3 the inviting tag, both only in compere mode. 4 means a PK is running: if
     * the RN plugin already hosts it, a refresh event goes to RN, otherwise showPkView builds it.
     * Any other value leaves the tag hidden. A null roomInfo changes nothing but the wake lock.
     */
    public final void updatePkState(ChatRoomInfo roomInfo) {
        WakeLockManager.getInstance().setEnabled(true);
        if (roomInfo != null) {
            btnUrl = roomInfo.getBtnUrl();
            int singlePkState = roomInfo.getSinglePkState();
            // Hidden first, so a state other than 2 or 3 never leaves an old tag on screen.
            if (pkTagView != null) {
                pkTagView.setVisibility(View.GONE);
            }

            if (singlePkState == 2) {
                if (isCompereMode() && pkTagView != null) {
                    pkTagView.setVisibility(View.VISIBLE);
                    pkTagView.setText("PK  匹配中");
                    pkTagView.setBackgroundResource(R.drawable.shape_pk_match_bg);
                }
                updatePkTagLayout();
            } else if (singlePkState == 3) {
                if (isCompereMode() && pkTagView != null) {
                    pkTagView.setVisibility(View.VISIBLE);
                    pkTagView.setText("PK  邀请中");
                    pkTagView.setBackgroundResource(R.drawable.shape_pk_invite_bg);
                }
                updatePkTagLayout();
            } else if (singlePkState == 4) {
                // Sending the refresh event to an existing page avoids rebuilding the RN fragment
                // on each room-info refresh while a PK is running.
                if (rnPluginLayout != null && rnPluginLayout.isHavedPK()) {
                    ParamsBuilder params = ParamsBuilder.create();
                    params.put("action", "EventRefreshPkPage");
                    NativeCallRn.event("kLYRNCommonNotification", params.build());
                } else {
                    showPkView();
                }
            }
        }
    }

    public final void startDurationTimer() {
        // The running check keeps repeated applyRoomInfo calls from starting a second timer; the
        // interval is 5 * 1000 = 5000 ms and each tick makes one online-state request.
        if (isCompereMode()) {
            if (durationTimer != null && durationTimer.isRunning()) {
                return;
            }

            durationTimer = new RxTimer();
            durationTimer.interval(5 * 1000, number -> refreshOnlineState(number));
        } else {
            // Leaving compere mode cancels the timer but keeps the field, and the next compere
            // call creates a new one.
            if (durationTimer != null) {
                durationTimer.cancel();
            }
        }
    }

    //加载主播信息
    public final void loadCompereAvatar() {
        // Does nothing when the manager has no compere user or the icon view is missing.
        ChatRoomUserEntity hostUser = ChatRoomManager.getInstance().getCompereUser();
        if (hostUser != null) {
            if (hostIconView != null) {
                ImageLoader2.loadAvatar(hostUser.getAvatar(), hostUser.getId())
                        .display(hostIconView);
            }
        }
    }

    public final void loadRoomMembers() {
        // The manager's current room id is turned into an int with ValueOf.toInt before the
        // request. Only onNext acts, pushing the member data into compereTopView; errors leave the
        // view as it was.
        int currentGameId = ValueOf.toInt(ChatRoomManager.getInstance().getCurrentRoomId());
        ChatRoomApi.getInstance().getRoomMember(this, currentGameId, new Observer<RoomMember>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RoomMember member) {
                if (compereTopView != null) {
                    compereTopView.updateRoomMember(member);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void loadFansTeamInfo() {
        // With seats enabled, the bottom fan-team button is hidden and no request is made;
        // otherwise the info is fetched for roomId, passed to updateFansTeamInfo, and a failure
        // shows its error text as a toast.
        if (isSeatsLayoutEnabled()) {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnFanstemVisible(false, false);
            }
        } else {
            FansteamApi.getInstance().getFansteamInfo(this, roomId, new ApiRequest<FansteamInfoBean>(null, bean -> {
                updateFansTeamInfo(bean);
            }, e -> {
                ToastUtil.s(e.getErrorMsg());
            }));
        }
    }

    private void refreshPhotoLayout(ChatRoomPhotoBean entity) {
        // A null photo result is ignored, so a failed or empty response leaves the widget
        // unchanged.
        if (entity == null) return;
        LogUtils.e("=======", entity);

        if (photoView != null) {
            photoView.refreshUpdateLayout(entity);
        }
    }

    public final void loadRoomPhoto() {
        // Errors are swallowed, so the photo widget keeps its current content when the request
        // fails.
        ChatRoomPhotoApi.getInstance().getRoomPhotos(null, roomId, new LoadingObserver<>(null, beanData -> {
            refreshPhotoLayout(beanData);
        }, e -> {
        }));
    }

    /**
     * Rebuilds the seat view from scratch. With seats enabled, the old adapter is destroyed and
     * giftLayout emptied, then a new SeatsLayout4Compere gets R.id.seatsLayout so lookups by that
     * id find it, and it is added to giftLayout. Listeners are bound after it is inserted, and the
     * gift animation layout is attached 500 ms later. Without seats, both are simply removed. Seat
     * params are recomputed in both cases.
     */
    public final void refreshSeatsLayout() {
        if (isSeatsLayoutEnabled()) {
            if (seatAdapter != null) {
                seatAdapter.destory();
                seatAdapter = null;
            }

            if (giftLayout != null) {
                giftLayout.clearAnimation();
                giftLayout.removeAllViews();
            }

            seatAdapter = new SeatsLayout4Compere(getContext());
            if (seatAdapter != null) {
                ((SeatsLayout4Compere) seatAdapter).setId(R.id.seatsLayout);
                if (giftLayout != null) {
                    giftLayout.addView((SeatsLayout4Compere) seatAdapter);
                }
            }

            bindSeatListeners();
            // The delayed call reads seatAdapter when it runs, so a rebuild inside those 500 ms
            // attaches the newest adapter.
            UIHandler.get().postDelayed(() -> {
                attachGiftAnimLayout();
            }, 500L);
        } else {
            if (seatAdapter != null) {
                seatAdapter.destory();
                seatAdapter = null;
            }

            if (giftLayout != null) {
                giftLayout.clearAnimation();
                giftLayout.removeAllViews();
            }
        }

        updateSeatLayoutParams();
    }

    private void attachGiftAnimLayout() {
        // Attaches the current seat adapter, cover view and mp4 view, then has the gift animation
        // layout reread the seat positions.
        if (giftAnimLayout != null) {
            giftAnimLayout.attach(seatAdapter, seatCoverView, mp4View);
            giftAnimLayout.notifySeatPositions();
        }
    }

    /**
     * Sends the online-state request for the current room; the observer's callbacks are empty, so
     * only the request itself matters here.
     */
    public final void requestRoomOnlineState() {
        int currentGameId = ValueOf.toInt(ChatRoomManager.getInstance().getCurrentRoomId());
        ChatRoomApi.getInstance().requestOnlineState(this, currentGameId, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The tick count from the timer is ignored; each tick triggers exactly one request.
     */
    private void refreshOnlineState(long creator) {
        requestRoomOnlineState();
    }

    private void updateFansTeamInfo(FansteamInfoBean infoBean) {
        // Stored in the parent's fansteamInfo field, so refreshSeats, updateFanEntrance and
        // updateSubscribeButtonVisibility later read this same bean.
        super.fansteamInfo = infoBean;
        if (infoBean != null) {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnFanstemVisible(
                        infoBean.isShowFansButton(),
                        fansteamInfo.getOpenStatus() != 0);
            }
        }

        refreshFansteamButton();
        // The fan button and subscribe button are exclusive: a visible subscribe button hides the
        // fan button, a GONE one lets it be drawn without animation, and INVISIBLE or null leaves
        // it untouched.
        if (subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            if (fanButton != null) {
                fanButton.setVisibility(View.GONE);
            }
        } else if (subscribeButton != null && subscribeButton.getVisibility() == View.GONE) {
            updateFanButton(infoBean, false);
        }
    }

    /**
     * No change for a null bean or null user. An openStatus of 0 hides the button. A user who has
     * joined shows a level icon, and one who has not shows the join image. Neither is ever shown
     * in compere mode. hasAnimated selects the one-shot effect over the static image for users who
     * have not joined.
     */
    public final void updateFanButton(FansteamInfoBean infoBean, boolean hasAnimated) {
        if (infoBean == null) return;
        if (infoBean.getUser() == null) return;
        if (infoBean.getOpenStatus() == 0) {
            if (fanButton != null) {
                fanButton.setVisibility(View.GONE);
            }
            return;
        }

        FansteamInfoBean.FanUser user = infoBean.getUser();
        if (user != null && user.isAddFans()) {
            // A joined user sees the icon only when the server sets showFansButton; otherwise the
            // button is hidden.
            if (fanButton != null
                    && infoBean.isShowFansButton()
                    && infoBean.getUser() != null
                    && !isCompereMode()) {
                fanButton.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmptyOrNullStr(infoBean.getUser().getLvIcon())) {
                    ImageRequest imageRequest = ImageLoader2.load(infoBean.getUser().getLvIcon())
                            .asDrawable()
                            .build();
                    // The level icon is decoded at 40 x 24 dp; an empty icon URL falls back to the
                    // default drawable.
                    imageRequest.override(DensityUtil.dp2px(40.f), DensityUtil.dp2px(24.f));
                    imageRequest.into(fanButton);
                } else {
                    fanButton.setImageResource(R.drawable.unin_fans);
                }

            } else {
                if (fanButton != null) {
                    fanButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (fanButton != null && !isCompereMode()) {
                fanButton.setVisibility(View.VISIBLE);

                if (hasAnimated) {
                    // The effect plays once, and the placeholder shows the static join image until
                    // the animation loads.
                    ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("fan_btn_effect.webp")).asDrawable();
                    requestBuilder.loopCount(1);
                    requestBuilder.placeholder(R.drawable.unin_fans);
                    requestBuilder.build().into(fanButton);
                } else {
                    fanButton.setImageResource(R.drawable.unin_fans);
                }
            } else {
                if (fanButton != null) {
                    fanButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public void refreshRoomLayout() {
        // Resets and rebuilds the seats, reloads fan-team info, then either applies the manager's
        // current seat state (seats mode) or hides the apply-sort, apply-seat and apply-list
        // buttons.
        resetSeatViews();
        refreshSeatsLayout();
        loadFansTeamInfo();

        if (isSeatsLayoutEnabled()) {
            updateSeatState(ChatRoomManager.getInstance().getSeatState());
        } else {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnApplySortVisible(View.GONE, 0);
                bottomToolsView2.btnApplySeatVisible("", View.GONE, false);
                bottomToolsView2.btnApplyListVisible(View.GONE, 0);
            }
        }
    }


    @Override
    public void onHoldMicInviteResult(CMD92223 cmd) {
        // Only a refusal shows a toast; an accepted invite is silent here.
        if (cmd == null) return;
        if (!cmd.isAgree()) {
            ToastUtil.s("用户拒绝了抱上麦的邀请");
        }
    }

    @Override
    public void refreshSeatList() {
        // The compere avatar is reloaded after every seat-list refresh so a compere change shows
        // up.
        super.refreshSeatList();
        loadCompereAvatar();
    }

    /**
     * Each member change refetches the member data from the server instead of updating it locally.
     */
    @Override
    public void onRoomMembersChanged() {
        loadRoomMembers();
    }

    /**
     * 9516
     */
    @Override
    public void onCmdMessageToast(CMD9516 cmd) {
        if (cmd == null) return;

        if (pkTagView != null) {
            pkTagView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmptyOrNullStr(cmd.getText())) ToastUtil.s(cmd.getText());
    }

    /**
     * 9517
     */
    @Override
    public void onPkStatusChanged(CMD9517 cmd) {
        if (cmd == null) return;
        btnUrl = cmd.getBtnUrl();

        if (isCompereMode() && pkTagView != null) {
            pkTagView.removeCallbacks(hidePkTagRunnable);
            pkTagView.setVisibility(View.VISIBLE);
            pkTagView.setBackgroundResource(getPkStatusBackground(cmd.getStatus()));
            pkTagView.setText(cmd.getText());

            if (cmd.getStatus() == 3 ||
                    cmd.getStatus() == 4) {
                pkTagView.postDelayed(hidePkTagRunnable, 10 * 1000);
            }
        } else {
            if (pkTagView != null) {
                pkTagView.setVisibility(View.GONE);
            }
        }

        updatePkTagLayout();
    }

    /**
     * Uses CMD9517 numbering: 1 matching and 2 inviting, which are the states updatePkState
     * receives as 2 and 3, with 3 or 4 getting the status background. Any other value returns 0,
     * and passing 0 to setBackgroundResource removes the background.
     */
    public final int getPkStatusBackground(int status) {
        //匹配中
        if (status == 1) {
            return R.drawable.shape_pk_match_bg;
        }

        //邀请中
        if (status == 2) {
            return R.drawable.shape_pk_invite_bg;
        }

        if (status == 3 ||
                status == 4) {
            return R.drawable.shape_pk_status_bg;
        }

        return 0;
    }


    /**
     * Places the tag below tvCongaiValue with a 56 dp top margin; repeated calls give the same
     * result. The cast requires a RelativeLayout parent.
     */
    public final void updatePkTagLayout() {
        if (pkTagView != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) pkTagView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tvCongaiValue);
            layoutParams.topMargin = DensityUtil.dp2px(56.f);

            pkTagView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 9518
     */
    @Override
    public void onRivalMuteChanged(CMD9518 cmd) {
        if (cmd == null) return;
        ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
        if (chatRoomService != null) {
            try {
                chatRoomService.muteRemoteAudio(cmd.getDesUid(), cmd.getStatus() == 2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收 9034
     * <p>
     * 开启pk
     */
    @Override
    public void onPkStart(CMD9034 cmd) {
        // The parent handles the command first; only status 1 then starts the intro animation.
        super.onPkStart(cmd);
        if (cmd == null) return;

        //开启视图
        if (cmd.getStatus() == 1) {
            startPkAnimation(cmd);
        }
    }

    /**
     * 接收fanstemMsg
     */
    @Override
    public void onFanstemMsg(FanstemMsg9129 fanstemMsg) {
        // Type 2 also sends ChatMessageManager the code 103. Fan-team info is reloaded for every
        // message, including null.
        if (fanstemMsg != null) {
            if (fanstemMsg.getType() == 2) {
                ChatMessageManager.getInstance().notifyMessage(103);
            }
        }

        loadFansTeamInfo();
    }

    /**
     * 开启pk 动画
     */
    public final void startPkAnimation(CMD9034 cmd) {
        PKViewAnimationLayout animationLayout = pkAnimationLayout;
        if (animationLayout != null) {
            animationLayout.setOnPKCallbackListenter(new PKViewAnimationLayout.OnPKCallbackListener() {
                @Override
                public void onAnimationStarted() {
                    ChatRoomPanelManager.getInstance().setPkAnimationDone(false);
                }

                @Override
                public void onAnimationFinished() {
                    showPkView();
                    if (cmd != null) {
                        sendPkMediaConfig(cmd.getPkInfos());
                    }

                    if (pkAnimationLayout != null) {
                        pkAnimationLayout.setVisibility(View.GONE);
                        pkAnimationLayout.setOnPKCallbackListenter(null);
                        pkAnimationLayout.destroyView();
                    }

                    ChatRoomPanelManager.getInstance().setPkAnimationDone(true);
                }
            });

            pkAnimationLayout.setVisibility(View.VISIBLE);
            pkAnimationLayout.updateAnimalLayout(cmd);
        }
    }

    /**
     * Does nothing outside compere mode or for an empty list. It takes the first entry whose
     * roomId and userId match this room and the current user. That entry's obsConfig becomes the
     * source and its desObsConfig the only destination, keyed by channel name. For example, with
     * [rival entry, own entry] the second is used. If no entry matches, the relay is started with
     * an empty config.
     */
    public final void sendPkMediaConfig(List<PkInfo> pkInfos) {
        if (!isCompereMode()) return;
        if (pkInfos == null || pkInfos.size() == 0) return;

        ChannelMediaConfig channelMediaConfig = new ChannelMediaConfig();
        PkInfo pkInfo;
        ChannelMediaConfig.MediaInfo srcInfo;
        ChannelMediaConfig.MediaInfo desInfo;
        RivalObsConfig srcObsConfig;
        RivalObsConfig desObsConfig;
        // The map is set on the config only after it holds the destination, so a missing
        // desObsConfig leaves destInfos unset.
        Map<String, ChannelMediaConfig.MediaInfo> destInfos = new HashMap<>();
        for (int i = 0; i < pkInfos.size(); i++) {
            pkInfo = pkInfos.get(i);
            //主体obs
            if (pkInfo.getRoomId() == roomId && pkInfo.getUserId() == UserSession.getUid()) {
                srcObsConfig = pkInfo.getObsConfig();
                if (srcObsConfig != null) {
                    srcInfo = new ChannelMediaConfig.MediaInfo();
                    srcInfo.setChannelName(srcObsConfig.getChannelName());
                    srcInfo.setToken(srcObsConfig.getToken());
                    srcInfo.setUid(srcObsConfig.getUid());

                    channelMediaConfig.setSrcInfo(srcInfo);
                }

                desObsConfig = pkInfo.getDesObsConfig();
                if (desObsConfig != null) {
                    desInfo = new ChannelMediaConfig.MediaInfo();
                    desInfo.setChannelName(desObsConfig.getChannelName());
                    desInfo.setToken(desObsConfig.getToken());
                    desInfo.setUid(desObsConfig.getUid());

                    destInfos.put(desObsConfig.getChannelName(), desInfo);
                    channelMediaConfig.setDestInfos(destInfos);
                }

                // Only the first matching entry is used; later entries are never read.
                break;
            }
        }

        ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
        if (chatRoomService != null) {
            try {
                chatRoomService.startMediaRelay(channelMediaConfig);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any media relay through the audio service; a missing service skips the call, and
     * RemoteException is only printed.
     */
    public final void stopRemotePk() {
        ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
        if (chatRoomService != null) {
            try {
                chatRoomService.stopMediaRelay();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBossSeatSwitch(BossSeatSwitchBean bean) {
        // A null bean, or one equal to the last applied, is ignored. Otherwise its status is saved
        // under "switchBossEmptySeat" and the seat adapter redraws.
        if (bean == null) return;

        if (this.bossSeatBean != null
                && this.bossSeatBean.equals(bean)) return;

        this.bossSeatBean = bean;
        SPHelper.write("switchBossEmptySeat", bean.getStatus());

        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged();
        }
    }

    @Override
    public void updateRoomLabels() {

    }

    /**
     * Last applied boss-seat state; onBossSeatSwitch compares new beans to it with equals.
     */
    public BossSeatSwitchBean bossSeatBean = null;

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged roomModel) {
        // Reports event 1 to onRoomEventResult, then stores the new model type on the manager.
        // Type, status and game id are copied into the cached room model and written back only if
        // room info, room entity and room model all exist. The layout is then rebuilt against the
        // updated manager state.
        if (roomModel == null) return;
        onRoomEventResult(1);

        ChatRoomManager.getInstance().setModelType(roomModel.getModelType());
        ChatRoomInfo roomInfo = this.getRoomInfo();
        if (roomInfo != null) {
            ChatRoomEntity roomEntity = roomInfo.getRoom();
            if (roomEntity != null) {
                RoomModelBean roomModelBean = roomEntity.getRoomModel();
                if (roomModelBean != null) {
                    roomModelBean.setModelType(roomModel.getModelType());
                    roomModelBean.setModelStatus(roomModel.getModelStatus());
                    roomModelBean.setGameId(roomModel.getGameId());

                    ChatRoomManager.getInstance().setRoomInfo(roomInfo);
                }
            }
        }

        refreshRoomLayout();
    }

    @Override
    public void onCmd9037Handled(CMD92223 cmd) {
        // A null command or an empty message is ignored; the dialog is built through UIHandler.run
        // so it is created on the UI thread.
        if (cmd == null) return;

        if (StringUtils.isEmptyOrNullStr(cmd.getMessage())) return;
        UIHandler.run(() -> showConnectInvite(cmd));
    }

    /**
     * The invite dialog now showing; the timeout check compares against it by identity.
     */
    public CommonDialog connectInviteDialog = null;

    /**
     * A previous dialog that is still showing is dismissed first, so only one invite is ever on
     * screen. The "等会再说" positive button rejects and the "连麦交流" negative button accepts.
     */
    private void showConnectInvite(CMD92223 cmd) {
        if (connectInviteDialog != null) {
            if (connectInviteDialog.isShowing()) {
                connectInviteDialog.dismiss();
                connectInviteDialog = null;
            }
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle("连线邀请");
        builder.setContent(cmd.getMessage());
        builder.setPositiveButton("等会再说", this::onConnectRejectClick);
        builder.setNegativeButton("连麦交流", this::onConnectAcceptClick);
        connectInviteDialog = builder.build();
        connectInviteDialog.show();

        // The timeout is in seconds, so 15 gives a 15000 ms delay. The dialog instance is
        // captured, so an older timer cannot close a newer invite that replaced it.
        if (cmd.getTimeout() > 0) {
            final CommonDialog shownDialog = connectInviteDialog;
            UIHandler.get().postDelayed(() -> {
                if (connectInviteDialog == shownDialog) {
                    dismissConnectInvite();
                }
            }, cmd.getTimeout() * 1000L);
        }
    }

    /**
     * Replies false for this room through the presenter, then dismisses the dialog.
     */
    private void onConnectRejectClick(MaterialDialog dialog, View v, DialogAction action) {
        if (presenter != null) {
            presenter.replyConnectInvite(roomId, false);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Replies true for this room through the presenter, then dismisses the dialog.
     */
    private void onConnectAcceptClick(MaterialDialog dialog, View v, DialogAction action) {
        if (presenter != null) {
            presenter.replyConnectInvite(roomId, true);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dismissConnectInvite() {
        // Does nothing when there is no dialog or it is already hidden; otherwise it dismisses the
        // dialog and clears the field.
        if (connectInviteDialog == null) return;
        if (!connectInviteDialog.isShowing()) return;

        connectInviteDialog.dismiss();
        connectInviteDialog = null;
    }

    /**
     * 9515的处理
     */
    @Override
    public void onBumperInvite(CMD9515 cmd) {
        // A non-empty game id hands the whole command to the parent. Otherwise a cancel closes the
        // top activity only if it is an LYGRNActivity. A non-cancel opens btnUrl through the
        // navigator, or shows the text as a toast when btnUrl is empty.
        if (cmd == null) return;
        if (!StringUtils.isEmptyOrNullStr(cmd.getGameIdStr())) {
            super.onBumperInvite(cmd);
            return;
        }

        //取消pk
        if (cmd.isCancel()) {
            Activity activity = AppManager.getAppManager().topActivity();
            if (activity instanceof LYGRNActivity) {
                activity.finish();
            }
        } else {
            String deepLink = cmd.getBtnUrl();
            if (!StringUtils.isEmptyOrNullStr(deepLink)) {
                ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                if (navigator != null) {
                    navigator.navigate(AppManager.getAppManager().topActivity(),
                            deepLink, "", null);
                }
            } else {
                ToastUtil.s(cmd.getText());
            }
        }
    }

    @Override
    public void updateFanEntrance(boolean show) {
        super.updateFanEntrance(show);
        // Showing uses the animated effect for users who have not joined; hiding only hides
        // fanButton after the parent's own handling.
        if (show) {
            updateFanButton(fansteamInfo, true);
        } else {
            if (fanButton != null) {
                fanButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initExtraViews() {

    }

    @Override
    public void onApplySeatPublished(PublishData data) {
        // The toast appears only outside compere mode with seats enabled; the published data is
        // not read.
        if (!isCompereMode() && isSeatsLayoutEnabled()) {
            ToastHelper.makeText(getContext(), "已申请上麦，请稍等...", -1).show();
        }
    }

    @Override
    public void reportSpeakingUsers(Speaking speakingInfo) {
        // Seats mode uses the parent's handling. Otherwise any computation still pending is
        // disposed, so only the latest report produces a result. The speaking map's keys become
        // user ids off the main thread. A non-empty result goes to RN as "emitterUserVoicePrint"
        // and plays the host wave when it holds the current user.
        if (isSeatsLayoutEnabled()) {
            super.reportSpeakingUsers(speakingInfo);
            return;
        }

        if (disposableObserver != null && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }

        disposableObserver =
                RxUtils.computation(this, new RxUtils.RxSimpleTask<List<String>>() {
                    @Override
                    public List<String> doSth(Object... args) {
                        // A null report or an empty map yields the default empty list, which
                        // onNext ignores.
                        if (speakingInfo == null
                                || speakingInfo.getSpeakingHashMap() == null
                                || speakingInfo.getSpeakingHashMap().isEmpty()) {
                            return getDefault();
                        }

                        List userIds = new ArrayList<>();
                        for (Map.Entry entry : speakingInfo.getSpeakingHashMap().entrySet()) {
                            userIds.add(entry.getKey());
                        }

                        return userIds;
                    }

                    @Override
                    public List<String> getDefault() {
                        return new ArrayList<>();
                    }

                    @Override
                    public void onNext(List<String> result) {
                        if (result == null || result.size() == 0) return;
                        Map<String, Object> params = new HashMap<>();
                        params.put("userIds", result);
                        sendRnNotification("emitterUserVoicePrint", params);

                        if (result.contains(UserSession.getUserIdStr())) {
                            if (hostWaveView != null) {
                                hostWaveView.setVisibility(View.VISIBLE);

                                ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("compare_seat_wave.webp"))
                                        .asDrawable();
                                // The wave plays three times, and the end callback hides the view,
                                // so it does not stay on its last frame.
                                requestBuilder.repeatCount(3);

                                ImageRequest request = requestBuilder.build();
                                request.intoWithCallback(hostWaveView, new ImageLoadCallback() {
                                    @Override
                                    public void onAnimationEnd(Drawable drawable) {
                                        super.onAnimationEnd(drawable);
                                        if (hostWaveView != null) {
                                            hostWaveView.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void showCompareTip(int[] locations) {
        if (locations == null) {
            return;
        }

        if (SPHelper.readBoolean("compare_tip_view", false)) {
            if (compareTipView != null) {
                compareTipView.setVisibility(View.GONE);
            }
            return;
        }

        if (!isCompereMode() && !isSeatsLayoutEnabled()) {
            if (compareTipView != null) {
                compareTipView.setVisibility(View.GONE);
            }
            return;
        }

        int xLocation = locations[0];

        if (xLocation == 0) {
            if (compareTipView != null) {
                compareTipView.setVisibility(View.GONE);
            }
        } else {
            if (compareTipView != null) {
                compareTipView.setVisibility(View.VISIBLE);
                // The compere mode and the seats mode use different tip images.
                if (isCompereMode()) {
                    compareTipView.setBackgroundResource(R.drawable.tip_compare_mic);
                } else {
                    compareTipView.setBackgroundResource(R.drawable.tip_compare_mic_normal);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(185.f), DensityUtil.dp2px(178.f));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                layoutParams.leftMargin = xLocation - DensityUtil.dp2px(47.f);
                layoutParams.bottomMargin = DensityUtil.dp2px(10.f);
                compareTipView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onFansClubClick() {
        refreshSeats();
    }

    @Override
    public void refreshSeats() {
        if (fansteamInfo != null && fansteamInfo.getOpenStatus() == 0) {
            if (!StringUtils.isEmptyOrNullStr(fansteamInfo.getErrToast())) {
                ToastUtil.s(fansteamInfo.getErrToast());
            }
            return;
        }

        String deepLink = "exampleapp://globalFloatRNView?result={\"routeName\":\"FAN_CLUB\",\"json\":{\"roomId\":" + roomId + "}}";
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null) {
            navigator.navigate(AppManager.getAppManager().topActivity(),
                    deepLink, "粉丝团", null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tvDebug) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showGiftDialog() {
        if (ConnectivityHelper.getInstance().isConnected()) {
            try {
                if (badgeView != null) {
                    badgeView.hidden();
                    badgeView = null;
                }

                if (badgeView2 != null) {
                    badgeView2.hidden();
                    badgeView2 = null;
                }

                if (stickerBadge != null) {
                    stickerBadge.hidden();
                    stickerBadge = null;
                }

                if (isSeatsLayoutEnabled()) {
                    RxUtils.io(null, new RxUtils.RxSimpleTask<List<ChatRoomUserEntity>>() {
                        @Override
                        public List<ChatRoomUserEntity> doSth(Object... args) {
                            List<ChatRoomUserEntity> userEntityList = ChatRoomManager.getInstance().getSeatUsers();
                            return userEntityList;
                        }

                        @Override
                        public void onNext(List<ChatRoomUserEntity> result) {
                            showGiftPanel(result, 0, 0L, "礼物");
                        }
                    });

                } else {
                    List<ChatRoomUserEntity> userEntityList = new ArrayList<>();
                    ChatRoomUserEntity userEntity = ChatRoomManager.getInstance().getCompereUser();
                    if (userEntity != null) {
                        String userId = userEntity.getId();
                        if (!StringUtils.isEmptyOrNullStr(userId)
                                && !userId.equals(UserSession.getUserIdStr())) {

                            userEntity.setSelected(true);
                            userEntityList.add(userEntity);
                        }
                    }
                    showGiftPanel(userEntityList, 0, 0L, "礼物");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConnectivityHelper.getInstance().showDisconnected();
        }
    }

    /**
     * Read live from the manager, so callers always see the current mode rather than a value
     * cached at creation.
     */
    public boolean isCompereMode() {
        return ChatRoomManager.getInstance().isCompere();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSeatsLayoutEnabled()) {
            isFloatViewClosed = true;
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_compere;
    }

    @Override
    public boolean isCompereRoom() {
        return true;
    }

    @Override
    public void initRoomGuide() {

    }

    @Override
    public void onPkConnectResult(CMD9520 cmd) {
        if (cmd == null) return;
        try {
            FansteamApi.getInstance()
                    .requestPk(this, cmd.getPk_type(),
                            cmd.getRoom_id(),
                            cmd.getRival_room_id(),
                            0,
                            new ApiRequest<Object>(null, beanData -> {
                            }, e -> {
                                ToastUtil.s(e.getErrorMsg());
                            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMicApplyConfig(boolean hasOpen) {
        if (hasOpen) {
            showMicApplyEnableDialog();
        } else {
            showMicApplyDisableDialog();
        }
    }

    @Override
    public void setBottomLayoutMargin(boolean canShowMic, boolean isInnerView) {
        try {
            if (canShowMic) {
                if (comboEffectView != null && layoutParams == null) {
                    layoutParams = comboEffectView.getLayoutParams();
                }

                // This local shadows the saved field; the saved params are reached through
                // this.layoutParams in the else branch.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (isInnerView) {
                    layoutParams.bottomMargin = DensityUtil.dip2px(390.f);
                } else {
                    layoutParams.bottomMargin = DensityUtil.dip2px(360.f);
                }
                if (comboEffectView != null) {
                    comboEffectView.setLayoutParams(layoutParams);
                }

            } else {
                if (comboEffectView != null) {
                    comboEffectView.setLayoutParams(this.layoutParams);
                    layoutParams = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRoomNotice() {
        if (!isCompereMode()) {
            String raw = "" + ChatRoomManager.getInstance().getRoomNumber();
            if (!StringUtils.isEmpty(raw)) {
                RoomStateManager.getInstance().openRoom("" + ChatRoomManager.getInstance().getCurrentRoomId(), "" + raw, true, true);
            }
        } else {
            super.showRoomNotice();
        }
    }

    @Override
    public void showBrocast(CMD17104 message, int giftType) {
        updateTopLayoutMargin();
        super.showBrocast(message, giftType);
    }

    @Override
    public void onBrocastMessage(CMD17104 message) {
        updateTopLayoutMargin();
        super.onBrocastMessage(message);
    }

    @Override
    public void refreshBrocast(CMD17104 message, int giftType) {
        updateRelativeTopLayout();
        super.refreshBrocast(message, giftType);
    }

    @Override
    public void destory() {
        if (closeRoomDialog != null) {
            if (closeRoomDialog.isShowing()) {
                closeRoomDialog.dismiss();
            }
        }

        closePkView();
        super.destory();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        BroadcastCenter.getInstance().registerReceiver(closePkReceiver, "closePersonalLiveRNView");
    }

    @Override
    public void onDestroy() {
        closePkView();
        WakeLockManager.getInstance().setEnabled(false);
        if (durationView != null) {
            durationView.setVisibility(View.GONE);
            durationView.destoryView();
        }

        if (photoView != null) {
            photoView.setChatRoomPhotoViewListener(null);
            photoView.setVisibility(View.GONE);
        }

        if (durationTimer != null) {
            durationTimer.cancel();
            durationTimer = null;
        }

        SPHelper.delete("compare_tip_view");
        BroadcastCenter.getInstance().unregisterReceiver(closePkReceiver);
        super.onDestroy();
    }


    @Override
    public void initWidgets() {
        super.initWidgets();
        hostIconView = (ImageView) findViewById(R.id.compere_host_icon);
        hostWaveView = (ImageView) findViewById(R.id.compere_host_wave);
        compereTopView = (ChatRoomCompereTop3View) findViewById(R.id.compere_topview);

        pkTagView = (TextView) findViewById(R.id.new_pk_tag);
        if (pkTagView != null) {
            pkTagView.setOnClickListener(this::onPkTagClick);
        }

        if (compereTopView != null) {
            compereTopView.setOnClickListener(this::onTopViewClick);
        }

        durationView = (ChatRoomDurationView) findViewById(R.id.duration_lauch_view);
        compareTipView = (ImageView) findViewById(R.id.compare_tip_view);
        if (compareTipView != null) {
            compareTipView.setVisibility(View.GONE);
        }

        fanButton = (ImageView) findViewById(R.id.fan_btn);
        if (fanButton != null) {
            fanButton.setOnClickListener(this::onFanButtonClick);
        }

        rnPluginLayout = (RNPluginFrameLayout) findViewById(R.id.rnFrameLayout);
        if (rnPluginLayout != null) {
            rnPluginLayout.setVisibility(View.GONE);
        }

        pkAnimationLayout = (PKViewAnimationLayout) findViewById(R.id.pkviewlayout);
        if (pkAnimationLayout != null) {
            pkAnimationLayout.setVisibility(View.GONE);
        }

        photoView = (ChatRoomPhotoView) findViewById(R.id.room_photoview);
        if (photoView != null) {
            photoView.setChatRoomPhotoViewListener(new ChatRoomPhotoView.PhotoViewListener() {
                @Override
                public void onDismiss() {
                    ChatModule module = AppManager2.getInstance().getChatModule();
                    if (module != null) {
                        String roomId = "" + ChatRoomManager.getInstance().getRoomNumber();
                        module.openPhotoAlbum(AppManager.getAppManager().topActivity(), roomId, "个人厅相册挂件", false);
                    }
                }
            });
        }
        updateSeatLayoutParams();
    }

    @SensorsDataInstrumented
    private void onFanButtonClick(View v) {
        refreshSeats();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTopViewClick(View v) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.RoomOnlineNumber) || ChatRoomManager.hasPermission(PermissionTypeEnum.RoomMemberManagement)) {
            openRoomManage(2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * pk按钮点击
     */
    @SensorsDataInstrumented
    private void onPkTagClick(View v) {
        final String deepLink = StringUtils.isEmptyOrNullStr(btnUrl) ? (getRoomInfo() == null ? btnUrl : getRoomInfo().getBtnUrl()) : btnUrl;
        if (!StringUtils.isEmptyOrNullStr(deepLink)) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
            if (navigator != null) {
                navigator.navigate(AppManager.getAppManager().topActivity(),
                        deepLink, "", null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void openLink(String url) {
        if (StringUtils.isEmptyOrNullStr(url)) return;
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null) {
            navigator.navigate(AppManager.getAppManager().topActivity(),
                    url, "", null);
        }

        if (!isCompereMode()) {
            collapseRoomView();
        }
    }

    @Override
    public void leaveRoom2() {
        if (isCompereMode()) {
            collapseRoomView();
        } else {
            super.leaveRoom2();
        }
    }

    @Override
    public void collapseRoomView() {
        if (isCompereMode()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle("关闭房间");
            builder.setContent("关闭房间后，房间内所有用户会被强制退出");
            builder.setNegativeViewButton("关闭房间", this::onCloseRoomConfirm);
            builder.setPositiveViewButton("取消", this::onCloseRoomCancel);
            closeRoomDialog = builder.show();
        } else {
            super.collapseRoomView();
        }
    }

    @SensorsDataInstrumented
    private void onCloseRoomCancel(View view) {
        if (closeRoomDialog != null) {
            closeRoomDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseRoomConfirm(View view) {
        closeRoom();
        if (closeRoomDialog != null) {
            closeRoomDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Records the user-initiated close in SPHelper and sends a fresh map holding only room_id, as
     * JSON, to the presenter, then shows a loading dialog until the result arrives.
     */
    public final void closeRoom() {
        SPHelper.apply("isUserCloseChatRoom", true);
        extraMap = new HashMap<>();
        extraMap.put("room_id", roomId);
        presenter.closeRoom(JSON.toJSONString(extraMap));
        showLoadingDialog(getActivity());
    }

    /**
     * When the broadcast view is visible and no PK view shows, the content sits below it with a
     * raw 15-pixel margin; otherwise it aligns to recyclerView_layout's top. Each branch removes
     * the other rule, so BELOW and ALIGN_TOP are never both set.
     */
    public final void updateRelativeTopLayout() {
        if (contentLayout != null) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

            boolean isPKMode = false;
            if (rnPluginLayout != null && rnPluginLayout.getVisibility() == View.VISIBLE) {
                isPKMode = true;
            }

            if (brocastView != null && brocastView.getVisibility() == View.VISIBLE &&
                    !isPKMode) {
                layoutParams.addRule(RelativeLayout.BELOW, R.id.cmd_brocast_view);
                layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams.topMargin = 15;
            } else {
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerView_layout);
            }

            contentLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * In PK mode the broadcast view aligns to rnFrameLayout's top with a 120 dp margin; otherwise
     * it aligns to recyclerView_layout with no margin. The content layout is then re-anchored to
     * match, and any exception, such as a failed cast, is only printed.
     */
    public final void updateTopLayoutMargin() {
        try {
            if (brocastView != null) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                boolean isPKMode = false;
                if (rnPluginLayout != null && rnPluginLayout.getVisibility() == View.VISIBLE) {
                    isPKMode = true;
                }

                if (isPKMode) {
                    layoutParams.topMargin = DensityUtil.dip2px(120.f);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rnFrameLayout);
                } else {
                    layoutParams.topMargin = 0;
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerView_layout);
                }

                brocastView.setLayoutParams(layoutParams);
                updateRelativeTopLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds fresh params on each call, so rules from an earlier mode never linger. In PK mode the
     * RN plugin sits below the duration view at 60 dp (compere) or below lineConstraint at 70 dp,
     * and giftLayout goes below the plugin. Otherwise giftLayout sits below the duration view at
     * 90 dp or lineConstraint at 70 dp. The seat line margin and PK tag are re-applied afterwards.
     */
    public final void updateSeatLayoutParams() {
        boolean isPKMode = false;
        if (rnPluginLayout != null && rnPluginLayout.getVisibility() == View.VISIBLE) {
            isPKMode = true;
        }

        if (isPKMode) {
            RelativeLayout.LayoutParams lpContent =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            lpContent.removeRule(RelativeLayout.BELOW);
            if (isCompereMode()) {
                lpContent.addRule(RelativeLayout.BELOW, R.id.duration_lauch_view);
                lpContent.topMargin = DensityUtil.dp2px(60.f);
            } else {
                lpContent.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
                lpContent.topMargin = DensityUtil.dp2px(70.f);
            }

            if (rnPluginLayout != null) {
                rnPluginLayout.setLayoutParams(lpContent);
            }
        }

        RelativeLayout.LayoutParams giftParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        giftParams.removeRule(RelativeLayout.BELOW);

        if (isPKMode) {
            giftParams.addRule(RelativeLayout.BELOW, R.id.rnFrameLayout);
        } else {
            int topMargin = 0;
            topMargin = DensityUtil.dp2px(70.f);

            if (isCompereMode()) {
                giftParams.addRule(RelativeLayout.BELOW, R.id.duration_lauch_view);
                topMargin = DensityUtil.dp2px(90.f);
            } else {
                giftParams.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
                topMargin = DensityUtil.dp2px(70.f);
            }
            giftParams.topMargin = topMargin;
        }

        if (giftLayout != null) {
            giftLayout.setLayoutParams(giftParams);
            adjustSeatBelowLineMargin();
        }

        updatePkTagLayout();
    }

    /**
     * Read live from the manager; most seat and button overrides below branch on it.
     */
    public final boolean isSeatsLayoutEnabled() {
        return ChatRoomManager.getInstance().isSeatsEnabled();
    }

    public final void showMicApplyDisableDialog() {
        // A mic manage type of 2 or more warns that users will be forced off the mic; lower types
        // use the plain disable wording. Cancel only dismisses, and "关闭" closes applications
        // through the presenter.
        String title = null;
        String content = null;
        if (ChatRoomManager.getInstance().getMicManageType() >= 2) {
            title = "提示";
            content = "关闭连麦设置，用户将被强制抱下麦";
        } else {
            content = "关闭后用户将无法申请连麦";
            title = "关闭用户申请连麦功能";
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setPositiveButton(ResUtil.getString(R.string.a_0160), (materialDialog, view1, action) -> {
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
        });

        builder.setNegativeButton("关闭", this::onDisableMicApplyConfirm);
        builder.build();
        builder.show();
    }

    private void onDisableMicApplyConfirm(MaterialDialog dialog, View view, DialogAction action) {
        // Sends the close request for this room and the current user, then dismisses the dialog.
        if (this.presenter != null) {
            this.presenter.closeMicApply(this.roomId, UserSession.getUserId());
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void showMicApplyEnableDialog() {
        // The confirmation warns that PK becomes unavailable once applications are open; cancel
        // only dismisses.
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle("开启用户申请连麦功能");
        builder.setContent("开启后，您将无法参与PK（包括定向邀请、随机匹配）");
        builder.setPositiveButton(ResUtil.getString(R.string.a_0160), (materialDialog, view1, action) -> {
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
        });
        builder.setNegativeButton("开启", this::onEnableMicApplyConfirm);
        builder.build();
        builder.show();
    }

    private void onEnableMicApplyConfirm(MaterialDialog dialog, View view, DialogAction action) {

        if (this.presenter != null) {
            this.presenter.openMicApply(this.roomId, UserSession.getUserId(), 500);
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void updateMikeButtons(int rank, int count) {
        // Outside seats mode the apply-list button is hidden, and the count is still passed on.
        if (isSeatsLayoutEnabled()) {
            super.updateMikeButtons(rank, count);
        } else {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnApplyListVisible(View.GONE, count);
            }
        }
    }

    @Override
    public void updateApplySeatButtons(int rank, boolean isMyApplySeat) {
        // Outside seats mode this is a no-op, leaving the apply-seat buttons as refreshRoomLayout
        // set them.
        if (isSeatsLayoutEnabled()) {
            super.updateApplySeatButtons(rank, isMyApplySeat);
        }
    }

    @Override
    public void setSeatButtonsVisibility(int rank, boolean isNotApply) {
        // Outside seats mode the apply-seat button stays GONE, and isNotApply is still forwarded.
        if (isSeatsLayoutEnabled()) {
            super.setSeatButtonsVisibility(rank, isNotApply);
        } else {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnApplySeatVisible("", View.GONE, isNotApply);
            }
        }
    }

    @Override
    public void showReconnecting() {
        super.showReconnecting();
        // In compere mode a toast with a network hint follows the parent's reconnecting state.
        if (isCompereMode()) ToastUtil.s("网络断开了，试试切换下网络吧");
    }

    @Override
    public void setMicListButtons(int rank, int count) {
        // Outside seats mode the apply-sort button is hidden with a zero count.
        if (isSeatsLayoutEnabled()) {
            super.setMicListButtons(rank, count);
        } else {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnApplySortVisible(View.GONE, 0);
            }
        }
    }

    @Override
    public void rebuildSeatsLayout() {
        updateSeatLayoutParams();
    }

    @Override
    public void updateMaiButtonText(boolean isEnabled, boolean isMute) {
        super.updateMaiButtonText(isEnabled, isMute);
        // Any unmuted update marks the mic tip as seen, so showCompareTip will not show it again
        // until onDestroy clears the flag.
        if (!isMute) {
            SPHelper.apply("compare_tip_view", true);
            if (compareTipView != null) {
                compareTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSubscribeButtonVisibility() {
        super.updateSubscribeButtonVisibility();
        if (subscribeButton != null && subscribeButton.getVisibility() == View.VISIBLE) {
            if (fanButton != null) {
                fanButton.setVisibility(View.GONE);
            }
        } else if (subscribeButton != null && subscribeButton.getVisibility() == View.GONE) {
            updateFanButton(fansteamInfo, true);
        }
    }
}
