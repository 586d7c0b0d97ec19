/*
 * Runs a one-to-one voice call screen. It polls the server once a second for the ask state,
 * fetches call detail when that state changes, and swaps which views are visible for three stages:
 * waiting, connected on the answering side, and connected on the requesting side. applyRoomInfo
 * starts the flow with one ask-state poll, a full detail fetch and the one-second poll timer. Each
 * poll reply is filtered by its timestamp and by equality, then handed to handleMatchLogic or
 * handleUserLogic, chosen by isCallee. A second one-second timer drives the call clock, the
 * replacement bar and the fee tip, and a countdown timer closes a wait nobody answers. The shared
 * fields (askModel, detailModel, lastState, elapsedSeconds and the three timers) are cleared
 * together in resetCallState, and onCallStateChanged is the common exit that resets them and
 * finishes the screen.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.dtd.DtdAskModel;
import com.evmebex.android.dtd.DtdDetailModel;
import com.evmebex.android.dtd.DtdModel;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.view.v11.ImageTextButton;
import com.evmebex.chatroom.view.v11.V11ReportDialog;
import com.evmebex.chatroom.view.v11.V11RuleDialog;
import com.evmebex.chatroom.view.v11.V11TipDialog;
import com.evmebex.chatroom.view.v11.V11TopicView;
import com.evmebex.reactnative.utils.NativeCallRn;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.service.AppManager2;
import app.core.service.SubscribeManager;
import app.core.user.UserSession;
import app.core.room.api.DtdRepository;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.core.params.ParamsBuilder;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.audio.call.CallSoundManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener of each tip dialog that showTipDialog opens. An older dialog has its
 * listener detached before it is dismissed, so a replaced dialog reports nothing back here.
 */
public class ChatRoom4LianMaiFragment extends ChatRoomFragment implements V11TipDialog.TipDialogListener{

    public TextView ruleView;

    /**
     * Views for the waiting stage. showWaitingLayout shows them, and hideLoading2 or hideAllViews
     * hides them again. loadingTimerView shows the countdown value handed to the countdown timer's
     * next callback.
     */
    public LinearLayout loadingLayout;
    public TextView loadingTimerView;
    public TextView loadingDescView;
    public ImageView loadingDownView;

    public RelativeLayout nicknameLayout;
    public TextView nicknameView;
    public TextView followView;

    /**
     * timerView shows the elapsed call time from applyElapsedTime. timerTipView carries the fee
     * tip, which updateFeeTip shows only on the requesting side.
     */
    public TextView timerView;
    public TextView timerTipView;

    /**
     * hideAllViews and onMessageReceived switch the gift total views between INVISIBLE and
     * VISIBLE, so they keep their space in the layout. balanceView shows the balance band from
     * refreshCallerBalance, and balanceTipView is the low-balance marker set by updateBalanceTip.
     */
    public TextView giftPriceView;
    public TextView giftPriceLine;
    public TextView balanceView;
    public TextView followBossView;
    public ImageView balanceTipView;

    public V11TopicView topicView;

    /**
     * Free-replacement bar. onHangupClick and onGiftClick also read its visibility as a flag, so
     * hiding it changes what the hang-up and gift buttons do.
     */
    public LinearLayout replaceLayout;
    public TextView replaceTitleView;
    public ImageButton replaceButton;

    public ImageButton reportButton;
    public TextView tipContentView;

    public RelativeLayout giftRecordLayout;
    public TextView emptyView;
    public LinearLayout toolbarLayout;
    /**
     * hideAllViews sets the four lower buttons to INVISIBLE rather than GONE, so the toolbar row
     * keeps its spacing between stages.
     */
    public ImageTextButton hangupButton;
    public ImageTextButton micButton3;
    public ImageTextButton speakerButton;
    public ImageTextButton giftButton3;
    public ImageTextButton rechargeButton;

    /**
     * clockTimer polls the ask state, countdownTimer limits the waiting stage, and refreshTimer
     * ticks the connected call clock. Each start method returns early while its timer is running,
     * so repeated starts never stack a second timer.
     */
    public RxTimer clockTimer;
    public RxTimer countdownTimer;
    public RxTimer refreshTimer;

    /**
     * Holds the last ask model that differed from the one before it. It is null until the first
     * poll, so updateAskModel treats that first reply as a change.
     */
    public DtdAskModel askModel = null;
    /**
     * Sum of getTotalGL() over every gift message received by this instance. Only
     * onMessageReceived adds to it.
     */
    public long giftTotal = 0L;

    /**
     * The dialog is held weakly, and every use checks get() for null before touching it.
     */
    public WeakReference<V11TipDialog> tipDialogRef = null;

    /**
     * True only when detail is loaded and the answer user's id equals the signed-in uid. Before
     * the first detail fetch it is false, so the requesting-side branches run by default.
     */
    public final boolean isCallee() {
        if (detailModel == null) {
            return false;
        }
        DtdDetailModel.User answer = detailModel.getAnswer();
        return answer != null && answer.getId() == UserSession.getUid();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_lianmai;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        if (null != giftAnimLayout) {
            giftAnimLayout.attach(null, null, mp4View);
        }
        ruleView = (TextView) findViewById(R.id.v11_rule);
        if (null != ruleView) {
            ruleView.setOnClickListener(v -> {
                onRuleClick(v);
            });
        }
        loadingLayout = (LinearLayout) findViewById(R.id.v11_loading_layout);
        loadingTimerView = (TextView) findViewById(R.id.v11_loading_timer);
        loadingDescView = (TextView) findViewById(R.id.v11_loading_desc);
        loadingDownView = (ImageView) findViewById(R.id.v11_loading_down);
        nicknameLayout = (RelativeLayout) findViewById(R.id.v11_nickname_layout);
        nicknameView = (TextView) findViewById(R.id.v11_nickname);
        followView = (TextView) findViewById(R.id.v11_follow);
        if (null != followView) {
            followView.setOnClickListener(v -> {
                onFollowClick(v);
            });
        }
        timerView = (TextView) findViewById(R.id.v11_timer);
        timerTipView = (TextView) findViewById(R.id.v11_timer_tip);
        giftPriceView = (TextView) findViewById(R.id.v11_giftprice);
        giftPriceLine = (TextView) findViewById(R.id.v11_giftprice_line);
        balanceView= (TextView)  findViewById(R.id.v11_banlace);
        followBossView = (TextView) findViewById(R.id.v11_follow_boss);
        balanceTipView = (ImageView) findViewById(R.id.v11_balance_tip);
        topicView = (V11TopicView) findViewById(R.id.v11_topic);
        replaceLayout = (LinearLayout) findViewById(R.id.v11_replace_layout);
        replaceTitleView = (TextView) findViewById(R.id.v11_replace_title);
        replaceButton = (ImageButton) findViewById(R.id.v11_replace_btn);
        if (null != replaceButton) {
            replaceButton.setOnClickListener(v -> {
                onReplaceClick(v);
            });
        }
        reportButton = (ImageButton) findViewById(R.id.v11_ibReport);
        if (null != reportButton) {
            reportButton.setOnClickListener(v -> {
                onReportClick(v);
            });
        }
        tipContentView = (TextView) findViewById(R.id.v11_tip_content);
        giftRecordLayout = (RelativeLayout) findViewById(R.id.v11_gift_record);
        toolbarLayout = (LinearLayout) findViewById(R.id.v11_toolbar);
        emptyView = (TextView) findViewById(R.id.v11_emptyview);
        hangupButton = (ImageTextButton) findViewById(R.id.v11_ibClose);
        if (null != hangupButton) {
            hangupButton.setText("挂断");
            hangupButton.setImgResource(R.drawable.v11_hangup);
            hangupButton.setOnClickListener(v -> {
                onHangupClick(v);
            });
        }

        micButton3 = (ImageTextButton) findViewById(R.id.v11_ibMic);
        // The mic label starts in the closed state before any call state is known.
        updateMicButton(false);
        if (null != micButton3) {
            micButton3.setOnClickListener(v -> {
                onMicClick(v);
            });
        }
        speakerButton = (ImageTextButton) findViewById(R.id.v11_ibSpeaker);
        // The speaker label is taken from the manager's current speaker status.
        // updateSpeakerButton reads status 0 as muted.
        updateSpeakerButton();
        if (null != speakerButton) {
            speakerButton.setOnClickListener(v -> {
                onSpeakerClick(v);
            });
        }

        giftButton3 = (ImageTextButton) findViewById(R.id.v11_ibGift);
        if (null != giftButton3) {
            giftButton3.setText("送TA礼物");
            giftButton3.setTextColor(ColorUtils.parseColor("#ffffdd61"));
            giftButton3.setImgResource(R.drawable.v11_gift);
            giftButton3.setOnClickListener(v -> {
                onGiftClick(v);
            });
        }
        rechargeButton = (ImageTextButton) findViewById(R.id.v11_ibRecharge);
        if (null != rechargeButton) {
            rechargeButton.setText("充值中心");
            rechargeButton.setImgResource(R.drawable.v11_recharge);
            rechargeButton.setOnClickListener(v -> {
               onRechargeClick(v);
            });
        }
        hideAllViews();
    }

    @Override
    public void adjustContentLayout() {

    }

    private void onRuleClick(View view) {
        // Within 800 ms of the last guarded tap the click is dropped, so a double tap cannot stack
        // two rule dialogs.
        if (DoubleClickCheck.isFastDoubleClick(800L)) {
            return;
        }
        V11RuleDialog.newInstance(detailModel).show(getActivity(), "V11RuleDialog");
    }

    private void onFollowClick(View view) {
        onFollowRequest();
    }

    /**
     * Redraws the follow indicator only when the value differs from currentFollow, so the
     * once-a-second poll does not repaint it; 1 counts as followed and any other value as not
     * followed. The answering side sees whether the requester follows them, and the requesting
     * side sees its follow button. With no detail loaded it returns before storing the value, so
     * the same value is drawn after detail arrives. If drawing throws, currentFollow is still
     * updated.
     */
    public final void updateFollowState(int follow) {
        if (null == detailModel) {
            return;
        }
        if (currentFollow != follow) {
            try {
                LogUtils.e("刷新关注状态 =====currentFollow===>"+currentFollow +"=====follow==="+follow);
                if (isCallee()) {
                    if (null != followBossView) {
                        followBossView.setVisibility(View.VISIBLE);
                        followBossView.setTextColor(follow == 1?Color.WHITE: ColorUtils.formatColorWithString("#80ffffff", Color.GRAY));
                        Drawable drawable = (follow==1) ? getResources().getDrawable(R.drawable.dot_white) : getResources().getDrawable(R.drawable.dot_gray);
                        followBossView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        followBossView.setText(follow==1? "老板已关注你" : "老板还没关注你");
                    }
                } else {
                    if (null != followView) {
                        followView.setVisibility(View.VISIBLE);
                        followView.setBackgroundResource((follow==1) ? R.drawable.v11_followed : R.drawable.v11_follow);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentFollow = follow;
        }
    }

    private void onReplaceClick(View view) {
        // A confirmation is offered only while getTryout() is positive. With 90, for example, the
        // dialog text starts with 90s.
        if (null != detailModel) {
            long tryout = detailModel.getTryout();
            if (tryout > 0) {
                showTipDialog(3, "换人提醒", tryout + "s内可免费换人，确定换人将为您重新匹配，且本次连麦不可找回。");
            }
        }
    }

    /**
     * The report dialog opens only when complaint tags are loaded, but the click is tracked
     * whenever the double-tap guard lets it through.
     */
    private void onReportClick(View view) {
        if (DoubleClickCheck.isFastDoubleClick(800L)) {
            return;
        }
        if (null != detailModel && null != detailModel.getComplaint_tags()) {
            V11ReportDialog.newInstance((int) roomId).show(this.getActivity(), "V11ReportDialog");
        }
        trackCallClick("举报");
    }

    /**
     * The answering side always gets a confirmation. On the requesting side a confirmation appears
     * only when the stored ask model's getS() is 1; otherwise, for example while getS() is still 0
     * or before any poll, the call is ended at once.
     */
    private void onHangupClick(View view) {
        if (isCallee()) {
            showTipDialog(2, "挂断提醒", "挂断前请与老板妥善沟通，以免影响本次收入，是否确定要结束本次连麦服务。");
        } else {
            if (null != askModel && askModel.getS() == 1) {
                // While the replacement bar is visible, the text quotes getBasic_fee(), with a
                // fixed word when detail is missing. After the bar is gone it quotes the current
                // timer text, such as 03:25, or 00:00 without a timer view.
                if (replaceLayout != null && replaceLayout.getVisibility() == View.VISIBLE) {
                    showTipDialog(2, "挂断提醒", "现在挂断仍需扣除"+(null != detailModel ? detailModel.getBasic_fee() : "起步价")+"狗粮，是否确认挂断");
                } else {
                    showTipDialog(2, "挂断提醒", "当前声恋时长"+(timerView != null ? timerView.getText().toString():"00:00")+"，是否要结束本次声恋之旅");
                }
            } else {
                endCallRequest();
            }
        }
    }

    private void onMicClick(View view) {
        toggleMic();
    }

    private void onSpeakerClick(View view) {
        toggleSpeaker();
    }

    private void onGiftClick(View view) {
        // A visible replacement bar marks the early part of the call, and gifts are refused with a
        // toast during it.
        if (null != replaceLayout && replaceLayout.getVisibility() == View.VISIBLE ){
            ToastUtil.s("90s内不可赠送礼物,先多聊聊吧");
            return;
        }
        onGiftAction();
    }

    private void onRechargeClick(View view) {
        onRechargeRequested();
    }

    /**
     * Does nothing once the stored ask model's getF() is 1. It follows the other party: the
     * requester when this user answers, otherwise the answering user. If that user is missing, the
     * id stays empty and the request is still sent. On success the view flips at once through
     * updateFollowState(1) instead of waiting for the next poll.
     */
    public final void onFollowRequest() {
        if (null != askModel && askModel.getF() == 1) {
            return;
        }
        if (null == detailModel) {
            return;
        }
        String id = "";
        if (isCallee()) {
            DtdDetailModel.User caller = detailModel.getCaller();
            if (null != caller) {
                id = caller.getId()+"";
            }
        } else {
            DtdDetailModel.User answer = detailModel.getAnswer();
            if (null != answer) {
                id = answer.getId()+"";
            }
        }
        SubscribeManager subscribeManager = AppManager2.getInstance().getSubscribeManager();
        if (null == subscribeManager) {
            return;
        }
        subscribeManager.follow(id, "1v1连麦", new SubscribedItemOnClick() {
            @Override
            public void focusonOnClick(boolean b) {
                if (b) {
                    updateFollowState(1);
                }
            }

            @Override
            public void muteOnClick(boolean b) {

            }

            @Override
            public void subscribedOnClick(boolean b, String s) {

            }

            @Override
            public void onError(int errorCode, String msg) {
                if (!StringUtils.isEmptyOrNullStr(msg)) {
                    ToastUtil.s(msg);
                }
            }
        });
    }

    /**
     * Handler for each clockTimer tick. The tick count is not used, and each tick sends one
     * ask-state request.
     */
    private void pollAskState(long elapsed) {
        fetchAskState();
    }

    /**
     * Largest getTs() accepted so far. fetchAskState drops replies with a smaller value, so an
     * out-of-order reply cannot roll the state back; equal values still pass.
     */
    public long lastAskTs = 0;

    /**
     * Latest detail from fetchDetailAndApply. It is replaced on each successful fetch and set to
     * null by a failed full fetch, by resetCallState and by destory. Most methods here treat null
     * as not loaded yet.
     */
    public DtdDetailModel detailModel;

    /**
     * refreshTimer calls this once a second with its tick count as elapsed seconds, so the clock
     * counts from when that timer started. Tick 125, for example, passes 125000 ms to the
     * formatter and feeds 125 to the tryout and fee checks.
     */
    private void applyElapsedTime(long elapsed) {
        elapsedSeconds = elapsed;
        updateTryoutVisibility(elapsed);
        updateFeeTip(elapsed);
        TextView view = timerView;
        if (view != null) {
            view.setText(DateUtil.formatmmss(elapsed * 1000));
        }
    }

    @Override
    public void resetRoomBackground() {
        if (null != detailModel) {
            String url = detailModel.getBackground();
            if (null != backgroundImage && !StringUtils.isEmptyOrNullStr(url)) {
                ImageLoader2.load(url).request().build().into(backgroundImage);
            } else if (null != backgroundImage) {
                ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, R.drawable.bg_chatroom_background_1v1);
            }
        } else {
            if (null != backgroundImage) {
                ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, R.drawable.bg_chatroom_background_1v1);
            }
        }
    }

    @Override
    public void onCallStateChanged(boolean isOpenComment, boolean isShowToast) {
        if (isOpenComment && !isCallee()) {
            openCommentDialog();
        }
        if (isShowToast) {
            ToastUtil.s("通话结束");
        }
        // Must run after openCommentDialog, because it clears detailModel and openCommentDialog
        // skips its work when detail is null. It runs before finish, so the timers stop firing
        // once the screen closes.
        resetCallState();
        resetRoomState2();
        finish();
    }

    /**
     * Ignores a duration of zero or less, so a reply where getD() does not exceed getT() starts no
     * countdown. A running countdown is kept rather than restarted, so repeated waiting-layout
     * refreshes do not reset the seconds shown.
     */
    public final void startCountdown(long durationSeconds) {
        if (durationSeconds > 0) {
            if (null != countdownTimer && countdownTimer.isRunning()) {
                return;
            }
            countdownTimer = new RxTimer();
            countdownTimer.downtimer(durationSeconds, new RxTimer.RxAction() {
                @Override
                public void complete() {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    ToastUtil.s("当前陪陪正忙，请稍后在拨");
                    CallSoundManager.getInstance().stop();
                    CallSoundManager.getInstance().stopRinging();
                    ParamsBuilder builder = ParamsBuilder.create();
                    builder.put("action", "emitterNoAnswer");
                    NativeCallRn.event("kLYRNCommonNotification", builder.build());
                    onCallStateChanged(false, false);
                }

                @Override
                public void next(long t) {
                    // Shows the value the timer hands to next with an s suffix; 42, for example,
                    // shows as 42s.
                    String time = String.format("%ss", t);
                    if (loadingTimerView != null) {
                        loadingTimerView.setVisibility(View.VISIBLE);
                        loadingTimerView.setText(time);
                    }
                }
            });
        }
    }

    /**
     * Waiting stage. It stops the connected clock, hides everything, starts ringing and shows the
     * looping loading animation and the fee tip. It can run again (on each changed state-0 poll
     * and from applyDetailModel), and startCountdown keeps the first countdown.
     */
    public final void showWaitingLayout() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        hideAllViews();
        CallSoundManager.getInstance().startRinging();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (null != loadingDownView) {
            loadingDownView.setVisibility(View.VISIBLE);
            ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("room_1v1_default_loading_down.webp")).request();
            builder.setLoopCount(-1);
            builder.build().into(loadingDownView);
        }
        if (loadingTimerView != null) {
            loadingTimerView.setVisibility(View.VISIBLE);
        }
        if (loadingDescView != null) {
            loadingDescView.setVisibility(View.VISIBLE);
            if (null != detailModel) {
                // getSex() of 1 picks the male pronoun, and any other value picks the female one.
                loadingDescView.setText("你的" + (detailModel.getSex() == 1? "他" : "她") + "正在接通中，稍等哟");
            }
        }

        if (null != tipContentView) {
            tipContentView.setVisibility(View.VISIBLE);
            if (null != detailModel) {
                // The base duration is divided by 60.0 and rounded up, so 90 shows as 2 minutes
                // and 120 also shows as 2.
                long duration = (long) (Math.ceil(detailModel.getBasic_duration() / 60.0));
                tipContentView.setText("温馨提示：声恋之旅基础时长为" +duration+"分钟，到时后每分钟" +detailModel.getContinue_fee()+"狗粮");
            }
        }

        DtdAskModel model = askModel;
        // Defaults to 60 seconds before any ask model exists. Otherwise it uses getD() minus
        // getT(); 60 and 18, for example, leave a 42-second countdown.
        long duration = 60L;
        if (null != model) {
            duration = model.getD() - model.getT();
        }
        startCountdown(duration);
    }

    /**
     * Ends the waiting stage, which also cancels the unanswered countdown, then picks the layout
     * by side and starts the call clock. A clock that is already running is kept, so elapsed time
     * is not reset by repeat calls.
     */
    public final void showConnectedLayout() {
        hideLoading2();
        if (isCallee()) {
            showCallerLayout();
        } else {
            showCallingLayout();
        }
        startRefreshTimer();
    }

    /**
     * Layout for the side that is not the answerer. It shows the answerer's name, the follow
     * button, the fee tip, the replacement bar when getTryout() is positive, and the full toolbar
     * with the gift and recharge buttons.
     */
    public final void showCallingLayout() {
        hideAllViews();
        if (null != followView) {
            followView.setVisibility(View.VISIBLE);
        }
        if (null != followBossView) {
            followBossView.setVisibility(View.GONE);
        }
        if (null != nicknameLayout) {
            nicknameLayout.setVisibility(View.VISIBLE);
            // Anchors the nickname above the timer. The other layout anchors it above the topic
            // view, so each layout overrides whatever anchor the previous one left.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nicknameLayout.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.ABOVE, R.id.v11_timer);
            nicknameLayout.setLayoutParams(params);
        }
        if (null != nicknameView) {
            nicknameView.setVisibility(View.VISIBLE);
            if (null != detailModel) {
                DtdDetailModel.User answer = detailModel.getAnswer();
                if (null != answer) {
                    nicknameView.setText(answer.getName());
                }
            }
        }
        if (timerView != null) {
            timerView.setVisibility(View.VISIBLE);
        }
        if (null != timerTipView && null != detailModel) {
            timerTipView.setVisibility(View.VISIBLE);
            // The initial fee tip joins the base duration in seconds with the per-minute fee.
            // updateFeeTip later replaces it with the remaining seconds.
            timerTipView.setText(detailModel.getBasic_duration() +"秒到时后," +detailModel.getContinue_fee() +"狗粮/分钟");
        }

        if (null != replaceLayout && null != detailModel) {
            long tryout = detailModel.getTryout();
            if (null != replaceTitleView && tryout > 0) {
                // This is the only place that shows the replacement bar. updateTryoutVisibility
                // only ever hides it.
                replaceLayout.setVisibility(View.VISIBLE);
                replaceTitleView.setVisibility(View.VISIBLE);
                replaceTitleView.setText("通话"+tryout+"s内可以点击免费更换"+ (detailModel.getSex() == 1 ? "男神" : "女神"));
            }
        }

        if (null != topicView) {
            topicView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topicView.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            // In this layout the topic sits above the replacement bar.
            params.addRule(RelativeLayout.ABOVE, R.id.v11_replace_layout);
            topicView.setLayoutParams(params);
        }

        if (null != reportButton) {
            reportButton.setVisibility(View.VISIBLE);
        }
        if (null != toolbarLayout) {
            toolbarLayout.setVisibility(View.VISIBLE);
        }

        if (null != giftButton3) {
            giftButton3.setVisibility(View.VISIBLE);
        }
        if (null != rechargeButton) {
            rechargeButton.setVisibility(View.VISIBLE);
        }
        if (null != micButton3) {
            micButton3.setVisibility(View.VISIBLE);
        }
        if (null != speakerButton) {
            speakerButton.setVisibility(View.VISIBLE);
        }
        if (null != tipContentView) {
            tipContentView.setVisibility(View.VISIBLE);
            tipContentView.setText("温馨提示：友好交流才能得到更好的声恋体验哟～");
        }
    }

    /**
     * Layout for the answering side, where isCallee is true. It shows the requester's name, the
     * follow-back indicator, the balance band and the gift record area, but no gift, recharge or
     * replacement controls. toolbarLayout is left as hideAllViews set it.
     */
    public final void showCallerLayout() {

        hideAllViews();
        if (null != followView) {
            followView.setVisibility(View.GONE);
        }
        if (null != followBossView) {
            followBossView.setVisibility(View.VISIBLE);
        }
        if (null != nicknameLayout) {
            nicknameLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nicknameLayout.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.ABOVE, R.id.v11_topic);
            nicknameLayout.setLayoutParams(params);
        }
        if (null != nicknameView) {
            nicknameView.setVisibility(View.VISIBLE);
            if (null != detailModel) {
                DtdDetailModel.User caller = detailModel.getCaller();
                if (null != caller) {
                    nicknameView.setText(caller.getName());
                }
            }
        }
        if (timerView != null) {
            timerView.setVisibility(View.VISIBLE);
        }
        if (balanceView != null) {
            balanceView.setVisibility(View.VISIBLE);
        }
        if (topicView != null) {
            topicView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topicView.getLayoutParams();
            params.removeRule(RelativeLayout.ABOVE);
            params.addRule(RelativeLayout.ABOVE, R.id.v11_timer);
            topicView.setLayoutParams(params);
        }
        if (null != giftRecordLayout) {
            giftRecordLayout.setVisibility(View.VISIBLE);
        }
        if (null != reportButton) {
            reportButton.setVisibility(View.VISIBLE);
        }
        if (null != micButton3) {
            micButton3.setVisibility(View.VISIBLE);
        }
        if (null != speakerButton) {
            speakerButton.setVisibility(View.VISIBLE);
        }
        if (null != tipContentView) {
            tipContentView.setVisibility(View.VISIBLE);
            tipContentView.setText("温馨提示：友好交流才能得到更好的声恋体验哟～");
        }
        refreshCallerBalance();

    }

    /**
     * Runs only for the answering side. The requester's balance is shown as a band: above 5000 is
     * the top band, 1000 to 5000 inclusive the middle band, and anything lower, including negative
     * values, the low band. For example, 5000 falls in the middle band and 999 in the low band.
     */
    public final void refreshCallerBalance() {
        if (!isCallee()) {
            return;
        }
        if (null != detailModel) {
            DtdDetailModel.User caller = detailModel.getCaller();
            if (null != caller) {
                String balanceTip = "";
                long gouliang = caller.getGouliang();
                if (gouliang > 5000) {
                    balanceTip = "老板当期余额\n充足";
                } else if (gouliang >=1000 && gouliang <= 5000) {
                    balanceTip = "老板当前余额\n较多";
                } else {
                    balanceTip = "老板当前余额\n较少";
                }
                if (balanceView != null) {
                    balanceView.setText(balanceTip);
                }
            }
        }
    }

    /**
     * Each stage layout starts from this. The gift price views and the four toolbar buttons go
     * INVISIBLE and keep their space, while the rest go GONE. followView, followBossView,
     * emptyView, ruleView and hangupButton are not touched.
     */
    public final void hideAllViews() {

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingTimerView != null) {
            loadingTimerView.setVisibility(View.GONE);
        }
        if (null != loadingDescView) {
            loadingDescView.setVisibility(View.GONE);
        }
        if (null != loadingDownView) {
            loadingDownView.setVisibility(View.GONE);
        }
        if (null != nicknameLayout) {
            nicknameLayout.setVisibility(View.GONE);
        }
        if (nicknameView != null) {
            nicknameView.setVisibility(View.GONE);
        }
        if (timerView != null) {
            timerView.setVisibility(View.GONE);
        }
        if (timerTipView != null) {
            timerTipView.setVisibility(View.GONE);
        }
        if (giftPriceView != null) {
            giftPriceView.setVisibility(View.INVISIBLE);
        }
        if (giftPriceLine != null) {
            giftPriceLine.setVisibility(View.INVISIBLE);
        }
        if (balanceView != null) {
            balanceView.setVisibility(View.GONE);
        }
        if (balanceTipView != null) {
            balanceTipView.setVisibility(View.GONE);
        }
        if (replaceLayout != null) {
            replaceLayout.setVisibility(View.GONE);
        }
        if (topicView != null) {
            topicView.setVisibility(View.GONE);
        }

        if(replaceTitleView !=null){
            replaceTitleView.setVisibility(View.GONE);
        }
        if (reportButton != null) {
            reportButton.setVisibility(View.GONE);
        }
        if (giftRecordLayout != null) {
            giftRecordLayout.setVisibility(View.GONE);
        }
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.GONE);
        }
        if (giftButton3 != null) {
            giftButton3.setVisibility(View.INVISIBLE);
        }
        if (rechargeButton != null) {
            rechargeButton.setVisibility(View.INVISIBLE);
        }
        if (micButton3 != null) {
            micButton3.setVisibility(View.INVISIBLE);
        }
        if (speakerButton != null) {
            speakerButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * How the requesting side reacts to a changed ask model. When getS() is 0 it shows the waiting
     * stage with the mic label closed. When it is 2 the call ends, with the comment prompt and end
     * toast only if the clock got past 0.
     */
    public final void handleUserLogic(DtdAskModel model) {
        if (null == model) {
            return;
        }
        int state = model.getS();
        model.getR();
        LogUtils.e("handlerUserLogic======>" + model.toString());
        if (state == 0) {
            //等待
            showWaitingLayout();
            updateMicState(false);
        } else if (state == 2) {
            CallSoundManager.getInstance().stopRinging();
            onCallStateChanged(elapsedSeconds > 0, (elapsedSeconds != 0));
        } else if (state == 1) {
            // lastState still holds the previous value here. A change from 0 to 1 means the match
            // just connected: detail is fetched and applied again, ringing stops, the mic label
            // opens and the connected layout appears.
            if (lastState == 0) {
                //匹配成功了
                fetchDetailAndApply(true, false, 0);
                CallSoundManager.getInstance().reset();
                CallSoundManager.getInstance().stopRinging();
                updateMicState(true);
                showConnectedLayout();
            } else {
                // While connected, a change in getD() triggers a detail refetch with tip type 1,
                // which only toggles the low-balance marker and opens no dialog.
                if (lastDuration != model.getD()) {
                    lastDuration = model.getD();
                    LogUtils.e("通话过程 时间变化了======>");
                    fetchDetailAndApply(false, true, 1);
                }
            }
        }
        // Updated last so the next call can detect a transition. fetchAskState also reads it
        // before calling in here.
        lastState = state;
    }

    /**
     * How the answering side reacts to a changed ask model. 1 connects (sound reset, mic label
     * on), 2 ends the call with the end toast and no comment prompt, and 3 shows the notice that
     * the requester left for someone else. Any other value only updates lastState.
     */
    public final void handleMatchLogic(DtdAskModel model) {
        if (null == model) {
            return;
        }
        LogUtils.e("handlerPeiPeiLogic======>" +model.toString());
        int state = model.getS();
        if (state == 1) {
            CallSoundManager.getInstance().reset();
            updateMicState(true);
            showConnectedLayout();
        } else if (state == 2) {
            CallSoundManager.getInstance().stopRinging();
            onCallStateChanged(false, true);
        } else if (state == 3) {
            CallSoundManager.getInstance().stopRinging();
            showTipDialog(5, "老板跑掉了", "老板选择换人连麦，下次要好好把握机会哟");
        }
        lastState = state;
    }

    /**
     * Starts the one-second ask-state poll. applyRoomInfo checks whether it is running to avoid
     * starting the flow twice.
     */
    public final void startClockTimer() {
        if (null != clockTimer && clockTimer.isRunning()) {
            return;
        }
        clockTimer = new RxTimer();
        clockTimer.interval(1000L, number -> pollAskState(number));
    }

    public final void startRefreshTimer() {
        if (null != refreshTimer && refreshTimer.isRunning()) {
            return;
        }
        refreshTimer = new RxTimer();
        refreshTimer.interval(1000L, number -> applyElapsedTime(number));
    }

    /**
     * Hides the replacement bar when detail is missing, when this user answers, or on the
     * requesting side once elapsed passes getTryout(). With 90, for example, tick 91 hides the bar
     * and tick 90 keeps it.
     */
    public final void updateTryoutVisibility(long elapsed) {
        if (null == detailModel) {
            if (null != replaceLayout) {
                replaceLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (isCallee()) {
            if (null != replaceLayout) {
                replaceLayout.setVisibility(View.GONE);
            }
            return;
        }
        if (elapsed > detailModel.getTryout()) {
            if (null != replaceLayout && replaceLayout.getVisibility() == View.VISIBLE ) {
                replaceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Last tick from refreshTimer. When getS() is 2, handleUserLogic uses a non-zero value to tell
     * a call that got going from one that did not.
     */
    public long elapsedSeconds = 0L;
    /**
     * Last getD() seen while connected on the requesting side. A different value triggers a
     * balance refetch.
     */
    public long lastDuration = 0;


    /**
     * Stops updating once elapsed exceeds the base duration by more than 5 seconds. With a base of
     * 300, for example, tick 305 is the last one processed and tick 306 returns early.
     */
    public final void updateFeeTip(long elapsed) {
        if (null == detailModel) {
            return;
        }
        long basicDuration = detailModel.getBasic_duration();
        if (( (elapsed-5)) > basicDuration) {
            return;
        }
        long continueFee = detailModel.getContinue_fee();
        long basicDurationCD = basicDuration - elapsed;
        // Fires on the tick where the remaining base seconds equal getContinue_lead(). With a base
        // of 300 and a lead of 60, for example, it fires at tick 240; a lead larger than the base
        // can never match.
        boolean needFetchDetail = basicDurationCD - detailModel.getContinue_lead() == 0;
        //基础时长倒计时
        if (needFetchDetail) {
            LogUtils.e("通话过程 基础时长 即将到了余额判断======>");
            // Uses tip type 3 for the answering side and 2 for the requesting side.
            // updateBalanceTip turns these into dialogs when the requester's balance is below the
            // per-minute fee.
            fetchDetailAndApply(false, true, isCallee()? 3 :2);
        }

        if (!isCallee()) {
            String tip = continueFee+"狗粮/分钟";
            // Once the base period is over, the countdown prefix is dropped and only the rate
            // shows. With 60 seconds remaining the text is prefixed; at 0 or less it shows the
            // rate alone.
            if (basicDurationCD > 0) {
                tip = basicDurationCD +"秒到时后," + tip;
            }
            if (null != timerTipView) {
                timerTipView.setVisibility(View.VISIBLE);
                timerTipView.setText(tip);
            }
        } else {
            if (null != timerTipView) {
                timerTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts at -1, so a first poll value of 0 or 1 always differs and gets drawn.
     */
    public int currentFollow = -1;
    /**
     * Last getS() that was handled. It is 0 at the start and after a reset, so the first 1 seen on
     * the requesting side takes the just-connected path.
     */
    public int lastState = 0;

    /**
     * One poll. It sends the room id and the current time in milliseconds, and the reply drives
     * the stage, follow and detail updates.
     */
    public final void fetchAskState() {
        int roomId = ValueOf.toInt(ChatRoomManager.getInstance().getRoomId());
        long cdTs = System.currentTimeMillis();
        DtdRepository.getInstance().queryAskState(null, roomId, cdTs, new Observer<DtdAskModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DtdAskModel dtdAskModel) {
                // A reply older than the last accepted one is dropped. An equal timestamp passes
                // and is filtered later by updateAskModel.
                if (dtdAskModel != null && dtdAskModel.getTs() >= lastAskTs) {
                    lastAskTs = dtdAskModel.getTs();
                    // A state change triggers a plain detail refresh, which only updates the
                    // balance band. getTc() of 1 asks for the topic-only refresh, marked by tip
                    // type 1000.
                    if (lastState != dtdAskModel.getS()) {
                        fetchDetailAndApply(false, false, 0);
                    }
                    if (dtdAskModel.getTc() == 1) {
                        fetchDetailAndApply(false, false, 1000);
                    }
                    // Follow state is applied on every accepted reply, before the equality check,
                    // because updateFollowState filters repeats itself.
                    updateFollowState(dtdAskModel.getF());
                    // The stage handlers run only for the first reply or one that differs from the
                    // stored ask model.
                    if (!updateAskModel(dtdAskModel)) {
                        if (isCallee()) {
                            handleMatchLogic(dtdAskModel);
                        } else {
                            handleUserLogic(dtdAskModel);
                        }
                    }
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

    /**
     * Returns true when the new model equals the stored one, meaning there is nothing to do. On
     * the first call or any difference it stores the new model and returns false. The comparison
     * relies on DtdAskModel.equals.
     */
    public final boolean updateAskModel(DtdAskModel newModel) {
        if (askModel == null) {
            askModel = newModel;
            return false;
        }
        boolean eqJSON = askModel.equals(newModel);
        if (!eqJSON) {
            askModel = newModel;
        }
        return eqJSON;
    }

    /**
     * Fetches call detail and always replaces detailModel first. tipType 1000 refreshes only the
     * topic. Otherwise applyDetail lays out the stage again, or else applyBalance updates the
     * low-balance marker and dialogs, and the balance band is refreshed in both cases. A null
     * detail with tipType 1000 falls into the general branch.
     */
    public final void fetchDetailAndApply(boolean applyDetail, boolean applyBalance, int tipType) {
        int roomId = ValueOf.toInt(ChatRoomManager.getInstance().getRoomId());
        DtdRepository.getInstance().queryDetail(this, roomId, new Observer<DtdDetailModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DtdDetailModel dtdDetailModel) {
                detailModel = dtdDetailModel;
                if (null != detailModel && tipType == 1000) {
                    if (null != topicView) {
                        topicView.updateTopic(detailModel.getTopic());
                    }
                } else {
                    if (applyDetail) {
                        applyDetailModel(dtdDetailModel);
                    } else if (applyBalance) {
                        updateBalanceTip(dtdDetailModel, tipType);
                    }
                    refreshCallerBalance();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed topic or balance refresh keeps the current detail and the call.
                if (tipType == 1000 || applyBalance) {
                    return;
                }
                // Any other failed fetch, including the initial and just-connected ones, ends the
                // call without a comment prompt or toast.
                detailModel = null;
                onCallStateChanged(false, false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null detail resets the room and finishes directly, without resetCallState; onDestroy runs
     * that later. Otherwise the stage is laid out again from lastState (0 waiting, 1 connected),
     * and any other value leaves the layout unchanged. Without a background URL the current
     * background stays.
     */
    public final void applyDetailModel(DtdDetailModel detail) {
        if (null == detail) {
            resetRoomState2();
            finish();
            return;
        }

        String url = detail.getBackground();
        if (null != backgroundImage && !StringUtils.isEmptyOrNullStr(url)) {
            ImageLoader2.load(url).request().build().into(backgroundImage);
        }
        if (lastState == 0) {
            showWaitingLayout();
        } else if (lastState == 1) {
            showConnectedLayout();
        }

    }

    /**
     * The balance counts as low when the requester's balance is below one minute's
     * getContinue_fee(), for example 8 against 10. The answering side gets the one-minute reminder
     * dialog only for tip type 3. The requesting side gets the recharge dialog only for type 2,
     * plus the marker for any type. In every other case the marker is hidden.
     */
    public final void updateBalanceTip(DtdDetailModel detail, int tipType) {
        if (null == detail) {
            return;
        }
        DtdDetailModel.User caller = detail.getCaller();
        boolean balanceTip = (caller != null && caller.getGouliang() < detail.getContinue_fee());
        if (balanceTip) {
            if (tipType == 3 && isCallee()) {
                showTipDialog(1, "到时提醒", "本次连麦将在一分钟后到时，请提醒老板充值续费。");
                if (null != balanceTipView) {
                    balanceTipView.setVisibility(View.GONE);
                }
            }else if (!isCallee()) {
                if (tipType == 2){
                    showTipDialog(4, "余额不足", "本次声恋即将结束，是否充值狗粮继续声恋之旅。");
                }
                if (null != balanceTipView) {
                    balanceTipView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != balanceTipView) {
                    balanceTipView.setVisibility(View.GONE);
                }
            }

        } else {
            if (null != balanceTipView) {
                balanceTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tip types used in this class are 1 for the answering-side time reminder, 2 for hang-up, 3
     * for replacement, 4 for low balance and 5 for the requester leaving. The same 800 ms guard
     * used by the buttons applies, so a second call within that window shows nothing.
     */
    public final void showTipDialog(int tipType, String title, String content) {

        if (DoubleClickCheck.isFastDoubleClick(800L)) {
            return;
        }

        // A dialog that is still showing has its listener cleared before it is dismissed, so only
        // the new dialog reports to this fragment.
        if (null != tipDialogRef && tipDialogRef.get() != null && tipDialogRef.get().isShowing()) {
            tipDialogRef.get().setListener(null);
            tipDialogRef.get().dismissAllowingStateLoss();
            tipDialogRef.clear();
            tipDialogRef = null;
        }
        tipDialogRef = new WeakReference<>(V11TipDialog.newInstance(tipType,title,content));
        if (null != tipDialogRef && tipDialogRef.get() != null) {
            tipDialogRef.get().show(this.getActivity(), "v11TipDialog");
            tipDialogRef.get().setListener(this);
        }
    }



    @Override
    public void applyRoomInfo(ChatRoomInfo info) {
        super.applyRoomInfo(info);
        if (null != clockTimer && clockTimer.isRunning()) {
            return;
        }
        fetchAskState();
        fetchDetailAndApply(true, false, 0);
        startClockTimer();
    }

    /**
     * Changes only the label and icon. It does not switch the microphone itself.
     */
    public final void updateMicButton(boolean enableSpeak) {
        if (null != micButton3) {
            if (enableSpeak) {
                micButton3.setText("麦克风已开");
                micButton3.setImgResource(R.drawable.v11_mic_open);
            } else {
                micButton3.setText("麦克风已关");
                micButton3.setImgResource(R.drawable.v11_mic_close);
            }
        }
    }

    /**
     * A speaker status of 0 counts as muted, and any other value as on.
     */
    public final void updateSpeakerButton() {
        if (null != speakerButton) {
            boolean isSpeakerMute = ChatRoomManager.getInstance().getSpeakerStatus() == 0;
            if (!isSpeakerMute) {
                speakerButton.setText("扬声器已开");
                speakerButton.setImgResource(R.drawable.v11_voice_open);
            } else {
                speakerButton.setText("扬声器已关");
                speakerButton.setImgResource(R.drawable.v11_voice_close);
            }
        }
    }

    @Override
    public void dismissPopup() {
        PopupWindow j = followPopup;
        if (null != j) {
            j.dismiss();
        }
    }

    /**
     * Passes true while the speaker is muted. When the messenger calls back, the button is redrawn
     * from the manager's status rather than from the callback's value.
     */
    public final void toggleSpeaker() {
        boolean isSpeakerMute = ChatRoomManager.getInstance().getSpeakerStatus() == 0;
        ChatRoomMessenger.getInstance().switchSpeaker(isSpeakerMute, state -> onSpeakerStateResult(state));
    }

    private void onSpeakerStateResult(Boolean state) {
        updateSpeakerButton();
    }

    @Override
    public void onSpeakerMuteChanged(boolean isMute) {
        LogUtils.i("onSpeakerChanged", "扬声器状态改变: mute = " + isMute);
        updateSpeakerButton();
    }

    /**
     * Asks the server to hang up. Only a successful reply closes the screen; a failure shows the
     * error text and leaves the call and its polling running.
     */
    public void endCallRequest() {
        int roomId = ValueOf.toInt(ChatRoomManager.getInstance().getRoomId());
        DtdRepository.getInstance().hangUp(null, roomId, new Observer<DtdModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(DtdModel dtdModel) {
                CallSoundManager.getInstance().stopRinging();
                onCallStateChanged(false, true);

            }

            @Override
            public void onError(Throwable e) {
                if (null != e && !StringUtils.isEmptyOrNullStr(e.getMessage())) {
                    ToastUtil.s(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onRechargeRequested() {
        this.delayedCommand("1v1充值中心");
        trackCallClick("充值");
    }

    @Override
    public void onGiftAction() {
        if (DoubleClickCheck.isFastDoubleClick(800L)) {
            return;
        }
        try {
            if (null != detailModel && null != detailModel.getAnswer()) {
                DtdDetailModel.User answer = detailModel.getAnswer();

                ChatRoomUserEntity entity = new ChatRoomUserEntity();
                List<ChatRoomUserEntity> data = new ArrayList<>();
                entity.setSeatDesc(answer.getName());//主播名称
                entity.setId((answer.getId()) + "");
                entity.setAvatar(answer.getAvatar());
                entity.setNickName(answer.getName());
                entity.setSelected(true);
                data.add(entity);
                showGiftPanel(data, 0, 0L, "1v1连麦送礼");
            }
            trackCallClick("礼物");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Command broadcasts of this type are ignored on this screen.
     */
    @Override
    public void onBroadcastCmd(CMD17104 cmd) {}

    @Override
    public void onMessageReceived(ChatRoomListMsgBean msg) {
        super.onMessageReceived(msg);
        if (null != msg) {
            ChatRoomReceiveGiftBean chatRoomGiftsBean = msg.getChatRoomGiftsBean();
            if (null != chatRoomGiftsBean) {
                giftTotal += chatRoomGiftsBean.getTotalGL();
                if (null != giftPriceView) {
                    if (isCallee()) {
                        String prefix = "礼物总价:";
                        String money = giftTotal +"狗粮";
                        String allText = prefix+money;
                        SpannableStringBuilder builder = new SpannableStringBuilder(allText);
                        // The color span starts right after the prefix, so only the amount and its
                        // unit are colored.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFDD61")), prefix.length(), allText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        giftPriceView.setText(builder);
                    }
                }
            }
        }

        // Visibility follows giftTotal on both sides. A positive total hides the empty hint and
        // shows the total views; otherwise the hint shows and the total stays invisible. Without
        // an empty view, the total views are set INVISIBLE.
        if (giftTotal > 0 && null != emptyView) {
            emptyView.setVisibility(View.GONE);
            if (null != giftPriceView) {
                giftPriceView.setVisibility(View.VISIBLE);
            }
            if (giftPriceLine != null) {
                giftPriceLine.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (null != giftPriceView) {
            giftPriceView.setVisibility(View.INVISIBLE);
        }
        if (giftPriceLine != null) {
            giftPriceLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void releaseResources() {
        SPHelper.apply("unmute", true);
        updateMicButton(true);
    }

    @Override
    public void resetSeatState() {
        SPHelper.delete("unmute");
        updateMicButton(false);
    }

    /**
     * The keyboard callbacks are no-ops, and canSendMessage returns false on this screen.
     */
    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyBoardShow(int height) {

    }

    @Override
    public void onKeyboardHeightChanged(int height) {

    }

    @Override
    public void onKeyBoardHide(int height) {

    }

    @Override
    public boolean isEnabledFlag() {
        return false;
    }

    @Override
    public boolean canSendMessage() {
        return false;
    }

    /**
     * These room lifecycle hooks are left empty without calling super, so the parent's versions do
     * not run here.
     */
    @Override
    public void onRoomInfoLoaded(ChatRoomInfo data) {

    }

    @Override
    public void restoreLayout() {

    }

    @Override
    public void onRoomPause() {

    }

    @Override
    public void onCloseReminder(ChatRoomCloseReminderBean closeReminderBean) {

    }

    @Override
    public void onGamePendantUpdate(GamePendantEntity data) {

    }

    @Override
    public void initWeeklyStar() {

    }

    @Override
    public void rebuildSeatsLayout() {

    }

    @Override
    public void onRoomReset() {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void collapseRoomView() {

    }

    @Override
    public void collapseRoom() {

    }

    @Override
    public void exitRoom() {

    }

    @Override
    public void requestRoomOnline() {

    }

    @Override
    public void refreshRoomInfo() {

    }

    @Override
    public void markRoomEntered() {

    }

    @Override
    public void exitAndBroadcast() {

    }

    @Override
    public void requestCloseRoom() {

    }

    /**
     * Skipped when detail has already been cleared. Otherwise the room id is stored under
     * v11_roomId before the comment-dialog action is broadcast.
     */
    public final void openCommentDialog() {
        if (null == detailModel) {
            return;
        }
        SPHelper.apply("v11_roomId", roomId);
        BroadcastCenter.getInstance().action("action_1v1_comment_dialog").broadcast();
    }

    /**
     * Cancels the unanswered countdown, so it cannot end a call that has connected.
     */
    public final void hideLoading2() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Stops sounds, dismisses any tip dialog, cancels all three timers and returns the call fields
     * to their start values, so a later applyRoomInfo starts the flow afresh. giftTotal,
     * currentFollow and lastAskTs are kept.
     */
    public final void resetCallState() {
        CallSoundManager.getInstance().stop();
        CallSoundManager.getInstance().reset();

        if (null != tipDialogRef && tipDialogRef.get() != null && tipDialogRef.get().isShowing()) {
            tipDialogRef.get().setListener(null);
            tipDialogRef.get().dismissAllowingStateLoss();
            tipDialogRef.clear();
            tipDialogRef = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        detailModel = null;
        askModel = null;
        elapsedSeconds = 0L;
        lastDuration = 0L;
        lastState = 0;
        SPHelper.delete("unmute");
    }

    @Override
    public void destory() {

        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        if (null != askModel) {
            askModel = null;
        }
        if (null != detailModel) {
            detailModel = null;
        }
        if (null != tipDialogRef && tipDialogRef.get() != null && tipDialogRef.get().isShowing()) {
            tipDialogRef.get().setListener(null);
            tipDialogRef.get().dismissAllowingStateLoss();
            tipDialogRef.clear();
            tipDialogRef = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        hideAllViews();
        super.destory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetCallState();
    }

    /**
     * Sends one strangeCallclick event tagged with the operation label and the signed-in user id,
     * using a new tracker for each click.
     */
    public final void trackCallClick(String text) {
        EventTracker tracker = new EventTracker();
        tracker.setEventName("strangeCallclick");
        tracker.put("operation", text);
        tracker.put("userID", UserSession.getUserIdString());
        tracker.track();
    }
}
