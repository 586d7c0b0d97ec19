/*
 * Drives the full-screen voice call screen for the one call held by the VoiceCallService
 * singleton. It copies the session's parties and type into fields, replays the service's stored
 * status onto the UI, and redraws when a status change comes from a button result, a service
 * listener callback or the call-end broadcast. Most changes go through applyCallState, which
 * stores the status back into the service and lays out PRE_CALL, CALLING, ON_THE_PHONE or
 * CALL_OVER, the last refined by a numeric reason code. During a call it shows server-pushed
 * reward cards, flies gift or point icons between the card and the avatars, and lets the user
 * capture and share the card through ShareCardTask. The activity registers as the service listener
 * in onCreate and onResume; onDestroy clears the listener, cancels animations, unregisters the
 * broadcast and releases the proximity wake lock.
 */
package com.evmebex.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.broadcast.CommonBroadcast;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.R;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.Session;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;
import com.evmebex.voice.service.VoiceCallService;
import com.evmebex.voice.widgets.ShareCallVoiceCardView;
import com.evmebex.widgets.imageview.NewCircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.agora.rtc.RtcEngine;

import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import base.core.image.utils.EmojiLoader;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.service.AppManager2;
import app.common.room.bigemoji.listener.BigExpressionListener;
import base.core.shared.gift.UserState;
import app.common.imagecache.ImageCacheUtils;
import base.core.util.JumpRouter;
import base.core.voice.anim.CallAnimUtils;
import base.core.voice.anim.TrackEvent;
import app.common.voice.api.VoiceCallApi;
import base.core.voice.contract.CallingPresenter;
import base.core.voice.contract.CallingView;
import base.core.voice.manager.CallClockManager;
import base.core.voice.manager.CallFloatHelper;
import base.core.voice.manager.CallRingPlayer;
import base.core.voice.popup.CallEndPopup;
import base.core.voice.presenter.CallingPresenterImpl;
import base.core.voice.text.CallTipsText;

import java.io.File;

/**
 * Implements CallingView for the presenter and VoiceCallService.CallListener for call events, and
 * both sets of callbacks end in the same UI update methods below.
 */
public class CallingActivity extends BaseMvpActivity<CallingView, CallingPresenter> implements CallingView, VoiceCallService.CallListener {
    public TextView titleText;
    /**
     * Filled by computeFlyPositions with the top-left screen point of a 120dp square centred
     * horizontally on screen and vertically on the card.
     */
    public int[] flyTargetPos = new int[2];//卡片中心位置
    /**
     * Screen location of avatar1, the local user; while its x is still 0, computeFlyPositions
     * treats all three positions as unmeasured.
     */
    public int[] flyAvatar1Pos = new int[2]; //左边头像位置
    public int[] flyAvatar2Pos = new int[2]; //右边头像位置
    public String beCallerUserId;
    public String callerUserId;
    public ImageView backgroundImage;
    public View callInPickup;
    public NewCircleImageView avatar;
    public ImageView avatarBackground;
    public View headerView;
    public NewCircleImageView avatar1;
    public NewCircleImageView avatar2;
    public ImageView animAvatar1;//表情动画容器
    public ImageView animAvatar2;//表情动画容器
    public TextView name1;
    public TextView name2;
    public TextView ageText;

    public ImageView genderIcon;
    public View genderLayout;
    public View genderAndVipLayout;

    public ImageView vipIcon;
    public ImageView pickUpIcon;
    public View collapseButton;
    public TextView callDescText;
    public Button callDescButton;
    public TextView onThePhoneTipsText;
    public TextView clockText;
    public View tipsLayout;
    public TextView tipsContentText;
    public TextView tipsButton;
    public View noMoneyLayout;
    public NewCircleImageView noMoneyAvatar;
    /**
     * Its text is set on every applyCallState with a role-dependent format argument, but the
     * layout around it is only shown by onInviteEndByServer.
     */
    public TextView noMoneyText;//话费不足 挂断时的提示
    public View cardLayout;
    public View cardBg;
    public View cardFrontLayout;
    public View cardGiftLayout;
    public TextView cardContentText0;
    public ImageView cardGiftImage;
    public ImageView cardGiftIconAnim;
    public TextView cardContentText1;
    public TextView cardDescText;
    public Button cardButton;
    public ImageView cardBack;
    public ImageView cardFrontImage;
    public ShareCallVoiceCardView shareCardView;
    public ImageView cardStar;
    public ImageView cardHalo;
    public ImageButton bigEmojiButton;
    public TextView godMoneyText;
    public ImageButton muteButton;
    public ImageButton speakerButton;
    public ImageButton shareButton;
    public View onThePhoneLayout;
    public View endCallButton;
    public View hangUpButton;
    public View pickUpButton;
    
    public UserInfoBean callerInfo;
    public UserInfoBean beCallerInfo;

    public String sessionType;
    /**
     * Built lazily by showLeaveChatroomDialog and dismissed and dropped in destory.
     */
    public CommonDialog leaveChatroomDialog;

    public CommonDialog endConfirmDialog;
    public CommonDialog minTipsDialog;
    public BigExpressionV2Dialog bigExpressionDialog;
    /**
     * Card flip helper bound in initWidgets; showCardFront opens it, and the timeout, push and
     * onCardOpened paths close it and then redraw the card.
     */
    public TrackEvent cardCountdown;
    /**
     * Runs from the delayed post in showCard once the card's interval has passed; switching the
     * tag to clickable:true is what lets onCardTap open the card instead of shaking it.
     */
    private void enableCardClick(){
        if(cardLayout == null || cardStar == null)//退出activity在post
            return;
        cardLayout.setTag("clickable:true");
        CallAnimUtils.startStarAnim(cardStar);
    }
    /**
     * Stays 0 until restoreSession runs, then becomes 1 when the local user is the callee and 2
     * when the local user is the caller; layout, hang-up and permission-denial choices branch on
     * it.
     */
    public int callRole = 0;//通话角色

    /**
     * Set true when the end popup is shown and false by onNewIntent, so closing an old popup after
     * a new call has arrived does not close the screen.
     */
    public boolean allowFinish = true;

    /**
     * Static accessors let ShareCardTask and ShareCardCallback, in the same package, reach the
     * share card view and the shared flag.
     */
    public static ShareCallVoiceCardView getShareCardView(CallingActivity activity) {
        return activity.shareCardView;
    }

    public static boolean setShared(CallingActivity activity, boolean shared) {
        activity.shared = shared;
        return shared;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The end-call receiver is registered before the session checks, so the unregister in
        // destory still pairs with it when the screen finishes at once.
        super.onCreate(savedInstanceState);
        BroadcastCenter.getInstance().registerReceiver(voiceCallEndReceiver, "ACTION_VOICE_CALL_END");

        // Finishes when there is no service, session or session type. MATCH sessions go on without
        // a callee id, and every other type needs getBeCallerUserId4Single to be non-empty.
        if (VoiceCallService.getInstance() == null || VoiceCallService.getInstance().getSession() == null || StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getSessionType()))
            finish();
        else if ("MATCH".equals(VoiceCallService.getInstance().getSession().getSessionType()) || !StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getBeCallerUserId4Single())) {
            // initData must run before restoreSession, because restoreSession needs beCallerUserId
            // to pick callRole and the party infos to draw avatars.
            initData();
            VoiceCallService.getInstance().setListener(this);
            VoiceCallService.getInstance().setListener(this);
            initWakeLock();
            restoreSession();
        } else {
            finish();
        }
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, -16777216, false);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_calling;
    }

    /**
     * Called on every onResume, and only NORMAL sessions go on. Without a channel, the call is
     * created through VoiceCallApi and the CallBean starts the outgoing call in the service. With
     * a channel, the UI and permission flow restart through startCallFlow.
     */
    public final void checkCallSession() {
        if (VoiceCallService.getInstance() == null || VoiceCallService.getInstance().getSession() == null)
            return;
        if(!"NORMAL".equals(VoiceCallService.getInstance().getSession().getSessionType()))
            return;
        if (StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getChannel())) {
            // LoadingObserver sends success to onCallBeanReady and an ApiException to
            // handleCallError; both return first if the activity is finishing.
            VoiceCallApi.get().createCall(this, VoiceCallService.getInstance().getSession().getBeCallerUserId4Single(), 0, new LoadingObserver<CallBean>(null
                    , (call) -> onCallBeanReady(call)
                    , (error) -> handleCallError(error)));
        } else {
            startCallFlow();
        }
    }

    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;

    /**
     * Acquires a proximity wake lock so the screen can turn off while the phone is held near the
     * ear. It is called only from onCreate and released in destory.
     */
    public final void initWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sampleapp:voicecall");
        wakeLock.acquire();
        AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
    }

    /**
     * Copies both user ids, both party infos and the session type out of the service session.
     * Later code reads these copies, so startCallFlow calls this again to pick up a new session.
     */
    public final void initData() {
        beCallerUserId = VoiceCallService.getInstance().getSession().getBeCallerUserId4Single();
        callerUserId = VoiceCallService.getInstance().getSession().getCallerUserId();
        VoiceCallService.getInstance().getSession().getChannel();
        callerInfo = VoiceCallService.getInstance().getSession().getCaller();
        beCallerInfo = VoiceCallService.getInstance().getSession().getBeCaller();
        sessionType = VoiceCallService.getInstance().getSession().getSessionType();
        if (getIntent() != null && getIntent().getExtras() != null) {
            getIntent().getExtras().getString("whereFrom");
        }
    }

    @Override
    public void initWindow() {
        //亮屏通知，一直显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initWidgets() {
        titleText = findViewById(R.id.meet_title);
        backgroundImage = findViewById(R.id.background);
        callInPickup = findViewById(R.id.call_in_pickup);
        avatar = findViewById(R.id.civAvatar);
        avatarBackground = findViewById(R.id.civAvatarBackground);
        headerView = findViewById(R.id.headerLayout);
        avatar1 = findViewById(R.id.civAvatar1);
        avatar2 = findViewById(R.id.civAvatar2);
        animAvatar1 = findViewById(R.id.animAvatar1);
        animAvatar2 = findViewById(R.id.animAvatar2);
        name1 = findViewById(R.id.tvName1);
        name2 = findViewById(R.id.tvName2);
        ageText = findViewById(R.id.tvAge);
        genderIcon = findViewById(R.id.ivGender);
        genderLayout = findViewById(R.id.layoutGender);
        genderAndVipLayout = findViewById(R.id.layoutGenderAndVip);
        vipIcon = findViewById(R.id.ivVip);
        pickUpIcon = findViewById(R.id.ivPickUpIcon);
        collapseButton = findViewById(R.id.btnCollapse);
        callDescText = findViewById(R.id.tvCallDesc);
        callDescButton = findViewById(R.id.btnCallDesc);
        onThePhoneTipsText = findViewById(R.id.tvOnThePhoneTips);
        clockText = findViewById(R.id.tvClock);
        clockText.setOnClickListener((v)  -> {
                            CallClockManager.get().onClockClick();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
        );
        tipsLayout = findViewById(R.id.layoutTips);
        tipsContentText = findViewById(R.id.tvTipsContent);
        tipsButton = findViewById(R.id.btnTips);
        noMoneyLayout = findViewById(R.id.layoutEndByNoMoney);
        noMoneyAvatar = findViewById(R.id.civAvatarEndByNoMoney);
        noMoneyText = findViewById(R.id.tvEndByNoMoney);
        cardLayout = findViewById(R.id.layoutCard);

        cardBg = findViewById(R.id.bgCard);
        cardFrontLayout = findViewById(R.id.layoutFront);
        cardGiftLayout = findViewById(R.id.layoutCardGift);
        cardContentText0 = findViewById(R.id.tvCardContent0);
        cardGiftImage = findViewById(R.id.ivCardGift);
        cardGiftIconAnim = findViewById(R.id.ivCardGiftIconAnim);
        cardContentText1 = findViewById(R.id.tvCardContent1);
        cardDescText = findViewById(R.id.tvCardDesc);
        cardButton = findViewById(R.id.btnCard);
        cardBack = findViewById(R.id.cardBack);
        cardFrontImage = findViewById(R.id.cardFront);
        shareCardView = findViewById(R.id.shareCallVoiceCardView);
        cardStar = findViewById(R.id.ivCardStar);
        cardHalo = findViewById(R.id.ivCardHalo);
        bigEmojiButton = findViewById(R.id.ibBigEmoji);
        godMoneyText = findViewById(R.id.tvGodMoney);
        muteButton = findViewById(R.id.ibMute);
        speakerButton = findViewById(R.id.ibSpeaker);
        shareButton = findViewById(R.id.ibShare);

        onThePhoneLayout = findViewById(R.id.layoutOnThePhone);
        endCallButton = findViewById(R.id.btnEndCall);
        hangUpButton = findViewById(R.id.btnHungUp);
        pickUpButton = findViewById(R.id.btnPickUp);

        // Mute and speaker taps end in onViewClick, which tells them apart by view id.
        muteButton.setOnClickListener(this::onClick);
        speakerButton.setOnClickListener(this::onClick);

        // Every touch on the tips banner goes to onTipsTouch, which consumes it.
        tipsLayout.setOnTouchListener((v, event)-> onTipsTouch(v,event));
        collapseButton.setOnClickListener((v) -> onCollapseClick(v));
        clockText.setOnClickListener((v)  -> {
                            CallClockManager.get().onClockClick();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
        );
        bigEmojiButton.setOnClickListener((v) -> onBigEmojiClick(v));
        cardLayout.setOnClickListener((v) -> onCardClick(v));

        // Binds the flipper to the card layout, its front and its back; isOpened, flipOpen and
        // flipClose later act on these three views.
        cardCountdown = new TrackEvent();
        cardCountdown.bind(cardLayout,cardFrontLayout,cardBack,true);
        
        // onViewClick handles these four buttons by their ids.
        setOnClickListener(endCallButton, hangUpButton, pickUpButton, shareButton);

        // Hands the clock and tips views to CallClockManager; onResume binds them again each time.
        CallClockManager.get().bindViews(clockText, onThePhoneTipsText);
    }
    
    @Override
    public boolean isAddToAppManager() {
        return true;
    }
    
    /**
     * Raw Y of the last ACTION_DOWN on the tips banner, in pixels.
     */
    public int touchStartY = 0;
    /**
     * Hides the banner once the finger has moved more than 20 px upward from the press, for
     * example from 500 to 479. Downward or smaller moves do nothing.
     */
    private boolean onTipsTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int direction = (int) (event.getRawY() - touchStartY);
                if (direction < -20) {
                    //向上
                    hideTips();
                }
                break;
        }
        return true;
    }

    /**
     * Returns the card stored on the service session, or null when there is no service or session.
     * Card handlers read it here each time instead of keeping their own copy.
     */
    public final VoiceCallCardBean getCardBean() {
        Session session = null;
        if(VoiceCallService.getInstance() != null) session = VoiceCallService.getInstance().getSession();
        if(session != null) return session.getVoiceCallCardBean();
        return null;
    }
    /**
     * Finishes when the session is gone. Otherwise it sets callRole from whether the local user is
     * the callee and replays the service's stored status onto the UI.
     */
    public final void restoreSession() {
        if (VoiceCallService.getInstance() == null || VoiceCallService.getInstance().getSession() == null) {
            finish();
            return;
        }
        callRole = UserSession.isSelf(beCallerUserId) ? 1 : 2;

        //通话恢复到指定的状态
        setCallState(VoiceCallService.getInstance().getSessionStatus());

        //从随机匹配首页进来，不作点击事件，直接在通话界面
        if ("MATCH".equals(sessionType)
                //非已终态
                && !VoiceCallService.getInstance().getSessionStatus().equals("CALL_OVER")) {
            // applyCallState returns early for MATCH sessions in PRE_CALL and CALLING, so MATCH
            // calls that are not over are moved straight to the in-call layout here.
            showOnThePhoneLayout();
        }

        //随机匹配呼叫中，自己是被叫时直接接听
        if ("MATCH".equals(sessionType)
                && VoiceCallService.getInstance().getSessionStatus().equals("CALLING")
                && UserSession.isSelf(beCallerUserId)) {
            // A MATCH callee still in CALLING joins the channel at once through endCallAndCleanup,
            // with no pick-up tap.
            endCallAndCleanup();
        }
    }

    /**
     * -99 matches no CALL_OVER case, so a bare CALL_OVER from here falls to the default end tip.
     */
    public final void setCallState(String callState) {
        updateCallState(-99, callState);
    }

    /**
     * Passes no state text; only code 4 reads it.
     */
    public final void updateCallState(int stateCode, String callState) {
        applyCallState(stateCode, callState, null);
    }

    /**
     * For CALL_OVER, stateCode names the source: 3 local refuse, 4 onInviteRefusedByInviter, 7
     * onUserOffline, 8 failed channel join, 9 hangupCall, 10 onInviteEndByInviter, 11 endCall, 12
     * onInviteEndByInvitee, 13 cancelCall by the caller, 14 onInviteCancelByInvitee, 15 timeout,
     * 16 connection banned, 17 server end. Other states ignore it.
     */
    public final void applyCallState(int stateCode, String callState, String stateText) {
        // The status is written back to the service before drawing, so getSessionStatus and
        // refreshOnThePhone already see the new state.
        VoiceCallService.getInstance().setSessionStatus(callState);
        // The background comes only from a file that ImageCacheUtils already has on disk for the
        // saved URL; nothing is downloaded here.
        String bgUrl = SPHelper.readString("key_sp_voice_call_background", "");
        File file = ImageCacheUtils.getCacheFile(bgUrl);
        if(file != null && file.exists()){
            ImageLoader2.loadFile(file).into(backgroundImage);
        }
        // In role 1 the local user is the callee, so the title, avatar2, share card and no-money
        // avatar show the caller; otherwise they show the callee. Each image loads only while its
        // view has no drawable, so repeated state changes do not reload it.
        if (callRole==1) {
            if (callerInfo != null && avatar.getDrawable() == null) {
                titleText.setText(callerInfo.getUsername() != null ? callerInfo.getUsername() : "");
                ImageLoader2.loadAvatar(callerInfo.getAvatar(), callerUserId).into(avatar);
            }

            if (callerInfo != null && avatar2.getDrawable() == null) {
                ImageLoader2.loadAvatar(callerInfo.getAvatar(), callerUserId).into(avatar2);
                name2.setText(callerInfo.getUsername());
                shareCardView.setAvatarRight(callerInfo.getAvatar(), callerUserId);
                ImageLoader2.loadAvatar(callerInfo.getAvatar(), callerUserId).into(noMoneyAvatar);
            }

            // The callee's no-money text gets "TA" as its format argument, and the caller's gets
            // "您".
            noMoneyText.setText(ResUtil.getString(R.string.voice_call_end_call_no_money, "TA"));
        } else {
            if (beCallerInfo != null && avatar.getDrawable() == null) {
                titleText.setText(beCallerInfo.getUsername() != null ? beCallerInfo.getUsername() : "");
                ImageLoader2.loadAvatar(beCallerInfo.getAvatar(), beCallerUserId).into(avatar);
            }

            if (beCallerInfo != null && avatar2.getDrawable() == null) {
                ImageLoader2.loadAvatar(beCallerInfo.getAvatar(), beCallerUserId).into(avatar2);
                name2.setText(beCallerInfo.getUsername());
                shareCardView.setAvatarRight(beCallerInfo.getAvatar(), beCallerUserId);
                ImageLoader2.loadAvatar(beCallerInfo.getAvatar(), beCallerUserId).into(noMoneyAvatar);
            }

            noMoneyText.setText(ResUtil.getString(R.string.voice_call_end_call_no_money, "您"));
        }

        // The local user always sits on the left: name1, avatar1 and the share card's left avatar.
        name1.setText(UserSession.getNickname());
        if (avatar1.getDrawable() == null) {
            ImageLoader2.loadAvatar(UserSession.getAvatar(), UserSession.getUserId())
                    .into(avatar1);
            shareCardView.setAvatarLeft(UserSession.getAvatar(), UserSession.getUserId());
        }
        // The callee gets the refuse button, which leads to hangUp and code 3. The caller gets the
        // end button, which leads to onEndCallClick.
        if (callRole == 1) {
            endCallButton.setVisibility(View.GONE);
            hangUpButton.setVisibility(View.VISIBLE);
        } else {
            endCallButton.setVisibility(View.VISIBLE);
            hangUpButton.setVisibility(View.GONE);
        }
        updateMuteIcon();
        switch (callState) {
            // MATCH sessions return before any drawing. For other sessions the ringing screen is
            // shown, with mute and speaker disabled and the card and in-call row hidden.
            case "PRE_CALL":
                if ("MATCH".equals(sessionType)) {
                    return;
                }
                // Speakerphone is forced on while ringing; showOnThePhoneLayout and
                // endCallAndCleanup change it later.
                if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                    VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                }
                CallAnimUtils.startRippleAnim(avatarBackground);
                muteButton.setEnabled(false);
                speakerButton.setEnabled(false);
                callDescButton.setVisibility(View.GONE);
                if ("MATCH".equals(sessionType)) {
                    avatarBackground.setVisibility(View.GONE);
                    avatar.setVisibility(View.GONE);
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    avatarBackground.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                }
                onThePhoneTipsText.setText("");
                onThePhoneTipsText.setVisibility(View.GONE);
                clockText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                callDescText.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                onThePhoneLayout.setVisibility(View.GONE);
                callInPickup.setVisibility(View.GONE);
                genderAndVipLayout.setVisibility(View.GONE);
                callDescText.setText(CallTipsText.waitingTip());
                onThePhoneTipsText.setText("");
                noMoneyLayout.setVisibility(View.GONE);
                break;
            // Same ringing layout as PRE_CALL, and it also hides the balance text.
            case "CALLING":
                if ("MATCH".equals(sessionType)) {
                    return;
                }
                if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                    VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                }
                CallAnimUtils.startRippleAnim(avatarBackground);
                muteButton.setEnabled(false);
                speakerButton.setEnabled(false);
                callDescButton.setVisibility(View.GONE);
                if ("MATCH".equals(sessionType)) {
                    avatarBackground.setVisibility(View.GONE);
                    avatar.setVisibility(View.GONE);
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    avatarBackground.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.GONE);
                }
                onThePhoneTipsText.setText("");
                onThePhoneTipsText.setVisibility(View.GONE);
                clockText.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                callDescText.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                onThePhoneLayout.setVisibility(View.GONE);
                godMoneyText.setVisibility(View.GONE);
                noMoneyLayout.setVisibility(View.GONE);

                // The callee sees the caller's gender, age and VIP badge, the incoming tip and the
                // pulsing pick-up icon, and hears the ringtone. The caller joins the channel now,
                // and onCallStartedResult then plays the waiting tone or ends the call with code
                // 8.
                if(callRole == 1){
                    if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                        VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                    }
                    callInPickup.setVisibility(View.VISIBLE);
                    genderAndVipLayout.setVisibility(View.VISIBLE);
                    updateCallerInfo();
                    callDescText.setText(CallTipsText.incomingCallTip());
                    CallAnimUtils.startPickUpAnim(pickUpIcon);
                    CallRingPlayer.get().playRingtone();
                }
                else{
                    requestCallAction(this::onCallStartedResult);
                    callInPickup.setVisibility(View.GONE);
                    genderAndVipLayout.setVisibility(View.GONE);
                    callDescText.setText(CallTipsText.waitingTip());
                }
                break;
            // Codes 3, 4, 13 and 14 close the screen 3 s later through finishDelayed. The other
            // codes only change the tip text and leave closing to other paths, such as the
            // end-call broadcast.
            case "CALL_OVER":
                callDescButton.setVisibility(View.GONE);
                switch (stateCode) {
                    case 3:
                        //3 被通话一方拒绝接听
                        finishDelayed();
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        callDescText.setText(R.string.voice_call_tips_refuse1);
                        break;
                    case 4: {
                        finishDelayed();
                        // finishDelayed has already been posted, so returning on a null reason
                        // text still closes the screen after 3 s.
                        if(stateText == null)
                            return;
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        // The text is searched for the digits 1, 2 and 3 in that order, and the
                        // first one found picks the tip. A reason of 2 shows the busy tip, while a
                        // reason such as 21 contains "1" and shows the refused tip.
                        if (stateText.contains("1")) {
                            callDescText.setText(CallTipsText.refusedTip());
                        } else if (stateText.contains("2")) {
                            callDescText.setText(CallTipsText.busyTip());
                        } else if (stateText.contains("3")) {
                            callDescText.setText(CallTipsText.refusedTip());
                        }
                    }
                    break;
                    case 6:
                    case 7:
                    case 17:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(R.string.voice_call_tips_voice_call_end);
                        break;
                    // Only the caller gets the failure tip. For the callee the description view is
                    // made visible with whatever text it already held.
                    case 8:
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        if (UserSession.isSelf(callerUserId)) {
                            callDescText.setText(CallTipsText.callFailedTip());
                        }
                        break;
                    case 9:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(CallTipsText.callEndTip());
                        break;
                    case 10:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(CallTipsText.callEndTip());
                        break;
                    case 11:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(CallTipsText.callEndTip());
                        break;
                    case 12:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(CallTipsText.callEndTip());
                        break;
                    case 13:
                        finishDelayed();
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        callDescText.setText(R.string.voice_call_tips_cancel0);
                        break;
                    case 14:
                        finishDelayed();
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        callDescText.setText(R.string.voice_call_tips_cancel1);
                        break;
                    // The caller sees the no-answer tip and the callee the missed-call tip.
                    case 15:// 超时未接听 自动结束
                        onThePhoneTipsText.setVisibility(View.GONE);
                        callDescText.setVisibility(View.VISIBLE);
                        if (UserSession.isSelf(callerUserId)) {
                            callDescText.setText(CallTipsText.noAnswerTip());
                        } else {
                            callDescText.setText(CallTipsText.missedCallTip());
                        }
                        break;
                    case 16:
                        // 只处理 通话中的情况
                        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isHaveACall()) {
                            onThePhoneTipsText.setVisibility(View.VISIBLE);
                            onThePhoneTipsText.setText(R.string.voice_call_tips_voice_call_end);
                        }
                        break;
                    default:
                        onThePhoneTipsText.setVisibility(View.VISIBLE);
                        onThePhoneTipsText.setText(R.string.voice_call_tips_voice_call_end);
                }
                break;
            // Also reached from restoreSession and from onInviteAcceptedByInviter with code 5,
            // which has no meaning outside CALL_OVER.
            case "ON_THE_PHONE":
                showOnThePhoneLayout();
                break;
        }
    }
    @Override
    public void onCallEmoji(CallEmojiBean data){
        if (data != null) {
            loadEmojiImage(data.getUrl(), animAvatar2);
        }
    }
    /**
     * 加载表情
     * @param url 表情扎图
     * @param imageView 容器
     */
    public final void loadEmojiImage(String url,ImageView imageView) {
        // When EmojiLoader invokes the callback, the container is reset to the transparent 1px
        // drawable, so the next emoji starts from an empty view.
        EmojiLoader.load(imageView, url, (o)->{
            clearImageCallback(imageView,o);
        });
    }
    private void clearImageCallback(ImageView imageView,Object o){
        if (imageView != null) {
            clearImage(imageView);
        }
    }
    /**
     * 清除表情图片
     * @param v1 容器
     */
    public final void clearImage(ImageView v1) {
        v1.setImageResource(R.drawable.trans_1px);
        v1.setBackgroundResource(R.drawable.trans_1px);
    }
    /**
     * 显示卡片正面
     */
    public final void showCardFront(){
        CallAnimUtils.stopStarAnim();
        CallAnimUtils.stopHaloAnim();
        cardFrontLayout.setVisibility(View.VISIBLE);
        cardBack.setVisibility(View.VISIBLE);
        if(cardCountdown != null){
            UIHandler.get().removeCallbacks(cardTimeoutTask);
            cardCountdown.flipOpen();
            UIHandler.get().postDelayed(cardTimeoutTask, 20000L);
        }
    }
    /**
     * Closes the open card and then redraws the session's current card through showCard.
     */
    public Runnable cardTimeoutTask = () -> {
        if(cardCountdown != null) cardCountdown.flipClose((verified) -> refreshCardOnTick(verified));
    };
    private void refreshCardOnTick(Boolean verify){
        showCard(getCardBean(), false);
    }

    /**
     * Acts only while the service status is ON_THE_PHONE. With no card yet, the back shows with
     * star and halo animations. With a card, the front is drawn with isOnthePhone true, which
     * skips the fly animations. In any other status the gift row is hidden.
     */
    public final void refreshOnThePhone(){
        if(VoiceCallService.getInstance() != null && "ON_THE_PHONE".equals(VoiceCallService.getInstance().getSessionStatus())){
            VoiceCallCardBean cardBean = null;
            if(VoiceCallService.getInstance().getSession() != null) cardBean = VoiceCallService.getInstance().getSession().getVoiceCallCardBean();
            cardGiftLayout.setVisibility(View.VISIBLE);
            if(cardBean == null){
                cardFrontLayout.setVisibility(View.GONE);
                cardBack.setVisibility(View.VISIBLE);
                CallAnimUtils.startStarAnim(cardStar);
                CallAnimUtils.startHaloAnim(cardHalo);
            }else {
                cardFrontLayout.setVisibility(View.VISIBLE);
                cardBack.setVisibility(View.GONE);
                showCard(cardBean,true);
            }
        }else {
            cardGiftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null cards are ignored. Each call cancels a pending flip-back and locks clicks until
     * getIntervalTime() seconds have passed (5 gives 5000 ms). It then clears the text, button and
     * gift views before the type switch, so nothing from a previous card remains.
     */
    public final void showCard(VoiceCallCardBean cardBean, boolean isOnthePhone) {
        if (cardBean == null) {
            return;
        }

        UIHandler.get().removeCallbacks(cardTimeoutTask);
        cardLayout.setTag("clickable:false");
        UIHandler.get().postDelayed(()-> enableCardClick(),cardBean.getIntervalTime()*1000);
        cardLayout.setVisibility(View.VISIBLE);
        cardContentText0.setText(StringUtils.isEmptyOrNullStr(cardBean.getTitle()) ? "" : cardBean.getTitle());
        cardButton.setVisibility(View.GONE);
        if (StringUtils.isEmptyOrNullStr(cardBean.getDesc())) {
            cardDescText.setVisibility(View.GONE);
        } else {
            cardDescText.setVisibility(View.VISIBLE);
            cardDescText.setText(cardBean.getDesc());
        }
        cardGiftLayout.setVisibility(View.GONE);
        cardContentText1.setText("");
        cardGiftImage.setImageResource(R.drawable.trans_1px);
        cardGiftIconAnim.setImageResource(R.drawable.trans_1px);
        cardGiftIconAnim.setVisibility(View.GONE);
        // Type 2 shows a gift looked up in UserState, type 3 a reward amount and type 4 a share
        // offer; any other type shows only the plain front image.
        switch (cardBean.getCardType()) {
            case 2: {// 送礼卡
                cardFrontImage.setImageResource(R.drawable.voice_call_card_gift);
                if(!StringUtils.isEmptyOrNullStr(cardBean.getGiftId())) {
                    
                    cardGiftLayout.setVisibility(View.VISIBLE);
                    // The gift id string goes through ValueOf.toLong. When UserState has no such
                    // gift, the image and text stay cleared, but flyGift is still called and
                    // returns once it sees null.
                    GiftEntity giftEntity = UserState.get()
                            .getGift(ValueOf.toLong(cardBean.getGiftId()));
                    if (giftEntity != null) {
                        ImageRequestBuilder giftImageRequest = ImageLoader2.loadUrl(giftEntity.getTbl_https()).asBuilder();
                        giftImageRequest.placeholder(R.drawable.icon_gift_default);
                        giftImageRequest.build().show(cardGiftImage);
                        cardContentText1.setText(ResUtil.getString(R.string.voice_call_card_gift, giftEntity.getName(), cardBean.getGiftNum()));

                        ImageRequestBuilder animImageRequest = ImageLoader2.loadUrl(giftEntity.getTbl_https()).asBuilder();
                        animImageRequest.placeholder(R.drawable.icon_gift_default);
                        animImageRequest.build().show(cardGiftIconAnim);
                    }
                    // Fly animations run only for newly drawn cards, not when the in-call layout
                    // redraws a card with isOnthePhone true.
                    if(!isOnthePhone) flyGift(giftEntity);
                }else{
                    cardGiftLayout.setVisibility(View.GONE);
                }
            }
            break;
            case 3: { // 积分卡（勾靓币）
                cardFrontImage.setImageResource(R.drawable.voice_call_card_gouliang);
                if(!StringUtils.isEmptyOrNullStr(cardBean.getRewards())) {
                    cardGiftLayout.setVisibility(View.VISIBLE);
                    cardContentText1.setText(ResUtil.getString(R.string.voice_call_gouliang, cardBean.getRewards()));
                }else {
                    cardGiftLayout.setVisibility(View.GONE);
                }
                cardGiftImage.setImageResource(R.drawable.voice_call_icon_gouliang);
                if(!isOnthePhone) flyGouLiangIcon();
            }
            break;
            case 4: { // 分享后领取
                cardFrontImage.setImageResource(R.drawable.voice_call_card_gouliang);
                // An unshared type 4 card shows the card button, whose tap calls
                // requestGiftShare(true). A shared one shows its description instead.
                if (cardBean.isShared()) {
                    if (StringUtils.isEmptyOrNullStr(cardBean.getDesc())) {
                        cardDescText.setVisibility(View.GONE);
                    } else {
                        cardDescText.setVisibility(View.VISIBLE);
                        cardDescText.setText(cardBean.getDesc());
                    }
                    cardButton.setVisibility(View.GONE);
                } else {
                    cardDescText.setText("");
                    cardButton.setVisibility(View.VISIBLE);
                    cardButton.setOnClickListener((v) -> onGiftCardClick(v));
                }
            }
            break;
            default:
                cardFrontImage.setImageResource(R.drawable.voice_call_card_normal);
                break;
        }
        // The callee never gets the card button and always sees the caller-card text, which
        // overrides whatever the type branches set.
        if (UserSession.isSelf(beCallerUserId)) {
            cardButton.setVisibility(View.GONE);
            cardDescText.setVisibility(View.VISIBLE);
            cardDescText.setText(R.string.voice_call_card_of_caller);
        }
    }

    /**
     * 抢勾靓币，过一段时间后才能点击
     */
    private void onCardClick(View view) {
        onCardTap();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * 送礼物 （点击分享）
     */
    private void onGiftCardClick(View view) {
        // Starts a share with markShared true, so a later share click sets the shared flag and the
        // next onResume runs markCardShared.
        cardButton.setVisibility(View.VISIBLE);
        requestGiftShare(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 领取奖励 正面点击 通话中
     */
    public final void onCardTap(){
        // Only the caller can open a clickable card. The callee, or a card still locked by
        // showCard, gets a shake; a user who is neither party returns silently. Opening asks the
        // presenter to openCard and flips the card face up with its 20 s timeout.
        if(cardLayout == null) return;
        if (!(UserSession.isSelf(beCallerUserId) || "clickable:false".equals(cardLayout.getTag()))) {
            if(!UserSession.isSelf(callerUserId)){
                return;
            }
            if(getPresenter() != null) getPresenter().openCard();
            showCardFront();
            return;
        }
        CallAnimUtils.shakeView(cardLayout);
    }


    /**
     * 飞礼物Icon到头像上
     * @param giftEntity 礼物
     */
    public final void flyGift(GiftEntity giftEntity) {
        // Positions are measured before the null check, so they are filled even for an unknown
        // gift. The icon flies to the callee's avatar: avatar2 when the local user called, avatar1
        // when the local user is the callee.
        if (isFinishing()) {
            return;
        }
        LogUtils.d("Lin", "flyGift");
        computeFlyPositions();
        if(giftEntity == null) return;
        ImageRequestBuilder giftImageRequest = ImageLoader2.loadUrl(giftEntity.getTbl_https()).asBuilder();
        giftImageRequest.placeholder(R.drawable.icon_gift_default);
        giftImageRequest.build().show(cardGiftIconAnim);
        CallAnimUtils.flyIcon(cardGiftIconAnim,
                UserSession.isSelf(callerUserId) ? avatar2 : avatar1,
                flyTargetPos,
                UserSession.isSelf(callerUserId) ? flyAvatar2Pos : flyAvatar1Pos,
                1000);
    }

    /**
     * Counterpart of flyGift for point cards: the icon flies to the caller's avatar, which is
     * avatar1 when the local user called and avatar2 otherwise.
     */
    public final void flyGouLiangIcon() {
        if (isFinishing()) {
            return;
        }
        LogUtils.d("Lin", "flyGouLiang");
        computeFlyPositions();
        cardGiftIconAnim.setImageResource(R.drawable.voice_call_icon_gouliang);
        CallAnimUtils.flyIcon(cardGiftIconAnim,
                UserSession.isSelf(callerUserId) ? avatar1 : avatar2,
                flyTargetPos,
                UserSession.isSelf(callerUserId) ? flyAvatar1Pos : flyAvatar2Pos,
                1000);
    }
    /**
     * Both arrays are created with length 2, so only the x check decides whether to measure; once
     * avatar1 reports a non-zero x, the values are kept. The target x centres a 120dp square on
     * screen: at 1080 px wide and 3x density it is 540 - 360/2 = 360. The y centres it within the
     * card's height, below the card's top.
     */
    public final void computeFlyPositions(){
        if (flyAvatar1Pos == null || flyAvatar1Pos.length < 1 || flyAvatar1Pos[0] == 0) {
            int[] location = new int[2];
            cardLayout.getLocationOnScreen(location);
            LogUtils.d("Lin", "fly layoutCard.getHeight():" + cardLayout.getHeight() + " ivCardGiftIconAnim.getWidth():" + cardGiftIconAnim.getWidth());
            flyTargetPos[0] = DeviceUtils.getScreenWidth(this) / 2 - DensityUtil.dip2px(120.0F) / 2;
            flyTargetPos[1] = location[1] + (cardLayout.getHeight() - DensityUtil.dip2px(120.0F)) / 2;
            avatar1.getLocationOnScreen(flyAvatar1Pos);
            avatar2.getLocationOnScreen(flyAvatar2Pos);
        }
    }

    /**
     * Serves both restore and live acceptance. It syncs the speaker icon, stops any ring, passes
     * true to setLocalMute, and swaps the ringing header for the in-call header, clock and control
     * row. It then enables mute and speaker, cancels the ripple and pick-up animations and draws
     * the card through refreshOnThePhone.
     */
    public final void showOnThePhoneLayout() {
        syncSpeakerIcon();
        CallRingPlayer.get().stop();
        setLocalMute(true);

        callDescButton.setVisibility(View.GONE);
        avatarBackground.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        headerView.setVisibility(View.VISIBLE);
        genderAndVipLayout.setVisibility(View.GONE);
        onThePhoneTipsText.setVisibility(View.VISIBLE);
        clockText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        callDescText.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
        onThePhoneLayout.setVisibility(View.VISIBLE);
        endCallButton.setVisibility(View.VISIBLE);
        noMoneyLayout.setVisibility(View.GONE);
        callInPickup.setVisibility(View.GONE);
        hangUpButton.setVisibility(View.GONE);
        muteButton.setEnabled(true);
        speakerButton.setEnabled(true);
        CallAnimUtils.cancelRippleAnim();
        CallAnimUtils.cancelPickUpAnim();
        refreshOnThePhone();
    }

    @Override
    public void finish() {
        // Turns off the base activity's animation; overridePendingTransition must come right after
        // super.finish() for the exit transition to apply.
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(R.anim.push_no_anim, R.anim.picture_up_out);
    }

    /**
     * 挂断
     */
    private void onHungUpResult(Object data) {
        // data must be a non-null Boolean, since unboxing null would throw. Success ends the call
        // with code 9, and failure leaves the UI unchanged.
        Boolean hangUpSuccess = (Boolean) data;
        if (hangUpSuccess) {
            updateCallState(9, "CALL_OVER");
        }
    }

    /**
     * 结束通话
     */
    public final void endCallAction() {
        // With no service, only the UI is set to CALL_OVER. The caller (role 2) cancels or ends
        // through cancelOrHangUp, and any other role, including 0, hangs up through hangupCall.
        if (VoiceCallService.getInstance() == null) {
            setCallState("CALL_OVER");
        } else if (callRole == 2) {
            cancelOrHangUp();
        } else {
            doHangUp();
        }
    }
 
    /**
     * Before the call connects, the service cancels the invite, giving code 13 on success. Once
     * isHaveACall is true, it ends the call instead, giving code 11.
     */
    public final void cancelOrHangUp() {
        if (VoiceCallService.getInstance() == null) {
            setCallState("CALL_OVER");
        } else if (!isOnThePhone()) {
            VoiceCallService.getInstance().cancelCall(this::onCancelResult);
        } else {
            //通话中：结束通话
            VoiceCallService.getInstance().endCall(this::onEndResult);
        }
    }

    private void onCancelResult(Object data) {
        Boolean endSuccess = (Boolean) data;
        if (endSuccess) {
            updateCallState(13, "CALL_OVER");
        }
    }

    private void onEndResult(Object data) {
        Boolean endSuccess = (Boolean) data;
        if (endSuccess) {
            updateCallState(11, "CALL_OVER");
        }
    }

    /**
     * Result of hangUp's cancelCall for the callee's refuse; success ends the call with code 3,
     * which closes the screen after 3 s.
     */
    private void onRefuseResult(Object data) {
        Boolean refuseSuccess =   (Boolean) data;
        if (refuseSuccess) {
            updateCallState(3, "CALL_OVER");
        }
    }

    /**
     * 开始通话结果回调
     * @param data
     */
    private void onCallStartedResult(Object data) {
        // Result of the caller's joinChannel in CALLING: failure ends the call with code 8, and
        // success plays the waiting tone.
        Boolean success = (Boolean) data;
        if (!success) {
            updateCallState(8, "CALL_OVER");
        } else {
            CallRingPlayer.get().playWaitingTone();
        }
    }

    private void hideTips() {
        tipsLayout.setVisibility(View.GONE);
    }

    public final void finishDelayed() {
        // Posts finish on UIHandler after 3000 ms. Codes 3, 4, 13 and 14, the error exit and the
        // end broadcast rely on it.
        UIHandler.get().postDelayed(this::finish, 3000L);
    }

    /**
     * 显示底部挂电话 确认
     */
    public final void showEndCallConfirm() {
        // Skipped while the activity is stopped. The dialog is built once and reused. Its negative
        // button confirms through endCallAction, and its positive button only dismisses it.
        if(!visible) return;
        if (endConfirmDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setDarkTheme(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setContent(ResUtil.getString(R.string.voice_call_end_call_confirm_content));
            builder.setNegativeButton(ResUtil.getString(R.string.voice_call_end_call_confirm_0),(v)->  onEndCallConfirmClick(v));
            builder.setPositiveButton(ResUtil.getString(R.string.voice_call_end_call_confirm_1),(v)->  onCancelEndCallClick(v));
            endConfirmDialog = builder.show();
        } else {
            if (!endConfirmDialog.isShowing())
                endConfirmDialog.show();
        }
    }
    /**
     * 挂电话时候的前置条件
     */
    public final void onEndCallClick() {
        // Asks for confirmation only while the service reports an active call; otherwise the end
        // runs at once.
        if (VoiceCallService.getInstance() == null) {
            endCallAction();
        } else {
            if (isOnThePhone()) {
                showEndCallConfirm();
            } else {
                endCallAction();
            }
        }
    }

    /**
     * False when there is no service.
     */
    public final boolean isOnThePhone() {
        boolean isOnThePhone = false;
        if (VoiceCallService.getInstance() != null) {
            isOnThePhone = VoiceCallService.getInstance().isHaveACall();
        }
        return isOnThePhone;
    }

    /**
     * 是否已掉过一次最小化接口
     */
    public final void showMinTipsOrExit() {
        // The first exit shows a tip dialog. Confirming it writes voice_call_has_min_tips, so
        // every later back or collapse goes straight to exitCall.
        boolean hasShowMinTips = SPHelper.readBoolean("voice_call_has_min_tips", false);
        if (hasShowMinTips) {
            exitCall();
        } else {
            if (minTipsDialog != null && !minTipsDialog.isShowing()) {
                minTipsDialog.show();
            } else {
                CommonDialog.Builder builder = new CommonDialog.Builder(this);
                builder.setDarkTheme(true);
                builder.setTitle(ResUtil.getString(R.string.a_0112));
                builder.setContent(ResUtil.getString(R.string.voice_call_min_tips));
                builder.setNeutralButton(ResUtil.getString(R.string.a_1778),(v)->  onMinTipsConfirmClick(v));
                minTipsDialog = builder.show();
            }
        }
    }

    /**
     * 最小化提示 - 确认
     */
    private void onMinTipsConfirmClick(View view) {
        if (minTipsDialog != null) {
            minTipsDialog.dismiss();
        }
        SPHelper.write("voice_call_has_min_tips", true);
        exitCall();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 最小化通话界面，基本相当于直接返回
     */
    public final void exitCall() {
        // Turns speakerphone on and shows the floating call window for callRole. It then calls
        // super.onBackPressed() directly, because this class's onBackPressed would lead back into
        // requestExit.
        setSpeakerphone(true);
        CallFloatHelper.showFloatWindow(callRole);
        super.onBackPressed();
    }

    /**
     * 取消结束
     */
    private void onCancelEndCallClick(View view) {
        if (endConfirmDialog != null) {
            endConfirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * 结束通话 - 确认
     */
    private void onEndCallConfirmClick(View view) {
        endCallAction();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * 跳转充值
     */
    private void onChargeClick(View view) {
        // Only the source label depends on the session type; the other openRecharge arguments are
        // fixed.
        String pageSource = "MATCH".equals(sessionType) ? "随机匹配" : "1v1呼叫前";
        AppManager2.get().getPayModule().openRecharge(getContext(), 0L, 0L, 2, pageSource);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Error code 20003 keeps the screen open with the no-balance tip and a recharge button. Any
     * other error shows its message as a toast when there is one. Every path other than 20003,
     * including a null or zero-code error, destroys the call and finishes after 3 s.
     */
    private void handleCallError(ApiException e) {
        if (isFinishing()) {
            return;
        }
        if (e != null && e.getErrorCode() != 0) {
            if (20003 == e.getErrorCode()) {
                callDescText.setVisibility(View.VISIBLE);
                callDescButton.setVisibility(View.VISIBLE);
                callDescText.setText(CallTipsText.noBalanceTip());
                callDescButton.setText(R.string.voice_call_to_charge);
                callDescButton.setOnClickListener((b)->onChargeClick(b));
                return;
            } else {
                if (!StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                    ToastUtil.s(e.getErrorMsg());
                    exitAndFinish();
                    return;
                }
            }
        }
        exitAndFinish();
    }

    public final void exitAndFinish() {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().destroyCall();
        }
        finishDelayed();
    }

    /**
     * Hands the created call to the service to start the outgoing call; if the service is gone, it
     * only logs.
     */
    private void onCallBeanReady(CallBean call) {
        if (isFinishing()) {
            return;
        }
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().startOutgoingCall(call);
        } else {
            LogUtils.d("not ready");
        }
    }

    /**
     * Listens for ACTION_VOICE_CALL_END from BroadcastCenter. If the BundleData extra holds a
     * session that still reports a call, the end popup shows its channel and final duration; any
     * other case closes the screen after 3 s.
     */
    public CommonBroadcast voiceCallEndReceiver = new CommonBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            switch (intent.getAction()) {
                case "ACTION_VOICE_CALL_END":
                    // 语音通话结束
                    if (intent.getExtras() != null && intent.hasExtra("ACTION_VOICE_CALL_END")) {
                        BundleData bundle = intent.getParcelableExtra("ACTION_VOICE_CALL_END");
                        Session session = (Session) bundle.get("session");
                        if (session != null && session.isHaveACall()) {
                            showEndTipsPopup(session.getChannel(), session.getCallFinalDuration());
                        } else {
                            finishDelayed();
                        }
                    } else {
                        finishDelayed();
                    }
                    break;
            }
        }

    };

    public CallEndPopup popupWindow;

    /**
     * 通话被挂断后的提示浮窗
     */
    public final void showEndTipsPopup(String channel, long duration) {

        // allowFinish is reset first, so closing this popup finishes the screen. The popup shows
        // the other party (the caller in role 1, the callee otherwise) and replaces any popup
        // already showing. Without that party's info, the screen just closes after 3 s.
        allowFinish = true;
        if (isFinishing()) {
            return;
        }
        UserInfoBean targetUser = null;
        if (callRole == 1) {
            targetUser = callerInfo;
        } else {
            targetUser = beCallerInfo;
        }
        if (targetUser == null) {
            finishDelayed();
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new CallEndPopup(this, channel, targetUser, callRole, duration);
        popupWindow.setOnCloseListener(()->{finishIfAllowed();});
        popupWindow.showPopup();
    }

    private void finishIfAllowed() {
        if (allowFinish) {
            finish();
        }
    }


    @Override
    public CallingPresenter createPresenter() {
        return new CallingPresenterImpl();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public boolean isShowing() {
        // Reports the flag set in onResume and cleared in onStop, not the window state.
        return visible;
    }

    public final void requestExit(){
        showMinTipsOrExit();
    }

    @Override
    public void onBackPressed() {
        requestExit();
    }

    /**
     * Set by ShareCardCallback when a marked share is clicked, and cleared when a new share
     * starts; onResume turns it into markCardShared. It is not reset afterwards, so later resumes
     * call markCardShared again, which returns early once the card is marked.
     */
    public boolean shared = false;
    /**
     * Marks the session card shared, shows its description in place of the button, flies the point
     * icon and reports the record id to the presenter. A card that is already shared returns at
     * once.
     */
    public final void markCardShared(){
        VoiceCallCardBean bean = getCardBean();
        if(bean != null && bean.isShared()){
            return;
        }
        if(bean != null) {
            bean.setShared(true);
            if (StringUtils.isEmptyOrNullStr(bean.getDesc())) {
                cardDescText.setVisibility(View.GONE);
            } else {
                cardDescText.setVisibility(View.VISIBLE);
                cardDescText.setText(bean.getDesc());
            }
        }
        cardButton.setVisibility(View.GONE);
        flyGouLiangIcon();
        if(bean != null && getPresenter() != null) getPresenter().reportCardShared(bean.getRecordId());
    }

    /**
     * Needs a session with a non-empty channel, otherwise nothing happens. The card button passes
     * true and the share button false, so only the card path can set the shared flag.
     */
    public final void requestGiftShare(boolean share) {
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null
                && !StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getChannel())) {
            String channel = VoiceCallService.getInstance().getSession().getChannel();
            requestGameSession(channel,share);
        }
    }

    /**
     * Shows the loading dialog, clears shared and runs ShareCardTask through RxUtils.io; the
     * task's onNext dismisses the loading dialog.
     */
    private void requestGameSession(String channel,boolean markShared) {
        showLoadingDialog(false);
        shared = false;
        RxUtils.io(this, new ShareCardTask(this,channel,markShared));
    }

    private void onBigEmojiClick(View view) {
        // Fast double taps are ignored. The listener's a callback sends the chosen expression's id
        // on the current channel through the presenter, and onDismiss dismisses the dialog with
        // state loss allowed.
        if (!DoubleClickCheck.isFastDoubleClick()) {
            bigExpressionDialog = new BigExpressionV2Dialog();
            bigExpressionDialog.setListener(new BigExpressionListener() {
                @Override
                public void a(int position, BigExpression bigExpression) {
                    if(VoiceCallService.getInstance() != null){
                        Session session = VoiceCallService.getInstance().getSession();
                        if(session != null){
                            String channel = session.getChannel();
                            mPresenter.sendBigExpression(channel, bigExpression.getId());
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    if (bigExpressionDialog != null) {
                        bigExpressionDialog.dismissAllowingStateLoss();
                    }
                }
            });
            bigExpressionDialog.show(this, "BigExpressionV2Dialog");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onViewClick(View v) {
        // Nothing is handled without an RTC engine, including hang-up, pick-up and end-call taps.
        final RtcEngine rtcEngine = VoiceCallService.getInstance().getRtcEngine();
        if (rtcEngine == null) return;
        if (v.getId() == R.id.btnHungUp) {
            hangUp();
        } else if (v.getId() == R.id.btnPickUp) {
            onPickUpClick();
        }else if (v.getId() == R.id.btnEndCall) {
            onEndCallClick();
        } else if (v.getId() == R.id.ibMute) {
            if (rtcEngine != null) {
                // mute is the opposite of the service's current flag, and true when there is no
                // service; the engine stream, the service flag and the icon are set together.
                boolean mute = VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isMuted() ? false : true;
                rtcEngine.muteLocalAudioStream(mute);
                VoiceCallService.getInstance().setMuted(mute);
                if (mute) {
                    muteButton.setImageResource(R.drawable.voicecall_ic_mute_checked);
                } else {
                    muteButton.setImageResource(R.drawable.selector_ic_mute);
                }
            }
        } else if (v.getId() == R.id.ibSpeaker) {
            // Toggles against the engine's own state, not a stored flag.
            setSpeakerphone(!rtcEngine.isSpeakerphoneEnabled());
        } else if(v.getId() == R.id.ibShare){
         requestGiftShare(false);
        }
    }

    /**
     * 更新Mute按钮状态
     */
    public final void updateMuteIcon() {

        // Draws the icon from the service's muted flag and treats a missing service as unmuted.
        boolean isMuted = VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isMuted();
        if (isMuted) {
            muteButton.setImageResource(R.drawable.voicecall_ic_mute_checked);
        } else {
            muteButton.setImageResource(R.drawable.selector_ic_mute);
        }
    }

    /**
     * Mirrors the engine's speakerphone state onto the icon; with no engine, the icon is left as
     * it is.
     */
    public final void syncSpeakerIcon() {
        RtcEngine rtcEngine = VoiceCallService.getInstance().getRtcEngine();
        if (rtcEngine == null) {
            return;
        }
        if (rtcEngine.isSpeakerphoneEnabled()) {
            speakerButton.setImageResource(R.drawable.voicecall_ic_speaker_checked);
        } else {
            speakerButton.setImageResource(R.drawable.selector_ic_speaker);
        }
    }

    @Override
    public void onResume() {
        // Each resume marks the screen visible, registers again as the service listener, rebinds
        // the clock views, checks the session again and applies a pending share.
        super.onResume();
        visible = true;
        VoiceCallService.getInstance().setListener(this);
        CallClockManager.get().bindViews(clockText, onThePhoneTipsText);
        checkCallSession();
        if(shared){
            markCardShared();
        }
    }

    /**
     * True between onResume and onStop; it gates the end-call confirmation and is returned by
     * isShowing.
     */
    public boolean visible;
    @Override
    public void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Joins the RTC channel in the current role; with no service, the callback never runs.
     */
    public final void requestCallAction(Callback callback) {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().joinChannel(callRole, callback);
        }
    }

    /**
     * The callee's refuse: it cancels the invite and reports through onRefuseResult, giving code
     * 3.
     */
    public final void hangUp() {
        VoiceCallService.getInstance().cancelCall(this::onRefuseResult);
    }

    /**
     * 通话的一方，挂电话
     */
    public final void doHangUp() {
        // Used for the callee's end action; success reports code 9 through onHungUpResult.
        VoiceCallService.getInstance().hangupCall(this::onHungUpResult);
    }
    /**
     * 接听
     */
    public void onPickUpClick() {
        // If the local user is in a chat room, a dialog asks first; otherwise answering goes
        // straight to endCallAndCleanup, which joins the channel.
        if(AppManager2.get().getChatRoom().isInRoom(UserSession.getUserId())){
            showLeaveChatroomDialog();
        }else{
            endCallAndCleanup();
        }
    }

    /**
     * Passes the flag straight to the service's setAudioEnabled, and does nothing with no service.
     */
    public final void setLocalMute(boolean mute) {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setAudioEnabled(mute);
        }
    }

    /**
     * Reads the session again and redraws, then asks for audio recording. On denial, the callee
     * refuses through hangUp and the caller cancels or ends through cancelOrHangUp; granted
     * permission needs no further step here.
     */
    public final void startCallFlow() {
        initData();
        restoreSession();
        PermissionHelper.requestRecordAudio(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean isGranted) {
                if (!isGranted) {
                    ToastUtil.s(R.string.voice_call_permission_record);
                    if(callRole != 2){
                        hangUp();
                    }else{
                        cancelOrHangUp();
                    }

                }
            }
        });
    }

    /**
     * Leaves any chat room, switches speakerphone off and joins the channel. onCallEndedResult
     * then ends the call with code 8, or shows the in-call row with the hang-up button.
     */
    public final void endCallAndCleanup(){
        if (AppManager2.get().getChatRoom() != null) {
            AppManager2.get().getChatRoom().destory();
        }
        if (VoiceCallService.getInstance().getRtcEngine() != null) {
            VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(false);
        }
        requestCallAction(this::onCallEndedResult);
    }

    private void onCallEndedResult(Object data){
        Boolean success = (Boolean) data;
        // Both outcomes stop the ring first; success only switches button visibility and leaves
        // the rest of the layout to later status callbacks.
        if (!success) {
            CallRingPlayer.get().stop();
            updateCallState(8, "CALL_OVER");
        } else {
            CallRingPlayer.get().stop();
            onThePhoneLayout.setVisibility(View.VISIBLE);
            hangUpButton.setVisibility(View.VISIBLE);
            endCallButton.setVisibility(View.GONE);
            callInPickup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching the icon when there is no engine.
     */
    public final void setSpeakerphone(boolean enabled) {
        final RtcEngine rtcEngine = VoiceCallService.getInstance().getRtcEngine();
        if (rtcEngine == null) return;
        rtcEngine.setEnableSpeakerphone(enabled);
        if (enabled) {
            speakerButton.setImageResource(R.drawable.voicecall_ic_speaker_checked);
        } else {
            speakerButton.setImageResource(R.drawable.selector_ic_speaker);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new call reaches this instance. allowFinish is cleared before the old end popup is
        // dismissed, so a close callback fired by that dismissal cannot finish the screen; then
        // the whole flow restarts for the new session.
        super.onNewIntent(intent);
        allowFinish = false;
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (intent != null && intent.getExtras() != null) {
            intent.getExtras().getString("whereFrom");
        }
        startCallFlow();
    }
    
    @Override
    public void onCardOpened() {
        // Acts only when the card is open; after it closes, onCardTimerRefresh redraws the current
        // card.
        if(cardCountdown != null && cardCountdown.isOpened()){
            cardCountdown.flipClose((verified) -> onCardTimerRefresh(verified));
        }
    }

    private void onCardTimerRefresh(Boolean verify){
        VoiceCallCardBean cardBean = getCardBean();
        if (cardBean != null) {
            showCard(cardBean, false);
        }
    }

    @Override
    public void onTipsPush(VoiceCallTopTipsBean data) {
        // Shows the banner and schedules hideTips after getDuration() seconds, so 3 gives 3000 ms.
        // The button is shown and wired only when there is button text, and its listener is
        // cleared otherwise, so an old jump cannot fire.
        if (data == null) {
            return;
        }
        UIHandler.get().postDelayed(this::hideTips, data.getDuration() * 1000);
        tipsLayout.setVisibility(View.VISIBLE);
        tipsContentText.setText(StringUtils.isEmptyOrNullStr(data.getContent()) ? "" : data.getContent());
        if (!StringUtils.isEmptyOrNullStr(data.getBtnText())) {
            tipsButton.setVisibility(View.VISIBLE);
            tipsButton.setText(data.getBtnText());
            tipsButton.setOnClickListener((v) -> onTipsButtonClick(data, v));
        } else {
            tipsButton.setVisibility(View.GONE);
            tipsButton.setOnClickListener(null);
        }
    }

    /**
     * 提示按钮跳转
     * @param data {@link VoiceCallTopTipsBean#getBtnJump()}
     */
    private void onTipsButtonClick(VoiceCallTopTipsBean data, View v) {
        // Opens the push's jump target through JumpRouter.
        JumpRouter.jump(getContext(), data.getBtnJump(), null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 余额提示推送
     * @param data {@link VoiceCallGodMoneyBean}
     */
    @Override
    public void onGodMoneyPush(VoiceCallGodMoneyBean data) {
        // A null push hides the balance text; otherwise its content is shown.
        if (data == null) {
            godMoneyText.setVisibility(View.GONE);
            return;
        }
        godMoneyText.setVisibility(View.VISIBLE);
        godMoneyText.setText(data.getContent());
    }

    @Override
    public void onCardPush(VoiceCallCardBean data) {
        // Drops cards with record id 0 and any card whose id is not above the stored card's: with
        // card 7 stored, pushes of 5 or 7 are dropped and 8 is taken. A new card is reported and
        // stored on the session. The caller sees it redrawn, after an open card is closed first,
        // and the callee sees the front for 1 s before it turns back.
        if(data != null && data.getRecordId() != 0){
            if(VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null
                    && VoiceCallService.getInstance().getSession().getVoiceCallCardBean() != null
                    && data.getRecordId() != 0
                    && data.getRecordId() <= VoiceCallService.getInstance().getSession().getVoiceCallCardBean().getRecordId()
            ){

                return;
            }
            if(getPresenter() != null) getPresenter().reportCardReceived(data.getRecordId());
            if(VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null) {
                VoiceCallService.getInstance().getSession().setVoiceCallCardBean(data);
            }
            if (UserSession.isSelf(callerUserId)) {
                if(cardCountdown != null && cardCountdown.isOpened()){
                    cardCountdown.flipClose((verified) -> refreshCardOnPush(verified));
                } else {
                    showCard(getCardBean(), false);
                }
            } else {
                showCardFront();
                UIHandler.get().postDelayed(()-> onCardTimeout(), 1000L);
            }
        }
    }
    /**
     * 卡片正面显示1秒后翻回
     */
    private void onCardTimeout(){
        // Closes the card only if it is still open after the 1 s display, then redraws it.
        if(cardCountdown != null && cardCountdown.isOpened()){
            cardCountdown.flipClose((verified) -> refreshCardAfterFlip(verified));
        }
    }
    private void refreshCardAfterFlip(Boolean verify){
        showCard(getCardBean(), false);
    }
    private void refreshCardOnPush(Boolean verify){
        VoiceCallCardBean cardBean = getCardBean();
        showCard(cardBean,false);
    }

    @Override
    public void onInviteReceivedByInvitee() {

    }

    @Override
    public void onInviteAcceptedByInviter(String channel, String targetId, String extra) {
        // Only the caller moves to ON_THE_PHONE here; the callee switches in
        // onInviteeNotifiedInviterAccepted.
        if(VoiceCallService.getInstance() != null) {
            if (VoiceCallService.getInstance().isCaller(UserSession.getUserId())) {
                updateCallState(5, "ON_THE_PHONE");
            }
        }
    }

    @Override
    public void onInviteeNotifiedInviterAccepted() {
        if (VoiceCallService.getInstance() != null) {
            if(VoiceCallService.getInstance().isBeCaller(UserSession.getUserId())){
                setCallState("ON_THE_PHONE");
            }
        }
    }

    @Override
    public void onConnectionBanned() {
        updateCallState(16, "CALL_OVER");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int elapsed) {
        // The RTC uid is compared as a string with both user ids. Either match ends the call with
        // code 7, and other uids are ignored.
        String uidstr = String.valueOf(uid);
        // 监听对方离线
        if (uidstr.equals(beCallerUserId)) {
            updateCallState(7, "CALL_OVER");
        } else if (uidstr.equals(callerUserId)) {
            updateCallState(7, "CALL_OVER");
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
    }

    @Override
    public void onInviteEndByInvitee(String channel, String inviteeId, String extra) {
        updateCallState(12, "CALL_OVER");
    }

    @Override
    public void onInviteEndByServer(VoiceCallCMDBean data) {
        // Reason 5 shows the no-money layout before the call ends with code 17. The CALL_OVER
        // drawing does not hide that layout, so it stays up.
        if (data != null && data.getReason() == 5) {
            noMoneyLayout.setVisibility(View.VISIBLE);
        }
        updateCallState(17, "CALL_OVER");
    }

    @Override
    public void onInviteCancelByInvitee(String channel, String targetId) {
        updateCallState(14, "CALL_OVER");
    }

    /**
     * 邀请方收到 接受回复 - 被拒绝
     */
    @Override
    public void onInviteRefusedByInviter(String channel, String targetId, int reason) {
        // The reason is built into the state text that code 4 searches for digits.
        applyCallState(4, "CALL_OVER","{\"\reason\":"+reason+"}");
    }

    @Override
    public void onInviteEndByInviter(String channel, String inviterId) {
        updateCallState(10, "CALL_OVER");
    }

    @Override
    public void onInviteTimeOut(String channel, String targetId) {
        updateCallState(15, "CALL_OVER");
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before the listener is cleared and before super.onDestroy.
        destory();
        if(VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setListener(null);
            VoiceCallService.getInstance().setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void destory() {
        // Cancels six CallAnimUtils animations, unregisters the end broadcast, dismisses the leave
        // and end dialogs, releases the card flipper, releases the wake lock and dismisses the end
        // popup. setReferenceCounted(false) makes the single release drop the lock however many
        // acquires came before.
        super.destory();
        CallAnimUtils.cancelRippleAnim();
        CallAnimUtils.cancelPickUpAnim();
        CallAnimUtils.cancelShakeAnim();
        CallAnimUtils.cancelFlyAnim();
        CallAnimUtils.cancelHaloAnim();
        CallAnimUtils.cancelStarAnim();
        if (voiceCallEndReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(voiceCallEndReceiver, "ACTION_VOICE_CALL_END");
        }

        if (leaveChatroomDialog != null) {
            leaveChatroomDialog.dismiss();
            leaveChatroomDialog = null;
        }

        if (endConfirmDialog != null) {
            endConfirmDialog.dismiss();
            endConfirmDialog = null;
        }
        
        if(cardCountdown != null){
            cardCountdown.release();
        }

        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 收起通话界面
     */
    private void onCollapseClick(View view) {
        // Takes the same path as the back key.
        this.requestExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCardReceived(VoiceCallCardBean data) {
        onCardPush(data);
    }

    @Override
    public void onBigExpressionSent(CallEmojiBean data) {
        if (data != null) {
            loadEmojiImage(data.getUrl(), animAvatar1);
        }
    }

    /**
     * Shows the dialog again if it exists and is hidden, otherwise builds a new one. The positive
     * button only dismisses, and the negative button leaves the chat room and answers.
     */
    public void showLeaveChatroomDialog() {
        if (leaveChatroomDialog != null && !leaveChatroomDialog.isShowing()) {
            leaveChatroomDialog.show();
        } else {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setDarkTheme(true);
            builder.setTitle(getString(R.string.a_0112));
            builder.setContent(getString(R.string.chat_room_tips_you_will_leave_chatroom_before_voice_call));
            builder.setPositiveButton(getString(R.string.a_0160),(v)-> onLeaveCancelClick(v));
            builder.setNegativeButton(getString(R.string.voice_call_yes), (v)-> onLeaveConfirmClick(v));
            leaveChatroomDialog = builder.show();
        }
    }

    private void onLeaveCancelClick(View view) {
        if (leaveChatroomDialog != null) {
            leaveChatroomDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * endCallAndCleanup also checks and destroys the chat room before joining the channel.
     */
    private void onLeaveConfirmClick(View view) {
        if(AppManager2.get().getChatRoom() != null) {
            AppManager2.get().getChatRoom().destory();
        }
        endCallAndCleanup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Gender 2 picks the female icon and background, and any other value the male ones. An age of
     * 0 hides the age, and an empty VIP icon URL hides the badge.
     */
    public final void updateCallerInfo() {
        if (callerInfo == null) {
            genderAndVipLayout.setVisibility(View.GONE);
            return;
        }
        genderAndVipLayout.setVisibility(View.VISIBLE);
        genderIcon.setImageResource(2 == callerInfo.getGender() ? R.drawable.icon_chatroom_user_female : R.drawable.icon_chatroom_user_male);
        genderLayout.setBackgroundResource(2 == callerInfo.getGender() ? R.drawable.chat_room_woman_bg : R.drawable.chat_room_male_bg);
        if (0 != callerInfo.getAge()) {
            ageText.setText("" + callerInfo.getAge());
            ageText.setVisibility(View.VISIBLE);
        } else {
            ageText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyOrNullStr(callerInfo.getVipIcon())) {
            vipIcon.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrl(callerInfo.getVipIcon())
                    .into(vipIcon);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
    }
}
